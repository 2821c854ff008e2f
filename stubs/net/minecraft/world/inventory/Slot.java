// Stand-in for Minecraft's net.minecraft.world.inventory.Slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final int index;
    public final int x, y;

    public Slot(Container container, int index, int x, int y) { this.container = container; this.index = index; this.x = x; this.y = y; }
    public ItemStack getItem() { return container.getItem(index); }
    public boolean hasItem() { return !getItem().isEmpty(); }
    public void set(ItemStack stack) { container.setItem(index, stack); setChanged(); }
    public void setByPlayer(ItemStack stack) { set(stack); }
    public void setChanged() { container.setChanged(); }
    public boolean mayPlace(ItemStack stack) { return true; }
    /**
     * Caps at a fixed 64 rather than the container's own limit.
     */
    public int getMaxStackSize(ItemStack stack) { return Math.min(64, stack.getMaxStackSize()); }
    public ItemStack remove(int amount) { return container.removeItem(index, amount); }
    public void onTake(Player player, ItemStack stack) { setChanged(); }
}
