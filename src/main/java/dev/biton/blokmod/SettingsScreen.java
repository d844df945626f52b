/*
 * Shows a scaled settings panel that edits a JSON copy of BlokState.config and sends it back only
 * when Kaydet is pressed. rows() rebuilds the row list for the current tab on every call. Layout,
 * drawing and click handling all walk that list with the same ROW_H + GAP stride and scroll
 * offset, so positions used for drawing and for hit-testing must stay in step. All of them work in
 * an unscaled layout space: input is divided by SCALE and drawing is scaled by SCALE. An open
 * dropdown (popup) takes the next click, wheel step or ESC before anything else.
 */
package dev.biton.blokmod;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_7923;

final class SettingsScreen extends class_437 {

  /**
   * ARGB colors; BG has alpha 0xF2, so the panel is slightly see-through.
   */
  static final int BG = 0xF2161616, ROW = 0xFF1B1B1B, CYAN = 0xFF35D0DC,
      CYAN_DIM = 0xFF1E7F87, WHITE = 0xFFFFFFFF, GRAY = 0xFFA0A0A0, DARK = 0xFF3A3A3A, KNOB = 0xFFF2F2F2;

  /**
   * The index of each tab is the value stored in tab; rows() handles 0 to 4 by number and sends
   * every other index, here the last tab, to its default branch.
   */
  static final String[] TABS = { "Görünüm", "Platform", "Resim", "Ayarlar", "Auto Clicker", "Test Alanı" };
  /**
   * Static, so the selected tab is kept after the screen is closed and opened again.
   */
  static int tab = 0;

  /**
   * The kind selects both what drawRow draws on the right side of a row and what a click on that
   * row does.
   */
  enum Kind {
    TOGGLE, STEP, BLOCK, DROPDOWN, BUTTON
  }

  /**
   * Which fields matter depends on kind. min, max, step and suffix are used by STEP. options holds
   * the stored values and labels the shown names, index-aligned, for DROPDOWN. action and button
   * are used by BUTTON, and BLOCK uses button as its caption. key is null for BUTTON rows.
   */
  record Row(Kind kind, String key, String title, String sub, double min, double max, double step, String suffix,
      String[] options, String[] labels, Runnable action, String button) {
  }

  /**
   * Working copy that toggles, steppers and dropdown picks write into; it reaches BlokClient only
   * through sendSave.
   */
  final JsonObject edit;
  /**
   * Panel rectangle in unscaled space, set by method_25426; scroll is a pixel offset kept within
   * 0..maxScroll by clampScroll.
   */
  private int px, py, pw, ph, scroll, maxScroll;
  /**
   * Message drawn under the panel for 2000 ms after flashAt.
   */
  private String flash;
  private long flashAt;
  /**
   * The dropdown row whose list is open, or null; popScroll is the index of the first visible
   * option.
   */
  private Row popup;
  private int popX, popY, popW, popScroll;
  /**
   * Each option is 14 units tall and at most 10 options are visible at once; longer lists scroll.
   */
  private static final int POP_ITEM = 14, POP_MAX = 10;

  /**
   * Deep copy, so changes stay out of the live config unless they are saved.
   */
  SettingsScreen() {
    this(BlokState.config.deepCopy());
  }

  /**
   * Keeps the given object itself as the working copy.
   */
  SettingsScreen(JsonObject edit) {
    super(class_2561.method_43470("Blok Dizme Ayarları"));
    this.edit = edit;
  }

  @Override
  public boolean method_25421() {
    return false;
  }

