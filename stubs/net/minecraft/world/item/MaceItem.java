// Stand-in for Minecraft's net.minecraft.world.item.MaceItem.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

public class MaceItem extends Item {
    public MaceItem(Properties properties) { super(properties); }
    /**
     * Keeps only the 5.0 attack damage; the game also adds an attack speed modifier.
     */
    public static ItemAttributeModifiers createAttributes() { return new ItemAttributeModifiers(5.0F); }
}
