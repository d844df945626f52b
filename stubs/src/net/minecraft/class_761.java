package net.minecraft;

/** Stand-in for the game's WorldRenderer (no part of the mods): the stand-in has no light, so all is full bright. */
public final class class_761 {
    private class_761() {}

    public static int method_23794(class_638 world, class_2338 pos) {
        return 0xF000F0;
    }
}