  /**
   * Builds new Row objects on each call, and it is called several times per frame, so nothing can
   * be stored on a Row. Dropdown song entries come from BlokState.config, while the "Önerilen Hız"
   * text depends on the song in edit.
   */
  private List<Row> rows() {
    List<Row> r = new ArrayList<>();
    switch (tab) {
      case 0 -> { // Görünüm
        // Stored values and shown labels pair by index: "patlama" is shown as "Patlama".
        r.add(new Row(Kind.DROPDOWN, "tntEffect", "TNT Patlama Efekti",
            "TNT patladığında gösterilecek görsel efekt", 0, 0, 0, null,
            new String[] { "havaifisek", "patlama", "yok" },
            new String[] { "Havai Fişek", "Patlama", "Yok" }, null, null));
        r.add(toggle("hudWin", "WIN Sayacı", "Üstteki WIN sayacını göster / gizle"));
        r.add(step("hudScale", "WIN Sayacı Boyutu", "Üstteki WIN sayacının büyüklüğü", 0.2, 3, 0.1, "x"));
        r.add(block("floor", "Zemin Bloğu"));
        r.add(block("wall", "Duvar Tipi"));
        r.add(block("frame", "Çerçeve Bloğu"));
        r.add(block("layer1", "1. Kat Bloğu (alt)"));
        r.add(block("layer2", "2. Kat Bloğu (orta)"));
        r.add(block("layer3", "3. Kat Bloğu (üst)"));
      }
      case 1 -> { // Platform
        r.add(step("width", "Genişlik", "Platform kare kenarı (blok)", 3, 41, 1, ""));
        r.add(step("height", "Yükseklik", "Üst üste kat sayısı (3 kata bölünür)", 3, 30, 1, ""));
      }
      case 2 -> { // Resim
        r.add(toggle("photoBlocks", "Resimli Blok", "Dizilen bloklara son TNT atanın resmi"));
        r.add(toggle("photoFixed", "Sabit Resim", "Yeni resim eski blokları değiştirmez, yeni dizilenlere işlenir"));
        r.add(button("Acil Reset", "Panolardaki ve bloklardaki tüm resimleri anında kaldırır", "Resetle", () -> {
          BlokClient.sendPhotoReset();
          flash("Tüm resimler temizlendi!");
        }));
      }
      case 3 -> { // Ayarlar
        r.add(toggle("sound", "Ses Efekti", "Koyma / patlama sesleri"));
        // "piyano" is not among these options; when a song sets soundMode to "piyano", shown()
        // reports "kapali" and drawRow shows "Kapalı" for this row.
        r.add(new Row(Kind.DROPDOWN, "soundMode", "Dizme Sesi", "Ses seçince Piyano Şarkısı kapanır", 0, 0, 0, null,
            new String[] { "soundplus", "pop", "asmr1", "asmr2", "asmr3", "raf", "kalp", "nether", "kayrak", "kiraz",
                "tas", "tahta", "miknatis", "demir", "zil", "nota", "blok" },
            new String[] { "sound+", "Soft Pop", "ASMR Biraz İnce", "ASMR İnce", "ASMR En İnce", "Raf",
                "Gıcırdayan Kalp", "Nether Odunu", "Cilalı Kayrak", "Kiraz Odun", "Taş", "Tahta", "Mıknatıs Taşı",
                "Yeni Demir", "Zil Sesi", "Melodik Blok", "Blok Sesi" },
            null, null));
        r.add(new Row(Kind.DROPDOWN, "song", "Piyano Şarkısı", "Şarkı seçince piyano çalar, Dizme Sesi kapanır", 0, 0, 0, null,
            songIds(), songLabels(), null, null));
        // The recommendation is read while the row is built, so it follows the song currently held
        // in edit.
        r.add(toggle("rhythm", "Önerilen Hız", "Basılı tutunca bloklar şarkının ritmiyle konur (" + recommended() + ")"));
        r.add(toggle("rainbow", "Rainbow Kaplama", "Blok seçim çerçevesini gökkuşağı renklerinde gösterir"));
        r.add(toggle("lastMarker", "Son Blok Göstergesi", "Son eksik bloğun üzerinde hareketli işaret gösterir"));
        r.add(toggle("autoTnt", "Oto TNT", "Geri sayımda otomatik TNT"));
        r.add(toggle("randomTnt", "Random TNT", "TNT rastgele konumda doğar"));
        r.add(toggle("namedTnt", "İsimli TNT", "TNT üzerinde kullanıcı adı"));
        r.add(step("tntLimit", "TNT Blok Kırma Limiti", "Bir TNT'nin kırabileceği maksimum blok adedi", 1, 500, 1, ""));
        r.add(step("reach", "Uzun El", "Blok koyma uzaklığı (varsayılan 30)", 5, 256, 1, ""));
        r.add(step("speed", "Karakter Hızı", "Yürüme hızı çarpanı (1x-3x)", 1, 3, 0.1, "x"));
        r.add(step("winTarget", "Hedef WIN", "Ulaşınca kutlama yapılır, WIN sıfırlanır", 1, 10000, 1, ""));
        r.add(step("countdown", "Geri Sayım Süresi", "Alan dolunca geri sayılan süre (saniye)", 3, 60, 1, " sn"));
      }
      case 4 -> { // Auto Clicker
        r.add(toggle("clicker", "Aktif", "Blok koyma tuşunu basılı tutunca hızlı dizer"));
        r.add(step("cps", "Tıklama Hızı", "Saniyede tık (CPS)", 1, 100, 1, ""));
        r.add(toggle("unlimited", "Sınırsız", "En yüksek hız"));
      }
      // Each test row only sends its action word through BlokClient.sendTest.
      default -> { // Test Alanı
        r.add(test("Doldur", "Alanı bloklarla doldurur", "doldur"));
        r.add(test("Reset", "Alandaki blokları temizler", "reset"));
        r.add(test("TNT", "10 TNT atar", "tnt"));
        r.add(test("Yardım", "Köylüler 500 blok dizer", "yardim"));
        r.add(test("Enderman", "Enderman 500 blok çalar", "enderman"));
        r.add(test("TNT Yağmuru", "Yukarıdan TNT yağdırır", "tntyagmuru"));
        r.add(test("Hapis", "10 saniye hapseder", "hapis"));
        r.add(test("Hapis Kurtar", "Hapisten 10 saniye düşer", "hapiskurtar"));
        r.add(test("+1 WIN", "WIN ekler", "win"));
        r.add(test("-1 WIN", "WIN düşürür", "windus"));
        r.add(test("WIN Sıfırla", "WIN sayacını 0 yapar", "winsifirla"));
        r.add(test("Havai Fişek", "Kutlama", "havaifisek"));
      }
    }
    return r;
  }

