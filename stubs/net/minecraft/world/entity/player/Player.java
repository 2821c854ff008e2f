// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: the main hand is the selected inventory slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu;
    public int totalExperience;
    private boolean fallFlying;

    protected Player(Level level) {
        super(level, 0.6F, 1.8F, 1.62F);
        attributes.put(Attributes.BLOCK_INTERACTION_RANGE, new AttributeInstance(Attributes.BLOCK_INTERACTION_RANGE));
        attributes.put(Attributes.ENTITY_INTERACTION_RANGE, new AttributeInstance(Attributes.ENTITY_INTERACTION_RANGE));
    }

    public Inventory getInventory() { return inventory; }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack); else super.setItemSlot(slot, stack); }

    /** Drops the stack at the player's feet as an item entity. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly) {
        if (stack.isEmpty()) return null;
        // Ignores throwRandomly and sets no throw velocity or pickup delay, both of which the
        // game's drop sets.
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }
    public boolean isFallFlying() { return fallFlying; }
    public void startFallFlying() { fallFlying = true; }
    public void stopFallFlying() { fallFlying = false; }
}
