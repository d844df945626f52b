package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's VertexConsumerProvider (no part of the mods). */
public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /** Stand-in for VertexConsumerProvider.Immediate: prints one line a quad, with its layer and four points. */
    final class class_4598 implements class_4597 {
        private final Map<class_1921, class_4588> buffers = new HashMap<>();

        @Override public class_4588 getBuffer(class_1921 layer) {
            if (layer.texture != null) class_310.method_1551().method_1531().use(layer.texture);
            return buffers.computeIfAbsent(layer, Quads::new);
        }

        /**
         * Empty here, since quads print as they complete; the game's draw() flushes every pending
         * buffer.
         */
        public void method_22993() {
        }
    }

    /** Collects vertices, prints each finished quad. */
    final class Quads implements class_4588 {
        private final class_1921 layer;
        private final StringBuilder line = new StringBuilder();
        private int vertices, argb = -1;

        Quads(class_1921 layer) {
            this.layer = layer;
        }

        @Override public class_4588 method_22918(Matrix4f m, float x, float y, float z) {
            Vector3f p = m.transformPosition(x, y, z, new Vector3f());
            line.append(String.format(java.util.Locale.ROOT, " (%.2f %.2f %.2f)", p.x, p.y, p.z));
            return this;
        }

        @Override public class_4588 method_22915(float r, float g, float b, float a) {
            return method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
        }

        @Override public class_4588 method_1336(int r, int g, int b, int a) {
            argb = a << 24 | r << 16 | g << 8 | b;
            return this;
        }

        /**
         * Texture coordinates and light (below) are dropped here, while the game's consumers write
         * them into the vertex.
         */
        @Override public class_4588 method_22913(float u, float v) {
            return this;
        }

        @Override public class_4588 method_22916(int light) {
            return this;
        }

        @Override public void method_1344() {
            if (++vertices % 4 != 0) return;
            System.out.printf(java.util.Locale.ROOT, "quad %s%s #%08X%n", layer, line, argb);
            line.setLength(0);
        }
    }
}
