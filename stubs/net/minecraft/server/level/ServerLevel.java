// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: records the particles it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public record SentParticles(ParticleOptions type, double x, double y, double z, int count, long gameTime) { }
    public final List<SentParticles> particles = new ArrayList<>();
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public void tick() { gameTime++; }
    public Entity getEntity(UUID id) { for (Entity entity : entities) if (!entity.isRemoved() && entity.getUUID().equals(id)) return entity; return null; }
    /**
     * Records the particles instead of sending them and returns the requested count; Minecraft
     * returns how many players they were sent to.
     */
    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(type, x, y, z, count, gameTime));
        return count;
    }
}
