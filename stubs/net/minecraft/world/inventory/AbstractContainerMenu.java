// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    public Slot getSlot(int index) { return slots.get(index); }
    public ItemStack getCarried() { return carried; }
    protected Slot addSlot(Slot slot) { slots.add(slot); return slot; }
    /**
     * Sends nothing here; the game's broadcastChanges syncs changed slots to listeners.
     */
    public void broadcastChanges() { }
    public void slotsChanged(Container container) { }
    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);
    /**
     * Checks only the block, where the game also requires the player to be within reach of it.
     */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) { return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)).orElse(true); }

    /** Host entry point: a left click on a slot, or a shift-click when quickMove is set. */
    public void clicked(int index, boolean quickMove, Player player) {
        Slot slot = slots.get(index);
        // Only picks a whole stack up into an empty cursor or puts it into an empty slot; the game
        // also merges, swaps and splits.
        if (quickMove) quickMoveStack(player, index);
        else if (carried.isEmpty() && slot.hasItem()) { carried = slot.remove(slot.getItem().getCount()); slot.onTake(player, carried); }
        else if (!carried.isEmpty() && !slot.hasItem() && slot.mayPlace(carried)) { slot.setByPlayer(carried); carried = ItemStack.EMPTY; }
    }

    /** Merges into matching stacks in the range first, then fills empty slots; true when anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++)
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                    int amount = Math.min(stack.getCount(), slot.getMaxStackSize(there) - there.getCount());
                    if (amount > 0) { there.grow(amount); stack.shrink(amount); slot.setChanged(); moved = true; }
                } else if (pass == 1 && there.isEmpty() && slot.mayPlace(stack)) {
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
                    moved = true;
                }
            }
        return moved;
    }

    public void removed(Player player) { if (!carried.isEmpty()) { giveBack(player, carried); carried = ItemStack.EMPTY; } }
    protected void clearContainer(Player player, Container container) { for (int slot = 0; slot < container.getContainerSize(); slot++) giveBack(player, container.removeItemNoUpdate(slot)); }
    private static void giveBack(Player player, ItemStack stack) { player.getInventory().add(stack); if (!stack.isEmpty()) player.drop(stack, false); }
}
