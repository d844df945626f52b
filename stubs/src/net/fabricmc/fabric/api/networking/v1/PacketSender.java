/*
 * PRINTER prints one line per packet and leaves the buffer unread.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** Stand-in for Fabric API's PacketSender (no part of the mods): prints each packet as hex and printable bytes. */
public interface PacketSender {
    PacketSender PRINTER = (channel, buf) -> {
        byte[] b = buf.bytes();
        StringBuilder hex = new StringBuilder(), text = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format(java.util.Locale.ROOT, " %02x", x));
            text.append(x >= 32 && x < 127 ? (char) x : '.');
        }
        System.out.println("send " + channel + hex + "  |" + text + "|");
    };

    void sendPacket(class_2960 channel, class_2540 buf);
}
