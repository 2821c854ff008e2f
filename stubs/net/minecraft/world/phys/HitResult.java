// Stand-in for Minecraft's net.minecraft.world.phys.HitResult.
package net.minecraft.world.phys;

public abstract class HitResult {
    public enum Type { MISS, BLOCK, ENTITY }
    public abstract Type getType();
}
