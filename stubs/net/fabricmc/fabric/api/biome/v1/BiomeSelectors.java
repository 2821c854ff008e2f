// Stand-in for Fabric API's net.fabricmc.fabric.api.biome.v1.BiomeSelectors: selectors test a biome's dimension.
package net.fabricmc.fabric.api.biome.v1;

import java.util.function.Predicate;
import net.minecraft.resources.Identifier;

public final class BiomeSelectors {
    /**
     * Tests a dimension id; Fabric checks where the biome generates.
     */
    public static Predicate<Identifier> foundInOverworld() { return dimension -> dimension.equals(Identifier.withDefaultNamespace("overworld")); }
}
