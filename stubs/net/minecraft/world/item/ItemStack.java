// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: an item with count, damage and components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count, damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; components = item == null ? new HashMap<>() : new HashMap<>(item.components); }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void grow(int amount) { count += amount; }
    public void shrink(int amount) { count -= amount; }
    public int getMaxStackSize() { return getItem().maxStackSize; }
    public int getMaxDamage() { return getItem().maxDamage; }
    public int getDamageValue() { return damage; }

    public ItemStack split(int amount) { ItemStack taken = copyWithCount(Math.min(amount, getCount())); shrink(taken.getCount()); return taken; }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.damage = damage; copy.components.clear(); copy.components.putAll(components);
        return copy;
    }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { T value = get(type); return value != null ? value : fallback; }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.components.equals(b.components); }

    /** Wears the stack by amount; at its maximum damage it breaks and is used up. */
    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        // Ignores the entity and hand, so unlike the game it applies no enchantment reduction and
        // no creative-mode exemption.
        if (getMaxDamage() <= 0) return;
        damage += amount;
        if (damage >= getMaxDamage()) { shrink(1); damage = 0; }
    }

    public Component getHoverName() { return Component.translatable(getItem().getDescriptionId()); }

    /** The name, then the item's hover text, then the tooltip listeners, as the game builds a tooltip. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }
    @Override public String toString() { return getCount() + " x " + getHoverName().getString(); }
    /**
     * Compares count, damage, item and components, where the game's ItemStack keeps Object
     * identity equality and offers ItemStack.matches for this instead.
     */
    @Override public boolean equals(Object other) { return other instanceof ItemStack stack && stack.getCount() == getCount() && stack.damage == damage && isSameItemSameComponents(this, stack); }
    @Override public int hashCode() { return Objects.hash(getItem(), getCount()); }
}
