/*
 * Draws a camera-facing tag above each entity in State.TAGS within the configured distance: a
 * circular photo, a ring tinted by kind, and optionally a name strip and a health bar. render
 * gathers live entities in range, sorts them far to near so nearer tags are drawn last, reads
 * options from the HUD "c" object once, and calls drawTag for each. drawTag builds a billboard
 * matrix and emits geometry through quad and rect, picking one of two render types by the through
 * flag.
 */
package dev.biton.survivormod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5250;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/** Herkese süslü 3D etiket:
 *  yuvarlak logo + kimliğin rengiyle halka + isim + can çubuğu, kameraya dönük,
 *  arkası geçişken isteğe bağlı. */
final class TagDraw {

    /**
     * One scaled unit is 1/40 block, so a 1-block tag has radius 0.5 / UNIT = 20 units.
     */
    private static final float UNIT = 1.0f / 40f;
    /**
     * Packed light passed on every vertex and to text drawing.
     */
    private static final int LIGHT = 0xF000F0;
    /** Halka rengi, kind'e göre: 0 kırmızı, 1 yeşil, 2 sarı. */
    static final int[] RING = {0xFFFF3B3B, 0xFF3DFF7A, 0xFFFFC21F};

    /**
     * d2 is the squared distance to the camera, used for the range test and sorting.
     */
    private record Item(class_1297 e, State.Tag t, double d2) {}

    private TagDraw() {}

    static void render(WorldRenderContext ctx) {
        if (!State.active || State.TAGS.isEmpty()) return;
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null) return;
        class_243 cam = ctx.camera().method_19326();
        // Compared against squared distances to avoid a square root, so the default of 64 means d2
        // up to 4096.
        double max = State.cn("dist", 64);
        float td = ctx.tickDelta();

        List<Item> items = new ArrayList<>();
        for (Map.Entry<Integer, State.Tag> en : State.TAGS.entrySet()) {
            class_1297 e = world.method_8469(en.getKey());
            // Ids with no entity in the world, or with method_31481 true, are skipped.
            if (e == null || e.method_31481()) continue;
            double d2 = e.method_30950(td).method_1025(cam);
            if (d2 <= max * max) items.add(new Item(e, en.getValue(), d2));
        }
        // Negated key: largest distance first.
        items.sort(Comparator.comparingDouble(i -> -i.d2)); // uzaktakiler önce

        class_4597.class_4598 imm = client.method_22940().method_23000();
        class_4587 ms = ctx.matrixStack();
        boolean through = State.cb("through", true);
        // Settings are percentages: size 100 means 1 block across, and height 35 means a
        // 0.35-block gap.
        float size = State.cn("size", 100) / 100f;
        float gap = State.cn("height", 35) / 100f;
        boolean showName = State.cb("name", true);
        boolean showHealth = State.cb("health", true);

