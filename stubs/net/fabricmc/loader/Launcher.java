// Stand-in for Fabric Loader's launcher: loads the mod from fabric.mod.json and runs it on the stand-in host.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class Launcher {
    private static boolean loaded;

    /** Creates each entrypoint class that fabric.mod.json names and initializes it, main before client, then finishes the client's startup; once per run. */
    public static synchronized void loadMods() throws Exception {
        if (loaded) return;
        loaded = true;
        JsonObject entrypoints;
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry must be a plain class name; Fabric also accepts objects with value and
        // adapter keys.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        Minecraft.getInstance().finishStartup();
    }

    /** Loads the mod, starts an integrated server and joins one player to it and to the client. */
    public static ServerPlayer start() throws Exception {
        loadMods();
        ServerPlayer player = new MinecraftServer().join();
        Minecraft.getInstance().connect(player);
        return player;
    }

    public static void main(String[] args) throws Exception {
        ServerPlayer player = start();
        for (int tick = 0; tick < 200 && player.getInventory().getItem(0).isEmpty(); tick++) player.server.tick();
        System.out.println("After " + player.server.getTickCount() + " server ticks, the player's inventory holds:");
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) System.out.println("  slot " + slot + ": " + stack);
        }
    }
}
