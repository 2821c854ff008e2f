// Stand-in for Fabric API's net.fabricmc.fabric.api.biome.v1.BiomeModifications: keeps the features added to biomes.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    public record FeatureAddition(Predicate<Identifier> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) { }
    public static final List<FeatureAddition> FEATURES = new ArrayList<>();
    /**
     * Only records the addition in this stub; Fabric API applies the feature to matching biomes.
     */
    public static void addFeature(Predicate<Identifier> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) { FEATURES.add(new FeatureAddition(selector, step, feature)); }
}
