// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlags.
package net.minecraft.world.flag;

import java.util.Set;

public class FeatureFlags {
    /**
     * A string set here, not the game's FeatureFlagSet.
     */
    public static final Set<String> DEFAULT_FLAGS = Set.of("vanilla");
}
