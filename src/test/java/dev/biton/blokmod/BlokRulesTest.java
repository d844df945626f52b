/*
 * Direct checks, mostly without the launcher, of the rules the Blok Dizme jobs depend on: cell
 * indexing in BlokState, packet string limits, the settings panel's steppers and song list, and
 * the block picker search. Screens are built with a fresh client and laid out with method_25423 at
 * 427 by 240 before clicks are sent. The last case uses Play.run for placement rules. config
 * writes straight into BlokState, so the tests share that static state.
 */
package dev.biton.blokmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Play.count;
import static standin.Play.run;

import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

import standin.Play;

/** The rules that Blok Dizme's jobs rest on. */
class BlokRulesTest {
    static final float SCALE = SettingsScreen.SCALE;
    final class_310 client = new class_310();

    static void config(String json) {
        BlokState.setConfig(JsonParser.parseString(json).getAsJsonObject());
    }

    /**
     * Writes each int as four big-endian bytes into a fresh buffer.
     */
    static class_2540 buf(int... ints) {
        class_2540 b = new class_2540(Unpooled.buffer());
        for (int i : ints) b.writeInt(i);
        return b;
    }

    @Test void cellIndexItsInverseAndTheLayerThirds() {
        config("{\"ox\":-5,\"oy\":64,\"oz\":3,\"W\":10,\"H\":9,\"layer2\":\"minecraft:glass\",\"layer3\":\"minecraft:air\"}");
        class_2338 p = new class_2338(-3, 65, 6);
        assertEquals(132, BlokState.cellAt(p));
        assertEquals(p, BlokState.posOf(132));
        // x 5 is ox + W and y 73 is oy + H, the first positions past the far edges, and y 63 is
        // one below oy; all of them give -1.
        assertEquals(-1, BlokState.cellAt(new class_2338(5, 65, 6)));
        assertEquals(-1, BlokState.cellAt(new class_2338(-5, 73, 3)));
        assertEquals(-1, BlokState.cellAt(new class_2338(-5, 63, 3)));
        var stone = class_7923.field_41175.method_10223(class_2960.method_12829("minecraft:stone")).method_9564();
        var glass = class_7923.field_41175.method_10223(class_2960.method_12829("minecraft:glass")).method_9564();
        // Layers change every 300 cells: 299 is still stone, 300 through 599 are glass, and cell
        // 600 comes back as stone.
        assertSame(stone, BlokState.layerState(299));
        assertSame(glass, BlokState.layerState(300));
        assertSame(glass, BlokState.layerState(599));
        assertSame(stone, BlokState.layerState(600));
    }

    @Test void stringsOverTheCapAreRefusedAndBadCountsDropThePacket() {
        // Lengths of 65537 and -1 are refused; a length of 2 followed by two bytes reads back as
        // the string.
        assertThrows(IllegalArgumentException.class, () -> BlokState.str(buf(65_537)));
        assertThrows(IllegalArgumentException.class, () -> BlokState.str(buf(-1)));
        assertEquals("ab", BlokState.str(buf(2).writeBytes("ab".getBytes())));
        // CELLS is emptied first so that the final check sees only what these two packets add; the
        // second is a b:3 packet whose count is -1.
        BlokState.CELLS.clear();
        BlokState.read(client, buf(1, 5, 7).writeByte(0));
        class_2540 bad = new class_2540(Unpooled.buffer()).writeByte(3).writeInt(1).writeInt(-1);
        BlokState.read(client, bad);
        // Packet effects can be queued as client tasks, so the tasks are run before checking.
        client.runTasks();
        assertTrue(BlokState.CELLS.isEmpty());
    }

    /**
     * Turns panel coordinates into screen coordinates by multiplying them by SCALE.
     */
    private static void click(SettingsScreen s, double x, double y) {
        s.method_25402(x * SCALE, y * SCALE, 0);
    }

