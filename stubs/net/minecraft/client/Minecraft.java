// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client, with the host's input, tick and frame entry points.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;
    public Options options;
    public final Font font = new Font();
    private final Window window = new Window();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    public final List<Component> chat = new ArrayList<>();
    private CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
    public Player player;
    public Screen screen;
    public HitResult hitResult;
    public int mouseX, mouseY;

    /**
     * Creates a client on first call; Minecraft returns the instance its constructor set.
     */
    public static Minecraft getInstance() { if (instance == null) instance = new Minecraft(); return instance; }
    /** Host side, after the client entrypoints have run: the options are created, then the client has started. */
    public void finishStartup() { options = new Options(); ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(this); }
    public Window getWindow() { return window; }
    /**
     * Always queues for the next tick; Minecraft runs the task at once when called on its own
     * thread outside a task.
     */
    public void execute(Runnable task) { tasks.add(task); }
    public CommandDispatcher<FabricClientCommandSource> getCommands() { return commands; }

    /** Shows a screen; closing a container screen closes the server's menu too, as the close packet does. */
    public void setScreen(Screen next) {
        if (next == null && screen instanceof AbstractContainerScreen<?> && player instanceof ServerPlayer serverPlayer) serverPlayer.closeContainer();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** The client joins its integrated server as that server's player; client commands are registered then. */
    public void connect(ServerPlayer serverPlayer) {
        player = serverPlayer; screen = null; hitResult = null; tasks.clear(); chat.clear();
        commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, null);
    }

    /** Runs queued tasks, then fires the end-of-tick event. */
    public void tick() {
        while (!tasks.isEmpty()) tasks.poll().run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Draws one frame, the HUD and then the screen, and returns what was drawn. */
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (player != null) HudElementRegistry.renderAll(graphics);
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        return graphics;
    }

    public void pressKey(int key) {
        window.setKey(key, true);
        KeyMapping.click(key);
        if (screen != null) screen.keyPressed(new KeyEvent(key, 0, 0));
    }
    public void releaseKey(int key) { window.setKey(key, false); }
    public void clickMouse(double x, double y, int button) { if (screen != null) screen.mouseClicked(new MouseButtonEvent(x, y, button), false); }

    /** A typed command: the client's dispatcher when it knows the command, else the server's. */
    public void sendCommand(String command) {
        String typed = command.startsWith("/") ? command.substring(1) : command;
        if (commands.hasCommand(typed.split(" ")[0])) {
            try { commands.execute(typed, chat::add); }
            catch (CommandSyntaxException exception) { chat.add(Component.literal(exception.getMessage())); }
        } else if (player instanceof ServerPlayer serverPlayer) serverPlayer.server.getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), typed);
    }
}
