// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: one integrated server with one overworld.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public ServerLevel overworld() { return overworld; }
    public List<ServerLevel> getAllLevels() { return List.of(overworld); }
    public PlayerList getPlayerList() { return playerList; }
    public Commands getCommands() { return commands; }
    public int getTickCount() { return tickCount; }
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs queued tasks, advances the tick count and game time, then fires the end-of-tick event. */
    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        tickCount++;
        // Only the overworld's game time advances; unlike Minecraft, no entities or blocks are
        // ticked.
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** A player joins the overworld at the origin. */
    public ServerPlayer join() {
        ServerPlayer player = new ServerPlayer(this, overworld);
        player.connection = new ServerGamePacketListenerImpl(player);
        playerList.getPlayers().add(player);
        overworld.addFreshEntity(player);
        // Passes a null packet sender, where Fabric supplies one to join listeners.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, this);
        return player;
    }
}
