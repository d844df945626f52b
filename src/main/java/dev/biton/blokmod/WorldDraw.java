/*
 * Draws into the world on each render call: photo quads over the exposed faces of the cells in
 * BlokState.CELLS, two banners with team names and a logo above each, and a pulsing frame around
 * BlokClient.target. Face positions are cached in FACES grouped by photo id, so each texture needs
 * one buffer lookup per frame. The cache is rebuilt when BlokState.version changes, after
 * invalidate, or on every fourth call with photoBlocks on. Textures come from Photos.TEXTURES; an
 * unloaded photo is skipped on blocks and replaced by LOGO_YAZILI on banners. All geometry uses
 * world coordinates, because the matrix stack is first translated by the negative camera position.
 */
package dev.biton.blokmod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_7833;

import org.joml.Matrix4f;

/**
 * Fotoğraflı blok yüzlerini, pankartları, logoları ve hedef bloğun çerçevesini
 * dünyaya çizer.
 */
final class WorldDraw {

    /**
     * Quads sit 0.004 blocks outside the block surface, so they are drawn in front of the block's
     * own face rather than at the same depth.
     */
    private static final float FACE_OFFSET = 0.004f;
    /** Tam parlak ışık (blok ve gökyüzü ışığı 15). */
    private static final int LIGHT = 0xF000F0;

    /** foto id → o fotoğrafı taşıyan görünür yüzler (x, y, z, yön id). */
    private static final Map<Integer, List<int[]>> FACES = new HashMap<>();
    /**
     * BlokState.version at the last rebuild, with -1 meaning none yet; cacheAge counts render
     * calls since then.
     */
    private static long cachedVersion = -1;
    private static int cacheAge;

    private WorldDraw() {}

    static final class_2960 LOGO = new class_2960("biton_blok", "logo.png");
    static final class_2960 LOGO_YAZILI = new class_2960("biton_blok", "logo_yazili.png");

    /**
     * Unless BlokState.version is itself -1, the next render with photoBlocks on sees a mismatch
     * and rebuilds FACES.
     */
    static void invalidate() {
        cachedVersion = -1;
    }

    static void render(WorldRenderContext ctx) {
        if (!BlokState.active()) return;
        class_310 client = class_310.method_1551();
        class_638 world = client.field_1687;
        if (world == null) return;

        class_4587 matrices = ctx.matrixStack();
        class_243 cameraPos = ctx.camera().method_19326();
        class_4597.class_4598 buffers = client.method_22940().method_23000();

        // This push is matched by the pop at the end of render; the translation lets every vertex
        // below be given in world coordinates.
        matrices.method_22903();
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);
        Matrix4f matrix = matrices.method_23760().method_23761();

        // --- Blok fotoğrafları ---
        if (BlokState.b("photoBlocks")) {
            // Because of short-circuiting, cacheAge only grows while the version matches, so block
            // changes that leave the version alone still show up within four calls.
            if (cachedVersion != BlokState.version || ++cacheAge >= 4) rebuild(world);
            for (Map.Entry<Integer, List<int[]>> entry : FACES.entrySet()) {
                class_2960 tex = Photos.TEXTURES.get(entry.getKey());
                // A photo still loading is skipped, but its faces stay cached and appear once the
                // texture arrives.
                if (tex == null) continue;
                class_4588 vc = buffers.getBuffer(class_1921.method_23028(tex));
                for (int[] face : entry.getValue()) {
                    face(vc, matrix, face[0], face[1], face[2], class_2350.method_10143(face[3]));
                }
            }
        }

