// Stand-in for Mojang's OggAudioStream (1.20.1): checks the Ogg capture pattern and keeps the bytes; nothing is decoded or heard.
package com.mojang.blaze3d.audio;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.client.sounds.AudioStream;

public class OggAudioStream implements AudioStream {
    private final byte[] data;

    public OggAudioStream(InputStream input) throws IOException {
        this.data = input.readAllBytes();
        if (data.length < 4 || data[0] != 'O' || data[1] != 'g' || data[2] != 'g' || data[3] != 'S')
            throw new IOException("Failed to read Ogg file: no capture pattern");
    }

    /** Stand-in: the stream's bytes. */
    public byte[] bytes() {
        return data;
    }

    @Override
    public void close() {
    }
}
