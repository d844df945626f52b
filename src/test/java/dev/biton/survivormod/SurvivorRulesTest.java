/*
 * Checks of the rules under the Survivor jobs: packet string lengths, per-tag display settings,
 * placeholder photos, and the photo cache limit. Script cases run through Play.run and read the
 * transcript, and saved textures are reopened with ImageIO to check their pixels.
 */
package dev.biton.survivormod;

import static dev.biton.survivormod.SurvivorJobsTest.JOIN;
import static dev.biton.survivormod.SurvivorJobsTest.START;
import static dev.biton.survivormod.SurvivorJobsTest.tag;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Play.count;
import static standin.Play.run;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

import standin.Play;

/** The rules that Survivor's jobs rest on. */
class SurvivorRulesTest {
    @Test void stringsLongerThanTheRestOfThePacketAreRefused() {
        class_310 client = new class_310();
        // Tag 4 announces a 5-byte string but only 2 bytes follow; this case and a length of -1
        // both end in IndexOutOfBoundsException from State.read.
        class_2540 tooLong = new class_2540(Unpooled.buffer()).writeByte(4).writeInt(5).writeBytes("{}".getBytes());
        assertThrows(IndexOutOfBoundsException.class, () -> State.read(client, tooLong));
        class_2540 negative = new class_2540(Unpooled.buffer()).writeByte(4).writeInt(-1);
        assertThrows(IndexOutOfBoundsException.class, () -> State.read(client, negative));
    }

    @Test void tagSettingsTurnOffSeeThroughNameAndHealthAndScaleTheTag() throws Exception {
        // The c object turns off see-through drawing, the name and the health bar, and sets size
        // 200. The ring's half-width doubles from 0.57 to 1.14, and no #C0000000 fill is drawn.
        String out = Play.after(run(JOIN, START, "entity 5 0.5 65 5.5",
                "packet biton:survivor b:4 s:'{\"c\":{\"through\":false,\"name\":false,\"health\":false,\"size\":200}}'",
                tag(5, 1, "Ali", ""), "wait 1000", "render"), "render");
        assertTrue(out.contains("quad entity_translucent biton_survivor:halka (1.14 "));
        assertFalse(out.contains("see_through") || out.contains("worldtext") || out.contains("#C0000000"));
    }

    @Test void aPhotoWithNoWorkingAddressGetsAColouredPlaceholder() throws Exception {
        File png = File.createTempFile("yer", ".png");
        // Only a missing address is given, so after the wait foto/1 is a 256x256 placeholder with
        // 4 mip levels whose pixel at (128, 200) is not black.
        String out = run(JOIN, START, tag(5, 1, "Ali", Play.serveImages() + "/missing.png"), "wait 1500",
                "save biton_survivor:foto/1 " + png);
        assertTrue(out.contains("texture biton_survivor:foto/1 256x256 mips 4"));
        assertNotEquals(0, ImageIO.read(png).getRGB(128, 200) & 0xFFFFFF);
    }

    @Test void atMost48PhotosAreKeptAndThoseInUseStay() throws Exception {
        // Tag 1 takes the first photo; 50 cards then each name a different address that cannot
        // load, so 51 placeholder photos are made.
        List<String> script = new ArrayList<>(List.of(JOIN, START, tag(1, 0, "A", ""), "wait 500"));
        for (int i = 1; i <= 50; i++) script.add("packet biton:survivor b:5 s:K s:t b:0 s:u" + i);
        script.add("wait 4000");
        String out = run(script.toArray(String[]::new));
        // 51 photos against a limit of 48 means 3 are destroyed. foto/2, the first card's photo,
        // is among them, while foto/1 stays because the tag still uses it.
        assertEquals(51, count(out, "texture biton_survivor:foto/\\d+ 256x256"));
        assertEquals(3, count(out, "texture destroyed"));
        assertEquals(1, count(out, "texture destroyed biton_survivor:foto/2\n"));
        assertFalse(out.contains("texture destroyed biton_survivor:foto/1\n"));
    }
}
