// Stand-in for Minecraft's net.minecraft.world.entity.Entity: position, look, motion, box and tags; no physics.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> tags = new HashSet<>();
    private final Level level;
    private final float width, height, eyeHeight;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, removed;
    public double fallDistance;
    public int invulnerableTime;
    public boolean hurtMarked;
    public RandomSource random = RandomSource.create();

    protected Entity(Level level, float width, float height, float eyeHeight) { this.level = level; this.width = width; this.height = height; this.eyeHeight = eyeHeight; }

    public UUID getUUID() { return uuid; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    /**
     * No cap here; the game's addTag refuses new tags once an entity holds 1024.
     */
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    public void discard() { removed = true; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** Yaw and pitch in degrees, as the game measures them. */
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getEyeY() { return y + eyeHeight; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getBbHeight() { return height; }
    public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 motion) { deltaMovement = deltaMovement.add(motion); }
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
}
