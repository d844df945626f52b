package net.minecraft;

/** Stand-in for the game's ClientPlayNetworkHandler (no part of the mods): handed to the mods' handlers only. */
public final class class_634 {
}