  /** Şarkı dropdown'ı — config'teki şarkı listesinden. */
  private String[] songIds() {
    // Two fixed entries come before the configured songs: with three songs the result is
    // {"kapali", "karisik", id1, id2, id3}. Without a "songs" key only the two fixed entries
    // remain.
    JsonArray arr = BlokState.config.has("songs")
        ? BlokState.config.getAsJsonArray("songs")
        : new JsonArray();
    String[] o = new String[arr.size() + 2];
    o[0] = "kapali";
    o[1] = "karisik";
    for (int i = 0; i < arr.size(); i++)
      o[i + 2] = arr.get(i).getAsJsonObject().get("id").getAsString();
    return o;
  }

  /** Dropdown'ın görünen adları — ids ile ayni sirada. */
  private String[] songLabels() {
    JsonArray arr = BlokState.config.has("songs")
        ? BlokState.config.getAsJsonArray("songs")
        : new JsonArray();
    // Must follow the same source and order as songIds, because drawRow pairs options[i] with
    // labels[i].
    String[] o = new String[arr.size() + 2];
    o[0] = "Kapalı";
    o[1] = "Karışık";
    for (int i = 0; i < arr.size(); i++)
      o[i + 2] = arr.get(i).getAsJsonObject().get("name").getAsString();
    return o;
  }

  /** Seçili şarkının önerilen hızı — Hız açıklamasında gösterilir. */
  private String recommended() {
    // Compares the song id stored in edit with the configured songs. When none matches, for
    // example "kapali", "karisik" or an empty value, the generic text is returned.
    String id = str("song");
    JsonArray arr = BlokState.config.has("songs")
        ? BlokState.config.getAsJsonArray("songs")
        : new JsonArray();
    for (int i = 0; i < arr.size(); i++) {
      JsonObject j = arr.get(i).getAsJsonObject();
      if (j.get("id").getAsString().equals(id))
        return "önerilen ~" + j.get("nps").getAsString() + " blok/sn";
    }
    return "şarkıya göre değişir";
  }

  /**
   * The factories fill the fields their kind does not use with zero or null.
   */
  private static Row toggle(String k, String t, String s) {
    return new Row(Kind.TOGGLE, k, t, s, 0, 0, 0, null, null, null, null, null);
  }

  private static Row step(String k, String t, String s, double min, double max, double st, String suf) {
    return new Row(Kind.STEP, k, t, s, min, max, st, suf, null, null, null, null);
  }

  private static Row block(String k, String t) {
    return new Row(Kind.BLOCK, k, t, null, 0, 0, 0, null, null, null, null, "Blok Seç");
  }

  private static Row button(String t, String s, String b, Runnable a) {
    return new Row(Kind.BUTTON, null, t, s, 0, 0, 0, null, null, null, a, b);
  }

  /**
   * An instance method because the action calls flash on this screen.
   */
  private Row test(String t, String s, String action) {
    return button(t, s, "Test", () -> {
      BlokClient.sendTest(action);
      flash(t + " gönderildi");
    });
  }

  /**
   * Stores the text and the time; the draw method hides the text once 2000 ms have passed.
   */
  private void flash(String s) {
    flash = s;
    flashAt = System.currentTimeMillis();
  }

  // Panel küçültülmüş GUI ölçeğiyle çizilir
  static final float SCALE = 0.72f;

  /**
   * Width of the unscaled layout space: a 720-wide screen gives (int)(720 / 0.72) = 1000.
   */
  private int vw() {
    return (int) (field_22789 / SCALE);
  }

  private int vh() {
    return (int) (field_22790 / SCALE);
  }