        for (Item it : items) {
            drawTag(client, ctx, ms, imm, it, cam, td, through, size, gap,
                    showName, showHealth);
        }
        // One final flush sends whatever is still buffered.
        imm.method_22993();
    }

    private static void drawTag(class_310 client, WorldRenderContext ctx, class_4587 ms,
                                class_4597.class_4598 imm, Item it, class_243 cam, float td,
                                boolean through, float size, float gap,
                                boolean showName, boolean showHealth) {
        class_1297 e = it.e;
        class_243 p = e.method_30950(td);
        // Kind 2 tags are drawn 1.5 times larger.
        float blocks = size * (it.t.kind == 2 ? 1.5f : 1f);
        float r = (blocks / 2f) / UNIT; // yarıçap, ölçekli birimde
        // Units reserved below the ring: 12 for the name, 7 for a health bar on class_1309
        // entities, plus 3, which is 22 with both shown.
        int below = (showName ? 12 : 0) + (showHealth && e instanceof class_1309 ? 7 : 0) + 3;
        // With size 1 and kind 0, r = 20 and below = 22, so the center sits (20 + 22) * 0.025 =
        // 1.05 blocks above the entity's height plus gap.
        double y = p.field_1351 + e.method_17682() + gap + (r + below) * UNIT;

        // Must stay paired with the pop at the end of the method.
        ms.method_22903();
        ms.method_22904(p.field_1352 - cam.field_1352, y - cam.field_1351, p.field_1350 - cam.field_1350);
        ms.method_22907(ctx.camera().method_23767());
        // The negative X and Y scale makes positive y run down the tag, so the strip at a positive
        // cursor lands below the photo.
        ms.method_22905(-UNIT, -UNIT, UNIT);
        Matrix4f m = ms.method_23760().method_23761();

        // --- yuvarlak logo ---
        class_2960 tex = Photos.get(it.t.urls, it.t.name);
        if (tex != null) {
            quad(imm.getBuffer(through ? class_1921.method_23030(tex) : class_1921.method_23028(tex)),
                    m, r, 0xFFFFFFFF);
        }

        // --- kimlik halkası (logonun hafif üstüne basılır) ---
        float ringR = r * 1.14f;
        class_2960 ring = Photos.ring();
        quad(imm.getBuffer(through ? class_1921.method_23030(ring) : class_1921.method_23028(ring)),
                m, ringR, RING[Math.max(0, Math.min(2, it.t.kind))]);

        // --- etiket şeridi (logonun altında) ---
        float cursor = ringR + 3f;

        if (showName) {
            class_327 tr = client.field_1772;
            class_5250 label = class_2561.method_43470(it.t.name);
            float w = tr.method_27525(label);
            // The background is 4 units wider than the text and 10 tall.
            rect(imm.getBuffer(through ? class_1921.method_49046() : class_1921.method_49045()),
                    m, -w / 2f - 2f, cursor - 1f, w / 2f + 2f, cursor + 9f, 0xA0000000);
            // Flushing here draws the background before the text that goes on top of it.
            imm.method_22993();
            tr.method_30882(label, -w / 2f, cursor, 0xFFFFFFFF, false, m, imm,
                    through ? class_327.class_6415.field_33994 : class_327.class_6415.field_33993, 0, LIGHT);
            imm.method_22993();
            cursor += 11f;
        }

        if (showHealth && e instanceof class_1309 l) {
            // Half-width is at least 20; r = 20 gives 22, so the bar is 44 units long.
            float hw = Math.max(20f, r * 1.1f);
            float max = l.method_6063();
            // Clamped to 0..1; a max health of 0 or below gives an empty bar.
            float frac = max <= 0f ? 0f : Math.max(0f, Math.min(1f, l.method_6032() / max));
            class_4588 vc = imm.getBuffer(through ? class_1921.method_49046() : class_1921.method_49045());
            rect(vc, m, -hw - 1f, cursor - 1f, hw + 1f, cursor + 4f, 0xC0000000);
            // Above half health green, above a quarter yellow, otherwise red.
            int col = frac > 0.5f ? 0xFF3DDC5A : frac > 0.25f ? 0xFFFFC21F : 0xFFFF3B3B;
            // Filled from the left edge, so half health spans -hw to 0.
            rect(vc, m, -hw, cursor, -hw + 2f * hw * frac, cursor + 3f, col);
        }

        ms.method_22909();
    }

    /**
     * Emits a square of side 2r centred on the origin with UVs 0..1, tinted by argb.
     */
    private static void quad(class_4588 vc, Matrix4f m, float r, int argb) {
        int a = argb >>> 24, cr = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        vc.method_22918(m, -r, -r, 0f).method_1336(cr, g, b, a).method_22913(0f, 0f).method_22916(LIGHT).method_1344();
        vc.method_22918(m, -r, r, 0f).method_1336(cr, g, b, a).method_22913(0f, 1f).method_22916(LIGHT).method_1344();
        vc.method_22918(m, r, r, 0f).method_1336(cr, g, b, a).method_22913(1f, 1f).method_22916(LIGHT).method_1344();
        vc.method_22918(m, r, -r, 0f).method_1336(cr, g, b, a).method_22913(1f, 0f).method_22916(LIGHT).method_1344();
    }

    /**
     * Same corner order as quad but without UVs, for plain coloured rectangles.
     */
    private static void rect(class_4588 vc, Matrix4f m, float x0, float y0, float x1, float y1, int argb) {
        int a = argb >>> 24, r = (argb >> 16) & 0xFF, g = (argb >> 8) & 0xFF, b = argb & 0xFF;
        vc.method_22918(m, x0, y0, 0f).method_1336(r, g, b, a).method_22916(LIGHT).method_1344();
        vc.method_22918(m, x0, y1, 0f).method_1336(r, g, b, a).method_22916(LIGHT).method_1344();
        vc.method_22918(m, x1, y1, 0f).method_1336(r, g, b, a).method_22916(LIGHT).method_1344();
        vc.method_22918(m, x1, y0, 0f).method_1336(r, g, b, a).method_22916(LIGHT).method_1344();
    }
}
