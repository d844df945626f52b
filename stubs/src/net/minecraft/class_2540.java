/*
 * Wraps ByteBuf rather than extending it, offering only these calls. bytes() copies without moving
 * the reader index.
 */
package net.minecraft;

import io.netty.buffer.ByteBuf;

/** Stand-in for the game's PacketByteBuf (no part of the mods): its bytes live in a Netty ByteBuf. */
public final class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 writeByte(int v) {
        buf.writeByte(v);
        return this;
    }

    public class_2540 writeInt(int v) {
        buf.writeInt(v);
        return this;
    }

    public class_2540 writeBytes(byte[] b) {
        buf.writeBytes(b);
        return this;
    }

    public byte readByte() {
        return buf.readByte();
    }

    public int readInt() {
        return buf.readInt();
    }

    public class_2540 readBytes(byte[] b) {
        buf.readBytes(b);
        return this;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    /** The readable bytes, left in place. */
    public byte[] bytes() {
        byte[] b = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), b);
        return b;
    }
}