  @Override
  protected void method_25426() {
    // Panel width is at most 400. Height fits between 2 and 5 rows even when the tab has more, and
    // the rest is reached by scrolling. Tab 0 has 9 rows, so contentRows = 5 and ph = 44 + 5*35 +
    // 44 = 263. Tab 1 has 2 rows, so ph = 44 + 70 + 44 = 158.
    int width = vw();
    int height = vh();
    pw = Math.min(400, width - 20);
    int contentRows = Math.min(5, Math.max(2, rows().size()));
    ph = Math.min(height - 20, 44 + contentRows * (ROW_H + GAP) + 44);
    px = (width - pw) / 2;
    py = (height - ph) / 2;
    // Runs after resizing so the kept scroll offset still fits the new visible height.
    clampScroll();
  }

  /**
   * Leaves room for the title and the tab strip, whose underline ends at py + 42.
   */
  private int contentTop() {
    return py + 46;
  }

  /**
   * Leaves room for the bottom buttons, which start at py + ph - 32.
   */
  private int contentBottom() {
    return py + ph - 40;
  }

  /**
   * Shared row stride of 35, used by clampScroll, drawing and click handling alike.
   */
  private static final int ROW_H = 30;
  private static final int GAP = 5;

  /**
   * Content height is n*35 - 5. Tab 3 has 14 rows, giving 485; with ph = 263 the visible height is
   * 263 - 86 = 177, so maxScroll = 308.
   */
  private void clampScroll() {
    int total = rows().size() * (ROW_H + GAP) - GAP;
    maxScroll = Math.max(0, total - (contentBottom() - contentTop()));
    scroll = Math.max(0, Math.min(maxScroll, scroll));
  }

  @Override
  public void method_25394(class_332 ctx, int rmx, int rmy, float delta) {
    method_25420(ctx); // karartma
    int mouseX = (int) (rmx / SCALE);
    int mouseY = (int) (rmy / SCALE);
    // Pushes the pose before scaling and pops it before super.method_25394, so the base screen
    // drawing is not scaled.
    ctx.method_51448().method_22903();
    ctx.method_51448().method_22905(SCALE, SCALE, 1.0f); // panel küçük görünsün
    // panel
    ctx.method_25294(px, py, px + pw, py + ph, BG);
    border(ctx, px, py, pw, ph, CYAN);
    ctx.method_27534(field_22793, class_2561.method_43470("Blok Dizme Ayarları").method_27694(s -> s.method_10982(true)),
        px + pw / 2, py + 9, WHITE);
    ctx.method_51433(field_22793, "×", px + pw - 14, py + 8, hover(mouseX, mouseY, px + pw - 18, py + 4, 14, 14) ? WHITE : GRAY,
        false);

    // sekmeler (ortalı)
    int tw = (pw - 20) / TABS.length;
    // Tab width is (pw - 20) / 6; at pw = 400 each tab is 63 units wide. The click handler uses
    // the same split.
    for (int i = 0; i < TABS.length; i++) {
      int tx = px + 10 + i * tw;
      boolean sel = i == tab;
      int c = sel ? WHITE : hover(mouseX, mouseY, tx, py + 24, tw, 16) ? 0xFFD0D0D0 : GRAY;
      ctx.method_27534(field_22793, class_2561.method_43470(TABS[i]), tx + tw / 2, py + 28, c);
      if (sel)
        ctx.method_25294(tx + 2, py + 39, tx + tw - 2, py + 41, CYAN);
    }
    ctx.method_25294(px + 10, py + 41, px + pw - 10, py + 42, DARK);

    // satırlar (kaydırmalı)
    clampScroll();
    // maxScroll is recomputed every frame before it narrows the rows and sizes the scrollbar.
    int top = contentTop();
    int bottom = contentBottom();
    // The clip rectangle is given in real screen coordinates, so it is multiplied by SCALE. The
    // drawing calls are already inside the pushed scale.
    ctx.method_44379((int) ((px + 1) * SCALE), (int) (top * SCALE), (int) ((px + pw - 1) * SCALE), (int) (bottom * SCALE));
    List<Row> rows = rows();
    for (int i = 0; i < rows.size(); i++) {
      // Rows entirely outside the content area are skipped; rows that are partly outside are cut
      // by the clip.
      int ry = top + i * (ROW_H + GAP) - scroll;
      if (ry + ROW_H < top || ry > bottom)
        continue;
      // Rows lose 6 units of width when a scrollbar is shown; the click handler narrows rows by
      // the same amount.
      drawRow(ctx, rows.get(i), px + 10, ry, pw - 20 - (maxScroll > 0 ? 6 : 0), mouseX, mouseY);
    }
    // The clip ends here because the scrollbar, popup and buttons lie outside the row area.
    ctx.method_44380();
    if (maxScroll > 0) {
      int track = bottom - top;
      // The thumb is sized by the visible share of the content and is at least 20. With track 177
      // and maxScroll 308: 177*177/485 = 64, and the thumb moves through 113 units as scroll goes
      // from 0 to 308.
      int thumb = Math.max(20, track * track / (track + maxScroll));
      int ty = top + (track - thumb) * scroll / maxScroll;
      ctx.method_25294(px + pw - 12, top, px + pw - 10, bottom, DARK);
      ctx.method_25294(px + pw - 12, ty, px + pw - 10, ty + thumb, CYAN);
    }

    // Drawn after the clip ends, so the list may reach below the last visible row.
    if (popup != null)
      drawPopup(ctx, mouseX, mouseY);

    // alt butonlar
    int bw = (pw - 30) / 2;
    // Same button geometry as the click handler: Kapat on the left, Kaydet on the right, 10 units
    // apart.
    int by = py + ph - 32;
    ctx.method_25294(px + 10, by, px + 10 + bw, by + 22, hover(mouseX, mouseY, px + 10, by, bw, 22) ? 0xFF222222 : 0xFF161616);
    border(ctx, px + 10, by, bw, 22, CYAN);
    ctx.method_27534(field_22793, class_2561.method_43470("Kapat"), px + 10 + bw / 2, by + 7, WHITE);
    int sx = px + 20 + bw;
    ctx.method_25294(sx, by, sx + bw, by + 22, hover(mouseX, mouseY, sx, by, bw, 22) ? 0xFF5BE3EC : CYAN);
    ctx.method_51433(field_22793, "Kaydet", sx + (bw - field_22793.method_1727("Kaydet")) / 2, by + 7, 0xFF0D2B2E, false);

    // Placed 6 units under the panel, outside the rectangle.
    if (flash != null && System.currentTimeMillis() - flashAt < 2000)
      ctx.method_27534(field_22793, class_2561.method_43470(flash), px + pw / 2, py + ph + 6, 0xFF7CFF7C);
    ctx.method_51448().method_22909();
    super.method_25394(ctx, rmx, rmy, delta);
  }

