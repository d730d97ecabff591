// Stand-in for Minecraft's AudioStream (1.20.1).
package net.minecraft.client.sounds;

import java.io.Closeable;

public interface AudioStream extends Closeable {
}
