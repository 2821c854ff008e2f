// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: feedback goes to the player who typed the command.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player) {
    /**
     * broadcastToAdmins is ignored; Minecraft also tells operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { player.sendSystemMessage(message.get()); }
    public void sendFailure(Component message) { player.sendSystemMessage(message); }
}
