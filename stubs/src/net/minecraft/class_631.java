package net.minecraft;

/** Stand-in for the game's ClientChunkManager (no part of the mods): chunks within 8 of the player's are loaded. */
public final class class_631 {
    public boolean method_12123(int chunkX, int chunkZ) {
        class_1297 p = class_310.method_1551().field_1724;
        // A fixed 8-chunk radius stands in for the game's map of loaded chunks.
        return p != null && Math.abs(chunkX - (p.method_24515().x >> 4)) <= 8
                && Math.abs(chunkZ - (p.method_24515().z >> 4)) <= 8;
    }
}
