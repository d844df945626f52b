package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for the game's VertexConsumer (no part of the mods). */
public interface class_4588 {
    class_4588 method_22918(Matrix4f m, float x, float y, float z);

    class_4588 method_22915(float r, float g, float b, float a);

    class_4588 method_1336(int r, int g, int b, int a);

    class_4588 method_22913(float u, float v);

    class_4588 method_22916(int light);

    void method_1344();
}
