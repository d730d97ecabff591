// Stand-in for Mojang's OggAudioStream (1.20.1): checks the Ogg capture pattern and keeps the bytes; nothing is decoded or heard.
package com.mojang.blaze3d.audio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.AudioStream;

public class OggAudioStream implements AudioStream {
    private final byte[] data;
    private int read;

    public OggAudioStream(InputStream input) throws IOException {
        this.data = input.readAllBytes();
        if (data.length < 4 || data[0] != 'O' || data[1] != 'g' || data[2] != 'g' || data[3] != 'S')
            throw new IOException("Failed to read Ogg file: no capture pattern");
    }

    /** getFormat */
    @Override
    public AudioFormat m_6206_() {
        return new AudioFormat(44100F, 16, 1, true, false);
    }

    /** read: the raw bytes, as far as asked */
    @Override
    public ByteBuffer m_7118_(int size) {
        int n = Math.min(size, data.length - read);
        ByteBuffer buffer = ByteBuffer.wrap(data, read, n).slice();
        read += n;
        return buffer;
    }

    /** Stand-in: the stream's bytes. */
    public byte[] bytes() {
        return data;
    }

    @Override
    public void close() {
    }
}