        // --- Pankart (iki taraf; dokusu yoksa yazılı logo) ---
        class_327 textRenderer = client.field_1772;
        // Slot 0 has cx = -4 and spans x -6 to -1; slot 1 spans 2 to 7. Each banner is 5 by 5
        // blocks from panelY + 1 to panelY + 6.
        for (int slot = 0; slot < 2; slot++) {
            int cx = slot == 0 ? -4 : 4;
            float x0 = cx - 2, x1 = cx + 3;
            float y0 = BlokState.panelY + 1, y1 = BlokState.panelY + 6;
            float z = BlokState.panelZ + 0.5f;
            int id = BlokState.PANEL[slot];
            // A negative PANEL id means the slot has no photo.
            class_2960 tex = id >= 0 ? Photos.TEXTURES.get(id) : null;
            if (tex == null) {
                class_4588 vc = buffers.getBuffer(class_1921.method_23028(LOGO_YAZILI));
                // Each quad is sent twice, the second time with reversed corners and mirrored u,
                // so it shows from both sides and reads the right way round from behind.
                vertexWhite(vc, matrix, x0, y1, z, 0, 0);
                vertexWhite(vc, matrix, x0, y0, z, 0, 1);
                vertexWhite(vc, matrix, x1, y0, z, 1, 1);
                vertexWhite(vc, matrix, x1, y1, z, 1, 0);
                vertexWhite(vc, matrix, x1, y1, z, 0, 0);
                vertexWhite(vc, matrix, x1, y0, z, 0, 1);
                vertexWhite(vc, matrix, x0, y0, z, 1, 1);
                vertexWhite(vc, matrix, x0, y1, z, 1, 0);
            } else {
                class_4588 vc = buffers.getBuffer(class_1921.method_23028(tex));
                vertexShade(vc, matrix, x0, y1, z, 0, 0, 255);
                vertexShade(vc, matrix, x0, y0, z, 0, 1, 255);
                vertexShade(vc, matrix, x1, y0, z, 1, 1, 255);
                vertexShade(vc, matrix, x1, y1, z, 1, 0, 255);
                vertexShade(vc, matrix, x1, y1, z, 0, 0, 255);
                vertexShade(vc, matrix, x1, y0, z, 0, 1, 255);
                vertexShade(vc, matrix, x0, y0, z, 1, 1, 255);
                vertexShade(vc, matrix, x0, y1, z, 1, 0, 255);
            }
            // Takımın adı, pankartın üstü ile logosu arasındaki boşlukta.
            if (!BlokState.PANEL_NAME[slot].isEmpty()) label(textRenderer, matrices, buffers,
                    class_2561.method_43470(BlokState.PANEL_NAME[slot]), cx + 0.5, BlokState.panelY + 6.75, z, 0.05f);
        }
        // Her pankartın üstünde yazılı logo.
        for (int slot = 0; slot < 2; slot++) {
            // The logo is a 2.5 by 2.5 square centered on cx + 0.5, like the banner, and runs from
            // panelY + 7.05 to 9.55, above the name at 6.75.
            int cx = slot == 0 ? -4 : 4;
            float lx0 = cx - 0.75f, lx1 = cx + 1.75f;
            float ly0 = BlokState.panelY + 7.05f, ly1 = BlokState.panelY + 9.55f;
            float lz = BlokState.panelZ + 0.5f;
            class_4588 vc = buffers.getBuffer(class_1921.method_23028(LOGO_YAZILI));
            vertexWhite(vc, matrix, lx0, ly1, lz, 0, 0);
            vertexWhite(vc, matrix, lx0, ly0, lz, 0, 1);
            vertexWhite(vc, matrix, lx1, ly0, lz, 1, 1);
            vertexWhite(vc, matrix, lx1, ly1, lz, 1, 0);
            vertexWhite(vc, matrix, lx1, ly1, lz, 0, 0);
            vertexWhite(vc, matrix, lx1, ly0, lz, 0, 1);
            vertexWhite(vc, matrix, lx0, ly0, lz, 1, 1);
            vertexWhite(vc, matrix, lx0, ly1, lz, 1, 0);
        }

        // --- Hedef bloğun çerçevesi ---
        class_2338 target = BlokClient.target;
        if (target != null) {
            outline(buffers.getBuffer(class_1921.method_49042()), matrix, target, BlokState.b("rainbow"));
        }

