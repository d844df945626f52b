/*
 * Eye height is fixed at 1.62 and height at 1.8, and method_30950 ignores tickDelta.
 */
package net.minecraft;

/** Stand-in for the game's Entity (no part of the mods): a position, a look and a raycast. */
public class class_1297 {
    public double x, y, z;
    /** Degrees: yaw 0 looks to +Z, pitch 90 looks down. */
    public float yaw, pitch;
    public boolean removed;
    final class_638 world;

    public class_1297(class_638 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** raycast: walks the voxels along the look from the eye; the first non-air block, or a miss. */
    public class_239 method_5745(double reach, float tickDelta, boolean fluids) {
        // Every non-air block counts as a full cube, and tickDelta and fluids are ignored. A miss
        // returns the last cell with face up.
        double yaw = Math.toRadians(this.yaw), pitch = Math.toRadians(this.pitch);
        double[] d = {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        double[] o = {x, y + 1.62, z};
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(o[a]);
            step[a] = d[a] > 0 ? 1 : -1;
            delta[a] = d[a] == 0 ? Double.MAX_VALUE : Math.abs(1 / d[a]);
            double edge = d[a] > 0 ? cell[a] + 1 - o[a] : o[a] - cell[a];
            next[a] = d[a] == 0 ? Double.MAX_VALUE : edge * delta[a];
        }
        class_2350 face = null;
        double t = 0;
        while (t <= reach) {
            class_2338 p = new class_2338(cell[0], cell[1], cell[2]);
            if (face != null && !world.method_8320(p).method_26215()) {
                return new class_3965(class_239.class_240.field_1332, p, face);
            }
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            t = next[a];
            next[a] += delta[a];
            cell[a] += step[a];
            face = a == 0 ? (step[a] > 0 ? class_2350.field_11039 : class_2350.field_11034)
                    : a == 1 ? (step[a] > 0 ? class_2350.field_11033 : class_2350.field_11036)
                    : (step[a] > 0 ? class_2350.field_11043 : class_2350.field_11035);
        }
        return new class_3965(class_239.class_240.field_1333, new class_2338(cell[0], cell[1], cell[2]), class_2350.field_11036);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_31478() {
        return (int) Math.floor(y);
    }

    public int method_31479() {
        return (int) Math.floor(z);
    }

    public boolean method_31481() {
        return removed;
    }

    public class_243 method_30950(float tickDelta) {
        return new class_243(x, y, z);
    }

    public float method_17682() {
        return 1.8f;
    }
}
