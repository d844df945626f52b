package net.minecraft;

/** Stand-in for the game's Direction (no part of the mods): down, up, north, south, west, east. */
public enum class_2350 {
    field_11033(0, -1, 0), field_11036(0, 1, 0), field_11043(0, 0, -1),
    field_11035(0, 0, 1), field_11039(-1, 0, 0), field_11034(1, 0, 0);

    final int dx, dy, dz;

    class_2350(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public int method_10146() {
        return ordinal();
    }

    public static class_2350 method_10143(int id) {
        return values()[Math.abs(id % 6)];
    }
}