  /**
   * Row body; the title moves up when there is a second line. BLOCK rows use that second line for
   * the block's name.
   */
  private void drawRow(class_332 ctx, Row r, int x, int y, int w, int mx, int my) {
    ctx.method_25294(x, y, x + w, y + ROW_H, ROW);
    border(ctx, x, y, w, ROW_H, CYAN);
    // tek satırlıysa başlık ortalansın
    boolean twoLine = r.sub() != null || r.kind() == Kind.BLOCK;
    // Single-line rows put the title at y + 11, roughly centred in the 30-unit row.
    ctx.method_51439(field_22793, class_2561.method_43470(r.title()).method_27694(s -> s.method_10982(true)), x + 8,
        twoLine ? y + 5 : y + 11, WHITE, false);
    if (r.sub() != null)
      ctx.method_51433(field_22793, r.sub(), x + 8, y + 17, GRAY, false);

    int right = x + w - 8;
    switch (r.kind()) {
      case TOGGLE -> {
        // The knob sits at the right end when on and at the left end when off.
        boolean on = bool(r.key());
        int tx = right - 28, ty = y + 8;
        ctx.method_25294(tx, ty, tx + 28, ty + 14, on ? CYAN : DARK);
        int kx = on ? tx + 15 : tx + 1;
        ctx.method_25294(kx, ty + 1, kx + 12, ty + 13, KNOB);
      }
      case STEP -> {
        // Minus at right - 70 and plus at right - 14; the value is centred between them.
        int bx2 = right - 14, bx1 = right - 70, ty = y + 8;
        stepBtn(ctx, bx1, ty, "-", hover(mx, my, bx1, ty, 14, 14));
        stepBtn(ctx, bx2, ty, "+", hover(mx, my, bx2, ty, 14, 14));
        ctx.method_27534(field_22793, class_2561.method_43470(fmt(r)), (bx1 + 14 + bx2) / 2, ty + 3, WHITE);
      }
      case BLOCK -> {
        // Resolves the block from the id string stored in edit, then shows its item icon and name.
        class_2248 b = class_7923.field_41175.method_10223(class_2960.method_12829(str(r.key())));
        ctx.method_51427(new class_1799(b.method_8389()), right - 90, y + 7);
        drawWhiteButton(ctx, right - 66, y + 7, 66, r.button(), mx, my);
        ctx.method_51439(field_22793, b.method_9518(), x + 8, y + 17, GRAY, false);
      }
      case DROPDOWN -> {
        // Starts from labels[0] and switches to the label whose option equals the shown value.
        String cur = shown(r.key());
        String label = r.labels()[0];
        for (int i = 0; i < r.options().length; i++)
          if (r.options()[i].equals(cur))
            label = r.labels()[i];
        // Covers soundMode while a song plays: "kapali" matches none of its options, so the label
        // would otherwise stay at labels[0].
        if (cur.equals("kapali"))
          label = "Kapalı";
        String t = label + "  ▼";
        int tw = field_22793.method_1727(t);
        ctx.method_51433(field_22793, t, right - tw, y + 11, hover(mx, my, right - tw, y + 6, tw, 18) ? 0xFF7FF0F7 : CYAN, false);
      }
      case BUTTON -> drawWhiteButton(ctx, right - 66, y + 7, 66, r.button(), mx, my);
    }
  }