    @Test void stepperClampsStepsTenfoldWithShiftAndRoundsToOneDecimal() {
        config("{\"hudScale\":0.2,\"cps\":95}");
        SettingsScreen.tab = 0;
        SettingsScreen s = new SettingsScreen();
        s.method_25423(client, 427, 240);
        click(s, 465, 166);
        // The text "0.3" shows the value was rounded to one decimal rather than left as
        // 0.30000000000000004.
        assertEquals("0.3", s.edit.get("hudScale").toString());
        // 0.3 - 0.1 gives 0.2, and a second step stays at 0.2, the lower bound.
        click(s, 409, 166);
        click(s, 409, 166);
        assertEquals("0.2", s.edit.get("hudScale").toString());
        SettingsScreen.tab = 4;
        s.method_25423(client, 427, 240);
        // Holding 340 in HELD makes the step tenfold: 95 + 10 is clamped to 100, and the next step
        // without it gives 99.
        class_3675.HELD.add(340);
        click(s, 471, 166);
        class_3675.HELD.clear();
        assertEquals("100", s.edit.get("cps").toString());
        click(s, 415, 166);
        assertEquals("99", s.edit.get("cps").toString());
    }

    @Test void choosingASongTurnsTheSoundOffAndKapaliBringsItBack() {
        config("{\"soundMode\":\"pop\",\"songs\":[{\"id\":\"s1\",\"name\":\"Song 1\",\"nps\":\"8\"}]}");
        SettingsScreen.tab = 3;
        SettingsScreen s = new SettingsScreen();
        s.method_25423(client, 427, 240);
        click(s, 200, 160); // the song row opens its list
        click(s, 300, 216); // third option: s1
        assertEquals("piyano", s.edit.get("soundMode").getAsString());
        assertEquals("s1", s.edit.get("song").getAsString());
        // Options are 14 panel units apart: 188 is the first and 216 the third.
        click(s, 200, 160);
        click(s, 300, 188); // first option: Kapalı
        // Choosing Kapalı restores pop, the mode that was set before the song was chosen.
        assertEquals("pop", s.edit.get("soundMode").getAsString());
    }

    @Test void pickerSearchLowersTurkishAndReadsUnderscoresAsSpaces() {
        config("{}");
        SettingsScreen parent = new SettingsScreen();
        // Mixed case with a space, and plain capitals, both find minecraft:oak_planks as the first
        // result at (40, 80); the picker gets raw coordinates here, not the scaled click helper.
        for (String query : new String[] {"Oak Planks", "OAK"}) {
            BlockPickerScreen p = new BlockPickerScreen(parent, "floor", "Zemin");
            p.method_25423(client, 427, 240);
            for (char c : query.toCharArray()) p.method_25400(c, 0);
            p.method_25402(40, 80, 0);
            assertEquals("minecraft:oak_planks", parent.edit.get("floor").getAsString());
        }
        BlockPickerScreen p = new BlockPickerScreen(parent, "floor", "Zemin");
        p.method_25423(client, 427, 240);
        for (char c : "WHITE".toCharArray()) p.method_25400(c, 0);
        p.method_25402(40, 80, 0);
        assertEquals("minecraft:oak_planks", parent.edit.get("floor").getAsString());
    }

    @Test void placingSkipsThePlayersOwnCellsAndTheClickerPlacesCpsOver20ATick() throws Exception {
        // The player stands at z 4.5 next to the stone at z 5 and clicks with two different view
        // angles; no 03 message may be sent for either.
        String own = run(BlokJobsTest.JOIN, BlokJobsTest.config(""), "fill 0 65 5 0 66 5 minecraft:stone",
                "player 0.5 65 4.5 0 60", "use click", "tick", "player 0.5 65 4.5 0 20", "use click", "tick");
        assertEquals(0, count(own, "send biton:blokc 03"));
        String held = run(BlokJobsTest.JOIN, BlokJobsTest.config(",\"clicker\":true,\"cps\":40"),
                "block 0 66 12 minecraft:stone", "use down", "tick", "tick");
        assertEquals(4, count(held, "send biton:blokc 03"));
        assertTrue(held.contains("set 0 66 8 minecraft:stone"));
    }
}
