// Stand-in for Minecraft's net.minecraft.commands.Commands: the server's command tree.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;

public class Commands {
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * Fires only the mod registration event, with null instead of a command build context;
     * Minecraft also registers its own vanilla commands here.
     */
    public Commands() { CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, CommandSelection.INTEGRATED); }
    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try { dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source); }
        catch (CommandSyntaxException exception) { source.sendFailure(Component.literal(exception.getMessage())); }
    }
}
