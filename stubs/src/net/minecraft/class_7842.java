package net.minecraft;

/** Stand-in for the game's TextWidget (no part of the mods). */
public class class_7842 extends class_339 {
    public class_7842(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override void draw(class_332 ctx) {
        ctx.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y, 0xFFFFFFFF);
    }
}
