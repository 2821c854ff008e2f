// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", 64);
    /**
     * Tools and armor are registered as plain items with a stack size of one and no durability,
     * attack or equippable settings, unlike the game's entries.
     */
    public static final Item NETHERITE_SWORD = register("netherite_sword", 1);
    public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe", 1);
    public static final Item NETHERITE_AXE = register("netherite_axe", 1);
    public static final Item NETHERITE_SHOVEL = register("netherite_shovel", 1);
    public static final Item NETHERITE_HOE = register("netherite_hoe", 1);
    public static final Item NETHERITE_HELMET = register("netherite_helmet", 1);
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", 1);
    public static final Item NETHERITE_LEGGINGS = register("netherite_leggings", 1);
    public static final Item NETHERITE_BOOTS = register("netherite_boots", 1);
    public static final Item MACE = register("mace", 1);
    public static final Item ELYTRA = register("elytra", 1);
    public static final Item NETHERITE_INGOT = register("netherite_ingot", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item PAPER = register("paper", 64);
    public static final Item SMITHING_TABLE = Registry.register(BuiltInRegistries.ITEM, key("smithing_table"), new BlockItem(Blocks.SMITHING_TABLE, new Item.Properties().setId(key("smithing_table"))));

    private static ResourceKey<Item> key(String path) { return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path)); }
    private static Item register(String path, int stackSize) { return Registry.register(BuiltInRegistries.ITEM, key(path), new Item(new Item.Properties().setId(key(path)).stacksTo(stackSize))); }
}
