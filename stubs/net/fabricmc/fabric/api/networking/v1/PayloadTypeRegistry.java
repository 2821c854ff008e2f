// Stand-in for Fabric API's net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry(), SERVERBOUND = new PayloadTypeRegistry();
    private final Set<CustomPacketPayload.Type<?>> types = new HashSet<>();

    public static PayloadTypeRegistry clientboundPlay() { return CLIENTBOUND; }
    public static PayloadTypeRegistry serverboundPlay() { return SERVERBOUND; }
    /**
     * The codec is ignored in this stub, since payloads cross as objects; Fabric API keeps it to
     * encode and decode them.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if (!types.add(type)) throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
    }
    public boolean contains(CustomPacketPayload.Type<?> type) { return types.contains(type); }
    /** Throws, as sending an unregistered payload does. */
    public void check(CustomPacketPayload payload) { if (!contains(payload.type())) throw new IllegalArgumentException("Packet type " + payload.type().id() + " is not registered in this direction"); }
}
