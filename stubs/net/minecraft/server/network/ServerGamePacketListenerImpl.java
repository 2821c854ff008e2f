// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: keeps what was sent to the player.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<ClientboundSetActionBarTextPacket> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }
    /**
     * Only records the packet; nothing reaches a client.
     */
    public void send(ClientboundSetActionBarTextPacket packet) { sent.add(packet); }
}
