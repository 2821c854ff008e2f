// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory: 36 slots, 0 to 8 the hotbar.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int selected;

    public Inventory() { super(36); }
    public ItemStack getSelectedItem() { return getItem(selected); }
    /** Merges into matching stacks, then fills empty slots; the stack shrinks by what fits. True when any of it fit. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int before = stack.getCount();
        // Merges in plain slot order; Minecraft tries the selected slot and the offhand first.
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack there = items.get(slot);
            if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                int moved = Math.min(stack.getCount(), there.getMaxStackSize() - there.getCount());
                if (moved > 0) { there.grow(moved); stack.shrink(moved); }
            }
        }
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++)
            if (items.get(slot).isEmpty()) items.set(slot, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
        return stack.getCount() < before;
    }
}
