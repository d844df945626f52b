package net.minecraft;

/** Stand-in for the game's BlockPos (no part of the mods). */
public class class_2338 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    int x, y, z;

    public class_2338(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    public class_2338 method_10093(class_2350 d) {
        return new class_2338(x + d.dx, y + d.dy, z + d.dz);
    }

    public class_2338 method_10084() {
        return method_10086(1);
    }

    public class_2338 method_10086(int n) {
        return new class_2338(x, y + n, z);
    }

    long key() {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFF);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
    }

    /**
     * Hashes the packed key, unlike the game's Vec3i, whose hash mixes x, y and z with
     * multiplications by 31.
     */
    @Override public int hashCode() {
        return Long.hashCode(key());
    }

    @Override public String toString() {
        return x + " " + y + " " + z;
    }

    /** Stand-in for BlockPos.Mutable. */
    public static final class class_2339 extends class_2338 {
        public class_2339() {
            super(0, 0, 0);
        }

        public class_2339 method_25505(class_2338 pos, class_2350 d) {
            x = pos.x + d.dx;
            y = pos.y + d.dy;
            z = pos.z + d.dz;
            return this;
        }
    }
}
