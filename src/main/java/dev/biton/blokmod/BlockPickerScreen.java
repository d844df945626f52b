/*
 * Lets the user pick one block for a settings key: a cached list of eligible blocks is filtered by
 * the search box, laid out in a scrollable icon grid, and a left click stores the chosen block's
 * registry id in the parent SettingsScreen's edit object under key, then returns to the parent.
 * Every text change runs filter(), which rebuilds shown and resets the scroll. clamp() keeps
 * scroll between 0 and the content overflow. The drawing and click code compute cell positions
 * with the same px, py, scroll and cols() formula, so the two must stay in step.
 */
package dev.biton.blokmod;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2346;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2682;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/** Oyun içinden tüm geçerli blokları gösteren ikon ızgarası seçicisi. */
final class BlockPickerScreen extends class_437 {
    /**
     * Screen reopened on close; its edit object receives the picked id.
     */
    private final SettingsScreen parent;
    /**
     * Property name in parent.edit that the choice is written to and read back from for
     * highlighting.
     */
    private final String key;
    private final String title;
    private class_342 search;

    /**
     * Blocks currently in the grid; filter() replaces the list rather than editing it.
     */
    private List<class_2248> shown = new ArrayList<>();
    /**
     * Panel rectangle set in method_25426; scroll is a pixel offset kept within 0..maxScroll.
     */
    private int px, py, pw, ph, scroll, maxScroll;
    /**
     * CELL is both the width and height of a grid cell and the pixel step for one wheel notch.
     */
    private static final int CELL = 30, COLS = 12;

    BlockPickerScreen(SettingsScreen parent, String key, String title) {
        super(class_2561.method_43470(title + " Se\u00e7"));
        this.parent = parent;
        this.key = key;
        this.title = title;
    }

    @Override public boolean method_25421() { return false; }

    /**
     * Built once on first use and shared by every picker instance; it is never rebuilt.
     */
    private static List<class_2248> ALL;

    private static List<class_2248> all() {
        if (ALL != null) return ALL;
        List<class_2248> out = new ArrayList<>();
        for (class_2248 b : class_7923.field_41175) {
            // Each block is probed inside its own try, so an exception from one block drops only
            // that block and the scan goes on.
            try {
                if (b.method_8389() == class_1802.field_8162) continue; // item karşılığı yoksa seçilemez
                if (b instanceof class_2237) continue; // blok varlığı olan bloklar atlanır
                if (b instanceof class_2346) continue; // düşen bloklar atlanır
                class_2680 st = b.method_9564();
                if (st.method_26215()) continue;
                // The shape checks use class_2682.field_12294 at class_2338.field_10980, not a
                // real world position, so the outcome depends only on the block's default state.
                if (st.method_26234(class_2682.field_12294, class_2338.field_10980)
                        && st.method_51367()) {
                    out.add(b);
                }
            } catch (Throwable ignored) {}
        }
        // The cache is assigned only after the loop completes.
        ALL = out;
        return out;
    }

    @Override
    protected void method_25426() {
        // Panel is capped at 388×330 with at least a 10 px margin and centred; for example, a
        // width of 300 gives pw 280 and px 10.
        pw = Math.min(388, this.field_22789 - 20);
        ph = Math.min(this.field_22790 - 20, 330);
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        // search is rebuilt on every re-init, so the typed text is carried over from the old
        // field.
        String old = search == null ? "" : search.method_1882();
        search = new class_342(this.field_22793, px + 14, py + 34, pw - 28, 18, class_2561.method_43470("Ara.."));
        search.method_47404(class_2561.method_43470("Ara..").method_27694(s -> s.method_36139(0x808080)));
        search.method_1852(old);
        search.method_1863(s -> filter());
        method_37063(search);
        method_48265(search);
        // Runs once here so shown is filled before the first draw.
        filter();
    }

    private void filter() {
        // Turkish locale lowercasing; underscores in the registry path become spaces, so a query
        // like "oak log" matches the id oak_log. An empty query shows every block.
        String q = search.method_1882().trim().toLowerCase(new Locale("tr"));
        shown = new ArrayList<>();
        for (class_2248 b : all()) {
            if (q.isEmpty()) { shown.add(b); continue; }
            String id = class_7923.field_41175.method_10221(b).method_12832().replace('_', ' ');
            String name = b.method_9518().getString().toLowerCase(new Locale("tr"));
            if (id.contains(q) || name.contains(q)) shown.add(b);
        }
        scroll = 0;
        clamp();
    }

    /**
     * The grid band runs from 60 px below the panel top to 10 px above its bottom.
     */
    private int gridTop() { return py + 60; }
    private int gridBottom() { return py + ph - 10; }

    /**
     * At least one column; pw 388 gives (388-28)/30 = 12 columns.
     */
    private int cols() { return Math.max(1, (pw - 28) / CELL); }