  /** Açık dropdown listesi — seçilen renkli. */
  private void drawPopup(class_332 ctx, int mx, int my) {
    // Draws at most POP_MAX items starting at popScroll.
    String[] o = popup.options();
    String[] l = popup.labels();
    int n = Math.min(POP_MAX, o.length);
    int h = n * POP_ITEM + 4;
    // Moves the list up when needed so its bottom stays 8 units above the panel's bottom edge;
    // popupY repeats this formula for clicks.
    int y = Math.min(popY, py + ph - 8 - h);
    ctx.method_51448().method_22903();
    // Moves drawing forward on the depth axis so the list covers the rows and buttons below it.
    ctx.method_51448().method_46416(0, 0, 400); // en üstte
    ctx.method_25294(popX, y, popX + popW, y + h, 0xF5101418);
    border(ctx, popX, y, popW, h, CYAN);
    // The ▶ marker follows the raw value stored in edit.
    String cur = str(popup.key());
    for (int i = 0; i < n; i++) {
      // Stops early when the scrolled window runs past the last option.
      int k = i + popScroll;
      if (k >= o.length)
        break;
      int iy = y + 2 + i * POP_ITEM;
      boolean sel = o[k].equals(cur);
      boolean hv = hover(mx, my, popX + 1, iy, popW - 2, POP_ITEM);
      if (hv)
        ctx.method_25294(popX + 1, iy, popX + popW - 1, iy + POP_ITEM, 0x5535D0DC);
      ctx.method_51433(field_22793, (sel ? "▶ " : "  ") + l[k], popX + 6, iy + 3, sel ? CYAN : WHITE, false);
    }
    if (o.length > POP_MAX) { // scrollbar
      int track = h - 4;
      // For the 17 soundMode options: h = 144, track = 140, thumb = 140*10/17 = 82, and its top
      // moves through 58 units as popScroll goes from 0 to 7.
      int thumb = Math.max(8, track * POP_MAX / o.length);
      int ty = y + 2 + (track - thumb) * popScroll / Math.max(1, o.length - POP_MAX);
      ctx.method_25294(popX + popW - 4, ty, popX + popW - 2, ty + thumb, CYAN);
    }
    ctx.method_51448().method_22909();
  }

  /**
   * Must match the top computed in drawPopup, or clicks would land on the wrong option.
   */
  private int popupY() {
    int h = Math.min(POP_MAX, popup.options().length) * POP_ITEM + 4;
    return Math.min(popY, py + ph - 8 - h);
  }

  private void drawWhiteButton(class_332 ctx, int x, int y, int w, String label, int mx, int my) {
    ctx.method_25294(x, y, x + w, y + 16, hover(mx, my, x, y, w, 16) ? 0xFFDDF8FA : 0xFFF5F5F5);
    ctx.method_51433(field_22793, label, x + (w - field_22793.method_1727(label)) / 2, y + 4, 0xFF101010, false);
  }

  private void stepBtn(class_332 ctx, int x, int y, String s, boolean h) {
    ctx.method_25294(x, y, x + 14, y + 14, h ? CYAN_DIM : 0xFF161616);
    border(ctx, x, y, 14, 14, CYAN);
    ctx.method_27534(field_22793, class_2561.method_43470(s), x + 7, y + 3, CYAN);
  }

  /**
   * Four one-unit strips along the inside edges of the rectangle.
   */
  static void border(class_332 ctx, int x, int y, int w, int h, int c) {
    ctx.method_25294(x, y, x + w, y + 1, c);
    ctx.method_25294(x, y + h - 1, x + w, y + h, c);
    ctx.method_25294(x, y, x + 1, y + h, c);
    ctx.method_25294(x + w - 1, y, x + w, y + h, c);
  }

  /**
   * Half-open bounds, so a point on the right or bottom edge is outside.
   */
  static boolean hover(double mx, double my, int x, int y, int w, int h) {
    return mx >= x && my >= y && mx < x + w && my < y + h;
  }

