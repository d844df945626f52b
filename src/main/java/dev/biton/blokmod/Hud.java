/*
 * Draws the Blok Dizme overlay each frame while BlokState is active: a scaled WIN counter with a
 * fill bar, a jail line just below it, and a large countdown in the middle of the screen. Every
 * value is read from BlokState's static fields, so the screen shows whatever the packet handler
 * last stored there.
 */
package dev.biton.blokmod;

import com.google.gson.JsonElement;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Ekran katmanı: WIN sayacı ve doluluk çubuğu, geri sayım, hapis süresi. */
final class Hud {
    private static final int BAR = 100;

    private Hud() {}

    static void render(class_332 ctx, float tickDelta) {
        if (!BlokState.active()) return;
        class_327 tr = class_310.method_1551().field_1772;
        int cx = ctx.method_51421() / 2;
        int below = 4;

        if (BlokState.b("hudWin")) {
            // hudScale is a double; BlokState.n would cut 1.5 to 1.
            JsonElement s = BlokState.config.get("hudScale");
            float scale = s == null ? 1f : s.getAsFloat();
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx, 4f, 0f);
            ctx.method_51448().method_22905(scale, scale, 1f);
            ctx.method_27534(tr, class_2561.method_43470("WIN " + BlokState.wins + "/" + BlokState.winTarget), 0, 0,
                    SettingsScreen.WHITE);
            // filled is capped at total, so the bar never runs past BAR. For filled 45 of total 90
            // the fill is 100 * 45 / 90 = 50, half the bar; at scale 1.5 with method_51421() at
            // 427 (cx 213), the cyan part lands at x 138 to 213 and y 20.5 to 26.5.
            int fill = BAR * Math.min(BlokState.filled, BlokState.total) / BlokState.total;
            ctx.method_25294(-BAR / 2, 11, BAR / 2, 15, 0xA0000000);
            ctx.method_25294(-BAR / 2, 11, -BAR / 2 + fill, 15, SettingsScreen.CYAN);
            ctx.method_51448().method_22909();
            // Moves the jail line below the scaled counter and bar; at scale 1.5 it sits at 4 +
            // round(27) = 31.
            below += Math.round(18 * scale);
        }
        if (BlokState.jail > 0) {
            ctx.method_27534(tr, class_2561.method_43470("HAP\u0130S " + BlokState.jail + " sn"), cx, below, 0xFFFF5555);
        }
        // A countdown of zero is still drawn; only negative values hide it.
        if (BlokState.countdown >= 0) {
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx, ctx.method_51443() / 2f, 0f);
            ctx.method_51448().method_22905(4f, 4f, 1f);
            // The y of -4 is scaled by 4, so with method_51443() at 240 the digit is placed at 120
            // - 16 = 104.
            ctx.method_27534(tr, class_2561.method_43470(String.valueOf(BlokState.countdown)), 0, -4, SettingsScreen.WHITE);
            ctx.method_51448().method_22909();
        }
    }
}
