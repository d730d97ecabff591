// Stand-in for Minecraft's FriendlyByteBuf (1.20.1): wraps a real netty ByteBuf and delegates to it.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nullable;

import io.netty.buffer.ByteBuf;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    // netty's own methods the mod calls, delegated
    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }
    public byte readByte() { return source.readByte(); }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public long readLong() { return source.readLong(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public int readableBytes() { return source.readableBytes(); }
    public FriendlyByteBuf readBytes(byte[] dst) { source.readBytes(dst); return this; }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public FriendlyByteBuf writeVarInt(int value) { return m_130130_(value); }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public int readVarInt() { return m_130242_(); }

    /** writeByteArray */
    public FriendlyByteBuf m_130087_(byte[] array) {
        m_130130_(array.length);
        source.writeBytes(array);
        return this;
    }

    public FriendlyByteBuf writeByteArray(byte[] array) { return m_130087_(array); }

    /** readByteArray(maxLength) */
    public byte[] m_130101_(int maxLength) {
        int n = m_130242_();
        // Throws a plain RuntimeException; Minecraft throws netty's DecoderException with the same
        // message.
        if (n > maxLength) throw new RuntimeException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        byte[] out = new byte[n];
        source.readBytes(out);
        return out;
    }

    public byte[] readByteArray(int maxLength) { return m_130101_(maxLength); }

    /** writeVarIntArray */
    public FriendlyByteBuf m_130089_(int[] array) {
        m_130130_(array.length);
        for (int v : array) m_130130_(v);
        return this;
    }

    /** readVarIntArray(maxLength) */
    public int[] m_130116_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength) throw new RuntimeException("VarIntArray with size " + n + " is bigger than allowed " + maxLength);
        int[] out = new int[n];
        for (int i = 0; i < n; i++) out[i] = m_130242_();
        return out;
    }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return writeUtf(s, 32767); }

    public FriendlyByteBuf writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        return m_130087_(s.getBytes(StandardCharsets.UTF_8));
    }

    /** readUtf */
    public String m_130277_() { return readUtf(32767); }

    public String readUtf(int maxLength) {
        String s = new String(m_130101_(maxLength * 3), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        return s;
    }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }

    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130277_()); }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        // Writes the type byte and then the payload with no name; Minecraft's writeNbt writes an
        // empty name, two zero bytes, between them, so the bytes differ from the game's.
        if (tag == null) {
            source.writeByte(Tag.TAG_END);
            return this;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(Tag.TAG_COMPOUND);
            tag.m_6434_(out);
            source.writeBytes(bytes.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** readNbt */
    @Nullable
    public CompoundTag m_130260_() {
        // Reads back the format written here, so it expects no name; any non-zero first byte is
        // taken for a compound and there is no size cap, where Minecraft reads an empty name,
        // requires a compound and caps reading at 2097152 bytes.
        if (source.getByte(source.readerIndex()) == Tag.TAG_END) {
            source.readByte();
            return null;
        }
        byte[] rest = new byte[source.readableBytes()];
        source.getBytes(source.readerIndex(), rest);
        try {
            CountingStream counting = new CountingStream(rest);
            DataInputStream in = new DataInputStream(counting);
            in.readByte();
            CompoundTag tag = (CompoundTag) Tag.read(Tag.TAG_COMPOUND, in);
            source.skipBytes(counting.position());
            return tag;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final class CountingStream extends ByteArrayInputStream {
        CountingStream(byte[] data) { super(data); }

        int position() { return pos; }
    }
}
