/*
 * Factories build new layers, but equality compares name and texture, so equal layers match as map
 * keys.
 */
package net.minecraft;

/** Stand-in for the game's RenderLayer (no part of the mods): a name and, for textured layers, a texture. */
public final class class_1921 {
    final String name;
    final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23028(class_2960 tex) {
        return new class_1921("entity_translucent", tex);
    }

    public static class_1921 method_23030(class_2960 tex) {
        return new class_1921("entity_translucent_see_through", tex);
    }

    public static class_1921 method_49042() {
        return new class_1921("debug_quads", null);
    }

    public static class_1921 method_49045() {
        return new class_1921("text_background", null);
    }

    public static class_1921 method_49046() {
        return new class_1921("text_background_see_through", null);
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_1921 l && l.name.equals(name) && String.valueOf(l.texture).equals(String.valueOf(texture));
    }

    @Override public int hashCode() {
        return (name + texture).hashCode();
    }

    @Override public String toString() {
        return texture == null ? name : name + " " + texture;
    }
}