    private void clamp() {
        // Ceiling division; 25 blocks in 12 columns gives 3 rows, 90 px tall, which fits a 260 px
        // band (ph 330), so maxScroll is 0.
        int rows = (shown.size() + cols() - 1) / cols();
        maxScroll = Math.max(0, rows * CELL - (gridBottom() - gridTop()));
        scroll = Math.max(0, Math.min(maxScroll, scroll));
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        this.method_25420(ctx);

        // panel
        ctx.method_25294(px, py, px + pw, py + ph, SettingsScreen.BG);
        SettingsScreen.border(ctx, px, py, pw, ph, SettingsScreen.CYAN);

        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(px + 14, py + 10, 0);
        ctx.method_51448().method_22905(1.5f, 1.5f, 1f);
        ctx.method_51439(this.field_22793, class_2561.method_43470(title + " Se\u00e7").method_27694(s -> s.method_10982(true)), 0, 0, SettingsScreen.WHITE, true);
        ctx.method_51448().method_22909();

        ctx.method_51433(this.field_22793, "\u00d7", px + pw - 16, py + 10,
                SettingsScreen.hover(mx, my, px + pw - 20, py + 6, 16, 16) ? SettingsScreen.WHITE : SettingsScreen.GRAY, false);

        // arama kutusu çerçevesi
        SettingsScreen.border(ctx, px + 13, py + 33, pw - 26, 20, SettingsScreen.CYAN);

        // A missing key gives an empty string, so no cell is highlighted.
        String cur = parent.edit.has(key) ? parent.edit.get(key).getAsString() : "";
        int top = gridTop(), bottom = gridBottom(), c = cols();

        // Clips drawing to the grid band so partly scrolled rows are cut off at its edges.
        ctx.method_44379(px + 1, top, px + pw - 1, bottom);
        class_2248 hovered = null;
        for (int i = 0; i < shown.size(); i++) {
            int x = px + 14 + (i % c) * CELL;
            // Row-major layout; for example, i = 13 with 12 columns is column 1, row 1, at x =
            // px+44 and y = top+30-scroll.
            int y = top + (i / c) * CELL - scroll;
            // Skips cells lying entirely outside the band.
            if (y + CELL < top || y > bottom) continue;
            class_2248 b = shown.get(i);
            boolean sel = class_7923.field_41175.method_10221(b).toString().equals(cur);
            // Hover also requires the pointer to be inside the band, so clipped parts of a cell
            // don't react.
            boolean h = SettingsScreen.hover(mx, my, x, y, CELL, CELL) && my >= top && my <= bottom;
            // The selected fill takes precedence over the hover fill.
            if (sel) ctx.method_25294(x + 1, y + 1, x + CELL - 1, y + CELL - 1, 0x6635D0DC);
            else if (h) ctx.method_25294(x + 1, y + 1, x + CELL - 1, y + CELL - 1, 0x33FFFFFF);
            if (h) hovered = b;

            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(x + 3, y + 3, 0);
            ctx.method_51448().method_22905(1.5f, 1.5f, 1f);
            ctx.method_51427(new class_1799(b.method_8389()), 0, 0);
            ctx.method_51448().method_22909();
        }
        ctx.method_44380();

        if (maxScroll > 0) {
            int track = bottom - top;
            // Thumb length is track²/(track+maxScroll), at least 20; with track 260 and maxScroll
            // 260 it is 130 px.
            int thumb = Math.max(20, track * track / (track + maxScroll));
            int ty = top + (track - thumb) * scroll / maxScroll;
            ctx.method_25294(px + pw - 8, ty, px + pw - 5, ty + thumb, SettingsScreen.CYAN);
        }

        // super runs after the panel so the search field draws on top; the tooltip is drawn last.
        super.method_25394(ctx, mx, my, delta);
        if (hovered != null) ctx.method_51438(this.field_22793, hovered.method_9518(), mx, my);
    }

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // The close area is tested for any button, with the same rectangle used when drawing "×".
        if (SettingsScreen.hover(mx, my, px + pw - 20, py + 6, 16, 16)) { method_25419(); return true; }
        int top = gridTop(), bottom = gridBottom(), c = cols();
        // Only button 0 inside the grid band selects, which mirrors the hover test used when
        // drawing.
        if (button == 0 && my >= top && my <= bottom) {
            for (int i = 0; i < shown.size(); i++) {
                int x = px + 14 + (i % c) * CELL;
                int y = top + (i / c) * CELL - scroll;
                if (SettingsScreen.hover(mx, my, x, y, CELL, CELL)) {
                    class_2960 id = class_7923.field_41175.method_10221(shown.get(i));
                    parent.edit.addProperty(key, id.toString());
                    method_25419();
                    return true;
                }
            }
        }
        return super.method_25402(mx, my, button);
    }

    /**
     * Each wheel unit scrolls CELL pixels; a positive amount moves toward the top, and clamp()
     * bounds the result.
     */
    public boolean method_25401(double mx, double my, double amount) {
        scroll -= (int) (amount * CELL);
        clamp();
        return true;
    }

    /**
     * Returns to the parent screen so editing continues there.
     */
    @Override public void method_25419() { this.field_22787.method_1507(parent); }
}
