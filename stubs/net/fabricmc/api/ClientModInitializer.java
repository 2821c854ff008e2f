// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer.
package net.fabricmc.api;

public interface ClientModInitializer { void onInitializeClient(); }
