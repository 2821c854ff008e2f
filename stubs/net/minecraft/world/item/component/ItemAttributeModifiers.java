// Stand-in for Minecraft's net.minecraft.world.item.component.ItemAttributeModifiers: only the attack damage a hit adds.
package net.minecraft.world.item.component;

public record ItemAttributeModifiers(float attackDamage) { }
