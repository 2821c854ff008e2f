// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import net.minecraft.util.Unit;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.equipment.Equippable;

public class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("custom_data");
    public static final DataComponentType<Unit> GLIDER = new DataComponentType<>("glider");
    public static final DataComponentType<Equippable> EQUIPPABLE = new DataComponentType<>("equippable");
}
