// Stand-in for Minecraft's net.minecraft.network.RegistryFriendlyByteBuf; no bytes are encoded here.
package net.minecraft.network;

public class RegistryFriendlyByteBuf { }
