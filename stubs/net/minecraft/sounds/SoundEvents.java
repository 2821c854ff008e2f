// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent ARMOR_EQUIP_NETHERITE = of("item.armor.equip_netherite");
    public static final SoundEvent ARMOR_EQUIP_ELYTRA = of("item.armor.equip_elytra");
    public static final SoundEvent BUBBLE_COLUMN_WHIRLPOOL_INSIDE = of("block.bubble_column.whirlpool_inside");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
    public static final SoundEvent SLIME_BLOCK_FALL = of("block.slime_block.fall");
    private static SoundEvent of(String path) { return new SoundEvent(Identifier.withDefaultNamespace(path)); }
}
