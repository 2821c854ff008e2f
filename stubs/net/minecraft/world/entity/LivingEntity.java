// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity: health, effects, attributes and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    protected final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health = 20.0F;

    public LivingEntity(Level level) { this(level, 0.6F, 1.8F, 1.53F); }
    protected LivingEntity(Level level, float width, float height, float eyeHeight) { super(level, width, height, eyeHeight); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0.0F; }
    /**
     * Takes the whole amount off health, ignoring the source, invulnerableTime, armor and effects,
     * all of which the game's hurtServer weighs; 5 from 20 leaves 15.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        health = Math.max(0.0F, health - amount);
        return true;
    }

    /**
     * Replaces any instance of the same effect outright, where the game's addEffect merges with
     * the one already there.
     */
    public boolean addEffect(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public boolean addEffect(MobEffectInstance effect, Entity source) { return addEffect(effect); }
    public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    /** Host entry point: the entity finishes using (eating) the item in that hand. */
    public void completeUsingItem(InteractionHand hand) { ItemStack stack = getItemInHand(hand); setItemInHand(hand, stack.getItem().finishUsingItem(stack, level(), this)); }
}
