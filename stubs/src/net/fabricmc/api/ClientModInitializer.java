package net.fabricmc.api;

/** Stand-in for Fabric Loader's ClientModInitializer (no part of the mods). */
public interface ClientModInitializer {
    void onInitializeClient();
}
