// Stand-in for Minecraft's net.minecraft.world.item.ToolMaterial.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus, int enchantmentValue, TagKey<Item> repairItems) {
    public Item.Properties applySwordProperties(Item.Properties properties, float attackDamage, float attackSpeed) {
        // Ignores attackSpeed, enchantmentValue and repairItems; the game also sets attack speed,
        // enchantability and repair items.
        properties.durability(durability).attackDamage = attackDamage + attackDamageBonus;
        return properties;
    }
    public Item.Properties applyToolProperties(Item.Properties properties, TagKey<Block> mineable, float attackDamage, float attackSpeed, float disableBlockingForSeconds) {
        applySwordProperties(properties, attackDamage, attackSpeed).tool = new Item.Tool(mineable, incorrectBlocksForDrops, speed);
        return properties;
    }
}
