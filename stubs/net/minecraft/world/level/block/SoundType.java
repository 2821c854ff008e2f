// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType.
package net.minecraft.world.level.block;

public enum SoundType { STONE, WOOD, GRAVEL, CROP }