        // Restores the matrix pushed at the start before the buffers are passed to method_22993.
        matrices.method_22909();
        buffers.method_22993();
    }

    /** Kameraya dönük, ortalanmış tek satırlık gölgeli yazı; yarı saydam arka planlı. */
    private static void label(class_327 textRenderer, class_4587 matrices,
                              class_4597 buffers, class_2561 text,
                              double x, double y, double z, float scale) {
        matrices.method_22903();
        matrices.method_22904(x, y, z);
        // Negative x and y scale flips the text's axes and the 180-degree turn orients it; scale
        // 0.05 makes each font pixel 0.05 blocks.
        matrices.method_22905(-scale, -scale, scale);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180f));
        float width = textRenderer.method_27525(text);
        // Starting at -width / 2 centers the line on x; the background is 0x66000000 and the light
        // is LIGHT.
        textRenderer.method_30882(text, -width / 2f, 0f, 0xFFFFFFFF, true,
                matrices.method_23760().method_23761(), buffers,
                class_327.class_6415.field_33993, 0x66000000, LIGHT);
        matrices.method_22909();
    }

    private static void outline(class_4588 vc, Matrix4f matrix, class_2338 p, boolean rainbow) {
        // pad enlarges the box 0.012 beyond the block on every side; th is the half-thickness of
        // each edge bar.
        final float pad = 0.012f;
        final float th = 0.035f;
        float x0 = p.method_10263() - pad, y0 = p.method_10264() - pad, z0 = p.method_10260() - pad;
        float x1 = p.method_10263() + 1 + pad, y1 = p.method_10264() + 1 + pad, z1 = p.method_10260() + 1 + pad;
        // phase repeats every 1600 ms and drives the rainbow hue; glow is computed from
        // method_15374 of an angle covering 0 to 2π every 1000 ms.
        float phase = (System.currentTimeMillis() % 1600) / 1600f;
        float glow = 0.5f + 0.5f * class_3532.method_15374((System.currentTimeMillis() % 1000) / 1000f * (float) (Math.PI * 2));
        float[][] col = new float[8][];
        for (int i = 0; i < 8; i++) {
            // Bit 0 of a corner index picks x1, bit 1 y1, bit 2 z1. In rainbow mode the hue is
            // offset per corner: corner 0 uses phase + 0, corner 7 phase + (1 + 0.5 + 1) / 3 ≈
            // 0.83.
            float a = i & 1, b = (i >> 1) & 1, c = (i >> 2) & 1;
            col[i] = rainbow ? hsv(phase + (a + b * 0.5f + c) / 3f) : new float[]{1f, 1f, 1f};
        }
        float[][] v = new float[8][];
        for (int i = 0; i < 8; i++) {
            v[i] = new float[]{(i & 1) == 0 ? x0 : x1, ((i >> 1) & 1) == 0 ? y0 : y1, ((i >> 2) & 1) == 0 ? z0 : z1};
        }
        // Each pair joins two corners whose indices differ in exactly one bit, which gives the 12
        // box edges.
        int[][] edges = {
                {0, 1}, {2, 3}, {4, 5}, {6, 7},
                {0, 2}, {1, 3}, {4, 6}, {5, 7},
                {0, 4}, {1, 5}, {2, 6}, {3, 7},
        };
        for (int[] e : edges) {
            beam(vc, matrix, v[e[0]], v[e[1]], col[e[0]], col[e[1]], th);
        }
        // The face alpha follows glow: glow 0.5 gives 35 + 17.5, truncated to 52.
        int fill = (int) (35 + 35 * glow);
        int[][] faces = {
                {0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1},
                {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3},
        };
        for (int[] f : faces) {
            for (int k = 0; k < 4; k++) vertexRgba(vc, matrix, v[f[k]], col[f[k]], fill);
            // Each translucent face is also sent in reverse order, so it is visible from inside
            // and outside.
            for (int k = 3; k >= 0; k--) vertexRgba(vc, matrix, v[f[k]], col[f[k]], fill);
        }
    }

    /** Tonu (tam sayı kısmı atılarak) doygunluk 0.85 ve parlaklık 1.0 ile RGB'ye çevirir. */
    private static float[] hsv(float h) {
        // Only the fractional part is used as hue, e.g. 1.3 and 0.3 give the same color.
        int rgb = class_3532.method_15369(h - (float) Math.floor(h), 0.85f, 1f);
        return new float[]{((rgb >> 16) & 0xFF) / 255f, ((rgb >> 8) & 0xFF) / 255f, (rgb & 0xFF) / 255f};
    }

    /** İki köşe arasında kare kesitli, dört yüzlü bir çubuk. */
    private static void beam(class_4588 vc, Matrix4f matrix, float[] a, float[] b,
                             float[] ca, float[] cb, float th) {
        // The axis is the coordinate in which the two endpoints differ; u and w are the other two,
        // and the four offsets make a square cross-section 2 * th = 0.07 wide.
        int axis = a[0] != b[0] ? 0 : (a[1] != b[1] ? 1 : 2);
        int u = (axis + 1) % 3, w = (axis + 2) % 3;
        float[][] off = {{-th, -th}, {th, -th}, {th, th}, {-th, th}};
        for (int k = 0; k < 4; k++) {
            float[] p1 = off[k], p2 = off[(k + 1) % 4];
            float[] a1 = shift(a, u, w, p1), a2 = shift(a, u, w, p2);
            float[] b1 = shift(b, u, w, p1), b2 = shift(b, u, w, p2);
            vertexRgba(vc, matrix, a1, ca, 255);
            vertexRgba(vc, matrix, a2, ca, 255);
            vertexRgba(vc, matrix, b2, cb, 255);
            vertexRgba(vc, matrix, b1, cb, 255);
            vertexRgba(vc, matrix, b1, cb, 255); // ters sırayla tekrar: yüz iki taraftan da görünsün
            vertexRgba(vc, matrix, b2, cb, 255);
            vertexRgba(vc, matrix, a2, ca, 255);
            vertexRgba(vc, matrix, a1, ca, 255);
        }
    }

    private static float[] shift(float[] p, int u, int w, float[] o) {
        // Clones the point, so the shared corner arrays in outline are not changed.
        float[] r = p.clone();
        r[u] += o[0];
        r[w] += o[1];
        return r;
    }

    private static void vertexRgba(class_4588 vc, Matrix4f matrix, float[] v,
                                   float[] c, int a) {
        vc.method_22918(matrix, v[0], v[1], v[2]).method_22915(c[0], c[1], c[2], a / 255f).method_1344();
    }

    /**
     * Each cell value is its photo id. For a cell whose block state fails the method_26215 test, a
     * face is recorded in each direction whose neighbor's method_26216 check is false.
     */
    private static void rebuild(class_638 world) {
        cachedVersion = BlokState.version;
        cacheAge = 0;
        FACES.clear();
        class_2338.class_2339 mutablePos = new class_2338.class_2339();
        for (Map.Entry<Integer, Integer> entry : BlokState.CELLS.entrySet()) {
            class_2338 p = BlokState.posOf(entry.getKey());
            if (world.method_8320(p).method_26215()) continue;
            List<int[]> list = null;
            for (class_2350 d : class_2350.values()) {
                mutablePos.method_25505(p, d);
                if (!world.method_8320(mutablePos).method_26216(world, mutablePos)) {
                    // The list is created only on the first recorded face, so cells without one
                    // add no empty list to FACES.
                    if (list == null) list = FACES.computeIfAbsent(entry.getValue(), key -> new ArrayList<>());
                    // The direction is stored as its method_10146 id; render turns it back with
                    // method_10143.
                    list.add(new int[]{p.method_10263(), p.method_10264(), p.method_10260(), d.method_10146()});
                }
            }
        }
    }

    /** Bloğun bir yüzüne, yüzeyin biraz dışında, yöne göre gölgelenmiş fotoğraf dörtgeni çizer. */
    private static void face(class_4588 vc, Matrix4f matrix, int bx, int by, int bz, class_2350 d) {
        float x = bx, y = by, z = bz;
        // Each case puts its quad just outside one block face and darkens it by direction: 255 for
        // the y + 1 face, 140 for y, 215 for both z faces and 185 for both x faces.
        switch (d) {
            case field_11036 -> {
                float yy = y + 1 + FACE_OFFSET;
                final int shade = 255;
                vertexShade(vc, matrix, x, yy, z, 0, 0, shade);
                vertexShade(vc, matrix, x, yy, z + 1, 0, 1, shade);
                vertexShade(vc, matrix, x + 1, yy, z + 1, 1, 1, shade);
                vertexShade(vc, matrix, x + 1, yy, z, 1, 0, shade);
            }
            case field_11033 -> {
                float yy = y - FACE_OFFSET;
                final int shade = 140;
                vertexShade(vc, matrix, x, yy, z + 1, 0, 0, shade);
                vertexShade(vc, matrix, x, yy, z, 0, 1, shade);
                vertexShade(vc, matrix, x + 1, yy, z, 1, 1, shade);
                vertexShade(vc, matrix, x + 1, yy, z + 1, 1, 0, shade);
            }
            case field_11043 -> {
                float zz = z - FACE_OFFSET;
                final int shade = 215;
                vertexShade(vc, matrix, x + 1, y + 1, zz, 0, 0, shade);
                vertexShade(vc, matrix, x + 1, y, zz, 0, 1, shade);
                vertexShade(vc, matrix, x, y, zz, 1, 1, shade);
                vertexShade(vc, matrix, x, y + 1, zz, 1, 0, shade);
            }
            case field_11035 -> {
                float zz = z + 1 + FACE_OFFSET;
                final int shade = 215;
                vertexShade(vc, matrix, x, y + 1, zz, 0, 0, shade);
                vertexShade(vc, matrix, x, y, zz, 0, 1, shade);
                vertexShade(vc, matrix, x + 1, y, zz, 1, 1, shade);
                vertexShade(vc, matrix, x + 1, y + 1, zz, 1, 0, shade);
            }
            case field_11039 -> {
                float xx = x - FACE_OFFSET;
                final int shade = 185;
                vertexShade(vc, matrix, xx, y + 1, z, 0, 0, shade);
                vertexShade(vc, matrix, xx, y, z, 0, 1, shade);
                vertexShade(vc, matrix, xx, y, z + 1, 1, 1, shade);
                vertexShade(vc, matrix, xx, y + 1, z + 1, 1, 0, shade);
            }
            case field_11034 -> {
                float xx = x + 1 + FACE_OFFSET;
                final int shade = 185;
                vertexShade(vc, matrix, xx, y + 1, z + 1, 0, 0, shade);
                vertexShade(vc, matrix, xx, y, z + 1, 0, 1, shade);
                vertexShade(vc, matrix, xx, y, z, 1, 1, shade);
                vertexShade(vc, matrix, xx, y + 1, z, 1, 0, shade);
            }
            default -> {
            }
        }
    }

    private static void vertexWhite(class_4588 vc, Matrix4f matrix, float x, float y, float z, float u, float v) {
        // Plain white at full opacity with LIGHT, so logo textures keep their own colors.
        vc.method_22918(matrix, x, y, z).method_1336(255, 255, 255, 255).method_22913(u, v).method_22916(LIGHT).method_1344();
    }

    private static void vertexShade(class_4588 vc, Matrix4f matrix, float x, float y, float z, float u, float v, int s) {
        // s scales all three color channels equally, e.g. 140 darkens the photo to about 55%.
        vc.method_22918(matrix, x, y, z).method_1336(s, s, s, 255).method_22913(u, v).method_22916(LIGHT).method_1344();
    }
}
