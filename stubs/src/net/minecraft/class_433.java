package net.minecraft;

/** Stand-in for the game's GameMenuScreen (no part of the mods): a title text widget above its buttons. */
public class class_433 extends class_437 {
    private final boolean field_19319;

    public class_433(boolean showMenu) {
        super(class_2561.method_43470("Game Menu"));
        field_19319 = showMenu;
    }

    @Override protected void method_25426() {
        if (!field_19319) return;
        method_37063(new class_7842(0, 40, field_22789, 9, field_22785));
        // Five buttons only; the game's menu has more, such as Open to LAN.
        String[] labels = {"Back to Game", "Advancements", "Statistics", "Options...", "Disconnect"};
        for (int i = 0; i < labels.length; i++) {
            method_37063(new class_4185(field_22789 / 2 - 102, field_22790 / 4 + 8 + i * 24, 204, 20,
                    class_2561.method_43470(labels[i])));
        }
    }

    @Override public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        method_25420(ctx);
        super.method_25394(ctx, mouseX, mouseY, delta);
    }
}