  /**
   * A missing key counts as false, so the first toggle click stores true.
   */
  private boolean bool(String k) {
    return edit.has(k) && edit.get(k).getAsBoolean();
  }

  /**
   * Static, so it is shared by every SettingsScreen and kept after closing.
   */
  static String lastDizme = "soundplus"; // piyanodan dönüşte geri dönecek ses

  /** Dropdown gösterimi — ses/şarkı birbirini kapatır. */
  private String shown(String k) {
    // Sound and song exclude each other on screen. While soundMode is "piyano" the sound row shows
    // off; otherwise the song row shows off, whatever song is stored.
    boolean piano = "piyano".equals(str("soundMode"));
    if (k.equals("soundMode") && piano)
      return "kapali"; // şarkı açıkken ses kapalı
    if (k.equals("song") && !piano)
      return "kapali"; // şarkı ses modunda kapalı
    return str(k);
  }

  /** Seçimi ata — şarkı seçince ses seçeneğini kapat, "Kapalı"ya dönünce geri getir. */
  private void pick(String k, String v) {
    // Example: soundMode "pop", then song X is picked, so lastDizme = "pop", song = X and
    // soundMode = "piyano". Picking "kapali" afterwards sets soundMode back to "pop" and leaves
    // song unchanged. Picking a sound option directly writes soundMode, which leaves piano mode.
    if (k.equals("song")) {
      if (v.equals("kapali")) {
        if ("piyano".equals(str("soundMode")))
          edit.addProperty("soundMode", lastDizme); // piyano kapalı → dizme sesi geri gelir
        return;
      }
      if (!"piyano".equals(str("soundMode")))
        lastDizme = str("soundMode"); // dizme sesi seçiliydi → hatırla
      edit.addProperty("song", v);
      edit.addProperty("soundMode", "piyano");
      return;
    }
    edit.addProperty(k, v);
  }

  /**
   * Returns an empty string for a missing key, which matches no dropdown option.
   */
  private String str(String k) {
    return edit.has(k) ? edit.get(k).getAsString() : "";
  }

  private double num(String k) {
    return edit.has(k) ? edit.get(k).getAsDouble() : 0;
  }

  /**
   * Fractional steps show one decimal, so hudScale 1.2 gives "1.2x". Integer steps are rounded, so
   * countdown 10 gives "10 sn".
   */
  private String fmt(Row r) {
    double v = num(r.key());
    // Locale.ROOT keeps the decimal separator a dot in every locale.
    String s = r.step() < 1 ? String.format(Locale.ROOT, "%.1f", v) : String.valueOf((int) Math.round(v));
    return s + r.suffix();
  }

