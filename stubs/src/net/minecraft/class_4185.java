package net.minecraft;

/** Stand-in for the game's ButtonWidget (no part of the mods). */
public class class_4185 extends class_339 {
    public class_4185(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    @Override void draw(class_332 ctx) {
        ctx.method_25294(x, y, x + width, y + height, 0xFF6F6F6F);
        ctx.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
