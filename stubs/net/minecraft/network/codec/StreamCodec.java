// Stand-in for Minecraft's net.minecraft.network.codec.StreamCodec; payloads are handed over as objects, not bytes.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    /**
     * The value is ignored; Minecraft's unit codec decodes to it.
     */
    static <B, V> StreamCodec<B, V> unit(V value) { return new StreamCodec<>() { }; }
}
