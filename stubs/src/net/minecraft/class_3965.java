package net.minecraft;

/** Stand-in for the game's BlockHitResult (no part of the mods): the block hit and the face entered. */
public final class class_3965 extends class_239 {
    private final class_2338 pos;
    private final class_2350 side;

    class_3965(class_240 type, class_2338 pos, class_2350 side) {
        super(type);
        this.pos = pos;
        this.side = side;
    }

    public class_2338 method_17777() {
        return pos;
    }

    public class_2350 method_17780() {
        return side;
    }
}
