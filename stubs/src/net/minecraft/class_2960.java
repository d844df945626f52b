/*
 * The constructor checks nothing, while the game's Identifier rejects invalid characters.
 */
package net.minecraft;

/** Stand-in for the game's Identifier (no part of the mods): a namespace and a path. */
public final class class_2960 {
    private final String namespace, path;

    public class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** tryParse: "ns:path", no namespace means minecraft; null for characters an id may not hold. */
    public static class_2960 method_12829(String id) {
        if (id == null) return null;
        int colon = id.indexOf(':');
        String ns = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!ns.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new class_2960(ns, path);
    }

    public String method_12832() {
        return path;
    }

    public String method_12836() {
        return namespace;
    }

    @Override public boolean equals(Object o) {
        return o instanceof class_2960 i && i.namespace.equals(namespace) && i.path.equals(path);
    }

    @Override public int hashCode() {
        return toString().hashCode();
    }

    @Override public String toString() {
        return namespace + ":" + path;
    }
}
