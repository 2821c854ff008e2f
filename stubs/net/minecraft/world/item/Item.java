// Stand-in for Minecraft's net.minecraft.world.item.Item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final ResourceKey<Item> id;
    final int maxStackSize, maxDamage;
    final FoodProperties food;
    final Tool tool;
    final Map<DataComponentType<?>, Object> components;
    private final float attackDamage;

    public Item(Properties properties) {
        id = properties.id; maxStackSize = properties.maxStackSize; maxDamage = properties.maxDamage; food = properties.food;
        tool = properties.tool; components = properties.components; attackDamage = properties.attackDamage;
    }

    /**
     * An item with no id gets the air name here, where the game refuses to build an item whose id
     * is unset.
     */
    public String getDescriptionId() { return id == null ? "item.minecraft.air" : "item." + id.location().getNamespace() + "." + id.location().getPath(); }
    /** The damage a melee hit with this item deals, the player's base 1 included. */
    public float getAttackDamage() { return 1.0F + attackDamage; }
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    /**
     * Only takes one off a food stack; the game's version also restores the eater's hunger.
     */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) { if (food != null) stack.shrink(1); return stack; }
    /**
     * Reports whether the item is a tool but wears nothing; the game's version damages a tool for
     * each block mined.
     */
    public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity owner) { return tool != null; }
    public float getDestroySpeed(ItemStack stack, BlockState state) { return tool != null && state.is(tool.mineable()) ? tool.speed() : 1.0F; }
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return tool != null && state.is(tool.mineable()) && !state.is(tool.incorrect()); }
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) { }

    public interface TooltipContext { TooltipContext EMPTY = new TooltipContext() { }; }
    record Tool(TagKey<Block> mineable, TagKey<Block> incorrect, float speed) { }

    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64, maxDamage;
        FoodProperties food;
        Tool tool;
        float attackDamage;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties food(FoodProperties food) { this.food = food; return this; }
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public Properties durability(int durability) { maxDamage = durability; maxStackSize = 1; return this; }
        public Properties attributes(ItemAttributeModifiers modifiers) { attackDamage = modifiers.attackDamage(); return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        /**
         * Sets only durability and the equippable component; the game also adds armor attribute
         * modifiers and a repair ingredient.
         */
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
            return durability(type.unitDurability() * material.durability())
                    .component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.equipSound(), material.assetId()));
        }
    }
}
