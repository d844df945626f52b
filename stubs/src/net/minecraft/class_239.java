/*
 * Only the hit type is kept.
 */
package net.minecraft;

/** Stand-in for the game's HitResult (no part of the mods). */
public abstract class class_239 {
    private final class_240 type;

    class_239(class_240 type) {
        this.type = type;
    }

    public class_240 method_17783() {
        return type;
    }

    /** Stand-in for HitResult.Type. */
    public enum class_240 {
        field_1333, field_1332, field_1331
    }
}