  /**
   * Handles only the left button. The checks run in this order: open popup, close mark, tabs,
   * bottom buttons, then rows.
   */
  @Override
  public boolean method_25402(double rmx, double rmy, int button) {
    // Input arrives in real screen coordinates and is divided by SCALE to reach the panel's unscaled
    // layout space.
    double mouseX = rmx / SCALE;
    double mouseY = rmy / SCALE;
    if (button != 0)
      return super.method_25402(rmx, rmy, button);
    // Any left click closes the list, but only a click inside it picks an option.
    if (popup != null) { // açık dropdown
      int y = popupY();
      int n = Math.min(POP_MAX, popup.options().length);
      if (hover(mouseX, mouseY, popX, y + 2, popW, n * POP_ITEM)) {
        // A click 30 units below the list top gives item 30/14 = 2, the third visible item, which
        // is then shifted by popScroll.
        int k = (int) ((mouseY - y - 2) / POP_ITEM) + popScroll;
        if (k >= 0 && k < popup.options().length)
          pick(popup.key(), popup.options()[k]);
      }
      popup = null;
      return true;
    }
    if (hover(mouseX, mouseY, px + pw - 18, py + 4, 14, 14)) {
      method_25419();
      return true;
    }
    int tw = (pw - 20) / TABS.length;
    for (int i = 0; i < TABS.length; i++)
      if (hover(mouseX, mouseY, px + 10 + i * tw, py + 24, tw, 18)) {
        // Switching tabs resets scroll and recomputes the layout, because panel height depends on
        // the row count.
        tab = i;
        scroll = 0;
        method_25426();
        return true;
      }
    int bw = (pw - 30) / 2, by = py + ph - 32;
    if (hover(mouseX, mouseY, px + 10, by, bw, 22)) {
      method_25419();
      return true;
    }
    if (hover(mouseX, mouseY, px + 20 + bw, by, bw, 22)) {
      // Only this button sends edit; Kapat, the close mark and the menu key close without sending
      // it.
      BlokClient.sendSave(edit.toString());
      method_25419();
      return true;
    }
    int top = contentTop(), bottom = contentBottom();
    // Clicks above or below the content area must not reach rows that are scrolled out of view.
    if (mouseY < top || mouseY > bottom)
      return super.method_25402(rmx, rmy, button);

    List<Row> rows = rows();
    // Same row width and right edge as in drawing, so hit boxes match what is drawn.
    int w = pw - 20 - (maxScroll > 0 ? 6 : 0), x = px + 10, right = x + w - 8;
    for (int i = 0; i < rows.size(); i++) {
      int ry = top + i * (ROW_H + GAP) - scroll;
      Row r = rows.get(i);
      // Any click on a row is consumed, even if it misses the row's control.
      if (!hover(mouseX, mouseY, x, ry, w, ROW_H))
        continue;
      switch (r.kind()) {
        // A click anywhere on a toggle row flips it.
        case TOGGLE -> edit.addProperty(r.key(), !bool(r.key()));
        case STEP -> {
          int bx1 = right - 70, bx2 = right - 14, ty = ry + 8;
          // The hit areas reach 3 units around each 14-unit button, making them 20 by 20.
          int dir = hover(mouseX, mouseY, bx1 - 3, ty - 3, 20, 20) ? -1
              : hover(mouseX, mouseY, bx2 - 3, ty - 3, 20, 20) ? 1 : 0;
          if (dir != 0) {
            // When method_25442 returns true the change is ten steps: tntLimit goes up by 10,
            // still capped at 500.
            double st = r.step() * (method_25442() ? 10 : 1);
            double v = Math.max(r.min(), Math.min(r.max(), num(r.key()) + dir * st));
            // Rounding to one decimal keeps repeated 0.1 steps from gathering floating-point
            // error; integer steps are stored as ints.
            if (r.step() < 1)
              edit.addProperty(r.key(), Math.round(v * 10) / 10.0);
            else
              edit.addProperty(r.key(), (int) Math.round(v));
          }
        }
        case BLOCK -> {
          // Only the "Blok Seç" button opens the picker; it gets this screen, the row key and the
          // title.
          if (hover(mouseX, mouseY, right - 66, ry + 7, 66, 16))
            field_22787.method_1507(new BlockPickerScreen(this, r.key(), r.title()));
        }
        case DROPDOWN -> {
          popup = r;
          // The list is placed right-aligned just under the row, at most 200 units wide.
          popW = Math.min(200, w - 20);
          popX = x + w - popW - 4;
          popY = ry + ROW_H - 2; // satırın altında
          String cur = shown(r.key());
          int at = 0;
          for (int k = 0; k < r.options().length; k++)
            if (r.options()[k].equals(cur))
              at = k;
          // Scrolls so the current option sits about five items down. With 17 options and the
          // current index 12, popScroll = min(7, 7) = 7; at index 3 it is 0. Lists of 10 or fewer
          // give a negative bound, which max raises to 0.
          popScroll = Math.max(0, Math.min(at - 5, r.options().length - POP_MAX));
        }
        case BUTTON -> {
          // The action runs only when the white button itself is hit.
          if (hover(mouseX, mouseY, right - 66, ry + 7, 66, 16))
            r.action().run();
        }
      }
      return true;
    }
    return super.method_25402(rmx, rmy, button);
  }

  @Override
  public boolean method_25401(double mx, double my, double amount) {
    // While the list is open the wheel moves it by one option per step, whatever the amount.
    if (popup != null) { // açık dropdown listesi kaydırmalı
      // With 10 or fewer options the upper bound is negative, so popScroll stays 0.
      popScroll = Math.max(0, Math.min(popup.options().length - POP_MAX, popScroll - (int) Math.signum(amount)));
      return true;
    }
    // Each wheel unit moves the panel 20 units, and clampScroll keeps the result within
    // 0..maxScroll.
    scroll -= (int) (amount * 20);
    clampScroll();
    return true;
  }

  @Override
  public boolean method_25404(int keyCode, int scanCode, int modifiers) {
    // Key code 256 is ESC in GLFW; while a list is open it only closes that list, not the screen.
    if (popup != null && keyCode == 256) { // ESC: dropdown'u kapat, panele dön
      popup = null;
      return true;
    }
    // The key that matches BlokClient.menuKey closes the screen without saving, and menuKeyWasDown
    // is set on BlokClient first.
    if (BlokClient.menuKey.method_1417(keyCode, scanCode)) {
      BlokClient.menuKeyWasDown = true;
      method_25419();
      return true;
    }
    return super.method_25404(keyCode, scanCode, modifiers);
  }
}
