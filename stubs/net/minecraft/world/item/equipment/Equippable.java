// Stand-in for Minecraft's net.minecraft.world.item.equipment.Equippable.
package net.minecraft.world.item.equipment;

import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, SoundEvent equipSound, ResourceKey<EquipmentAsset> assetId) {
    public static Builder builder(EquipmentSlot slot) { return new Builder(slot); }

    public static class Builder {
        private final EquipmentSlot slot;
        /**
         * Left null when unset, where the game's builder defaults to the generic armor equip
         * sound.
         */
        private SoundEvent equipSound;
        private ResourceKey<EquipmentAsset> assetId;
        Builder(EquipmentSlot slot) { this.slot = slot; }
        public Builder setAsset(ResourceKey<EquipmentAsset> assetId) { this.assetId = assetId; return this; }
        public Builder setEquipSound(SoundEvent equipSound) { this.equipSound = equipSound; return this; }
        public Equippable build() { return new Equippable(slot, equipSound, assetId); }
    }
}
