// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and its tests name.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = register("air", new Block(props("air")));
    public static final Block STONE = register("stone", new Block(props("stone").strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
    public static final Block DIRT = register("dirt", new Block(props("dirt").strength(0.5F, 0.5F).sound(SoundType.GRAVEL)));
    /**
     * A plain Block here, so it drops no experience, where the game's ore is a DropExperienceBlock
     * giving 3 to 7.
     */
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(props("deepslate_diamond_ore").strength(4.5F, 3.0F).requiresCorrectToolForDrops()));
    public static final Block SMITHING_TABLE = register("smithing_table", new Block(props("smithing_table").strength(2.5F, 2.5F).sound(SoundType.WOOD)));
    public static final Block WHEAT = register("wheat", new CropBlock(props("wheat").sound(SoundType.CROP)));

    private static BlockBehaviour.Properties props(String path) { return BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path))); }
    private static Block register(String path, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path)), block); }
}
