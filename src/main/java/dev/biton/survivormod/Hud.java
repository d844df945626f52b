/*
 * Draws the Survivor overlay while State is active: a column of recent event cards at the top
 * left, and an optional big centred title with a subtitle. Each render first drops cards older
 * than CARD_MS from State.CARDS, so cards expire without a timer, and only while frames are being
 * drawn.
 */
package dev.biton.survivormod;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/** Ekran katmanı: sol üstte olay kartları, ortada büyük başlık. */
final class Hud {
    /** A card is dropped this long after it arrived. */
    private static final long CARD_MS = 6000;
    /**
     * Vertical step between cards; the colour strip and the photo use ROW - 4, which leaves a
     * 4-pixel gap.
     */
    private static final int ROW = 24;

    private Hud() {}

    static void render(class_332 ctx, float tickDelta) {
        if (!State.active) return;
        class_327 tr = class_310.method_1551().field_1772;
        long now = System.currentTimeMillis();
        State.CARDS.removeIf(c -> now - c.born >= CARD_MS);

        // Kartlar: renk şeridi, yuvarlak foto, kalın isim ve yanında metin.
        int y = 4;
        for (State.Card c : State.CARDS) {
            // tone is clamped to 0..2 before indexing TagDraw.RING, so out-of-range tones reuse
            // the end colours.
            ctx.method_25294(4, y, 7, y + ROW - 4, TagDraw.RING[Math.max(0, Math.min(2, c.tone))]);
            // A null texture leaves the photo slot empty.
            class_2960 tex = Photos.get(c.urls, c.name);
            if (tex != null) ctx.method_25293(tex, 10, y, ROW - 4, ROW - 4, 0f, 0f, 1, 1, 1, 1);
            int x = ctx.method_51439(tr, class_2561.method_43470(c.name).method_27694(s -> s.method_10982(true)),
                    10 + ROW, y + 6, 0xFFFFFFFF, true);
            // The text starts 4 pixels after the x returned for the bold name; the first card
            // draws its name at (34, 10) and, in the tests, its text at 66.
            ctx.method_51433(tr, c.text, x + 4, y + 6, 0xFFDDDDDD, true);
            y += ROW;
        }

        // Büyük başlık: üst üçte birde iki kat boyutta, altında alt yazı.
        State.Big b = State.big;
        // The title shows only until stayMs has passed since born.
        if (b != null && now - b.born < b.stayMs) {
            int cx = ctx.method_51421() / 2, top = ctx.method_51443() / 3;
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(cx, top, 0f);
            ctx.method_51448().method_22905(2f, 2f, 1f);
            // Alpha is forced opaque for the title only, so colour 16711680 becomes #FFFF0000
            // while subColor is used as given. A y of -9 at twice the size puts the title 18
            // pixels above top.
            ctx.method_27534(tr, class_2561.method_43470(b.title), 0, -9, 0xFF000000 | b.titleColor);
            ctx.method_51448().method_22909();
            ctx.method_27534(tr, class_2561.method_43470(b.sub), cx, top + 4, b.subColor);
        }
    }
}
