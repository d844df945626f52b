/*
 * End-to-end checks for Survivor through launcher scripts: the hello message, server-driven tags,
 * cards and titles, name tags drawn in the world, photo loading, and hardcore hearts. START turns
 * the mode on with a b:1 packet. tag builds a b:2 packet for one entity with a kind, a name and an
 * address list separated by newlines. Assertions read positions and colours straight from the
 * transcript, so they change whenever the drawing code does.
 */
package dev.biton.survivormod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Play.after;
import static standin.Play.count;
import static standin.Play.run;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import standin.Play;

/** One test a Survivor job (../shared/jobs.md S1-S6), played through the launcher. */
class SurvivorJobsTest {
    static final String JOIN = "connect localhost:25565";
    static final String START = "packet biton:survivor b:1";

    static String tag(int id, int kind, String name, String urls) {
        return "packet biton:survivor b:2 i:" + id + " b:" + kind + " s:" + name + " s:'" + urls + "'";
    }

    @Test void s1JoinSaysHello() throws Exception {
        assertTrue(run(JOIN).contains("send biton:survivorc 01  |.|"));
    }

    @Test void s2ServerStateTagsUntagsAndIsClearedOnDisconnect() throws Exception {
        // Entity 6 is tagged, then untagged by b:3, and a card arrives by b:5. The b:4 packet
        // gives an int where a string is read, so its length of 99 runs past the end of the
        // packet.
        String out = run(JOIN, START, "entity 5 0.5 65 5.5", "entity 6 0.5 65 8.5", tag(5, 1, "Ali", ""),
                tag(6, 1, "Veli", ""), "packet biton:survivor b:3 i:6", "packet biton:survivor b:5 s:Ay s:selam b:0 s:''",
                "packet biton:survivor b:4 i:99", "render", "disconnect", JOIN, "render");
        String first = out.substring(0, out.indexOf("> disconnect"));
        assertTrue(first.contains("worldtext \"Ali\"") && !first.contains("worldtext \"Veli\"") && first.contains("text \"selam\""));
        assertTrue(out.contains("Survivor paketi okunamad\u0131: java.lang.IndexOutOfBoundsException"));
        // After rejoining, the frame has neither tag quads nor the card text.
        assertFalse(after(out, "render").contains("quad") || after(out, "render").contains("selam"));
    }

    @Test void s3NameTagsShowPhotoRingNameAndHealthFarOnesFirstWithinDist() throws Exception {
        // Entity 5 is 5 blocks away with the extra values 10 20, entity 6 is 20 away, and entity
        // 7, at z 90, is beyond the draw distance.
        String out = after(run(JOIN, START, "entity 5 0.5 65 5.5 10 20", "entity 6 0.5 65 20.5", "entity 7 0.5 65 90",
                tag(5, 1, "Ali", ""), tag(6, 2, "Veli", ""), tag(7, 0, "Uzak", ""), "wait 1000", "render"), "render");
        // The farther tag is drawn first, so nearer tags end up on top.
        assertTrue(out.indexOf("worldtext \"Veli\"") < out.indexOf("worldtext \"Ali\""));
        assertFalse(out.contains("Uzak"));
        // Both tags share foto/1; the kind 1 ring is green, and the bar from x 0.00 to 0.55 is
        // drawn in #FFFFC21F.
        assertEquals(2, count(out, "quad entity_translucent_see_through biton_survivor:foto/1 "));
        assertTrue(out.contains("biton_survivor:halka (0.57 2.15 5.00) (0.57 1.01 5.00) (-0.57 1.01 5.00) (-0.57 2.15 5.00) #FF3DFF7A"));
        assertTrue(out.contains("(0.55 0.66 5.00) (0.55 0.59 5.00) (0.00 0.59 5.00) (0.00 0.66 5.00) #FFFFC21F"));
    }

    @Test void s4PhotoTakesTheFirstWorkingAddressAsAMippedCircle() throws Exception {
        String base = Play.serveImages();
        File png = File.createTempFile("foto", ".png");
        // Addresses are tried in order: missing.png fails and good.png is used, so biton:logo is
        // never reached.
        String out = run(JOIN, START, "entity 5 0.5 65 5.5", tag(5, 1, "Ali", base + "/missing.png\\n" + base + "/good.png\\nbiton:logo"),
                "wait 2000", "render", "save biton_survivor:foto/1 " + png);
        assertTrue(out.contains("texture biton_survivor:foto/1 64x64 mips 2"));
        assertTrue(out.contains("texture biton_survivor:halka 512x512 mips 5"));
        BufferedImage img = ImageIO.read(png);
        // The saved 64x64 photo is cut to a circle: the corner pixel is fully transparent and the
        // centre (32, 32) is opaque.
        assertEquals(0, img.getRGB(0, 0) >>> 24);
        assertEquals(255, img.getRGB(32, 32) >>> 24);
    }

    @Test void s5HudShowsEventCardsAndTheBigTitleWhileItStays() throws Exception {
        String out = run(JOIN, START, "packet biton:survivor b:5 s:Ayşe s:kazandı b:2 s:''",
                "packet biton:survivor b:6 s:BAŞLADI i:16711680 s:'alt yazı' i:-1 i:60000", "wait 500", "render",
                "packet biton:survivor b:6 s:BİTTİ i:255 s:son i:-1 i:1", "wait 20", "render");
        String first = out.substring(0, out.lastIndexOf("> render"));
        assertTrue(first.contains("fill 4 4 7 24 #FFFFC21F") && first.contains("texture biton_survivor:foto/1 10 4 30 24"));
        assertTrue(first.contains("text \"**Ayşe**\" 34 10 #FFFFFFFF") && first.contains("text \"kazandı\" 66 10"));
        // top is 80 on this screen, so the doubled title sits at 62 and the subtitle at 84;
        // subtitle colour -1 shows as #FFFFFFFF.
        assertTrue(first.contains("text \"BAŞLADI\" 171 62 #FFFF0000 x2") && first.contains("text \"alt yazı\" 189 84 #FFFFFFFF"));
        assertFalse(after(out, "render").contains("BİTTİ"));
    }

    @Test void s6HardcoreHeartsFollowTheHcSettingWhileOn() throws Exception {
        // Hardcore hearts need both the mode on and hc true: normal before START, hardcore after
        // it, and normal again once hc is false.
        String out = run(JOIN, "packet biton:survivor b:4 s:'{\"hc\":true}'", "render", START, "render",
                "packet biton:survivor b:4 s:'{\"hc\":false}'", "render");
        assertTrue(out.matches("(?s).*hearts normal.*> packet biton:survivor b:1\n.*hearts hardcore.*hearts normal.*"));
    }
}
