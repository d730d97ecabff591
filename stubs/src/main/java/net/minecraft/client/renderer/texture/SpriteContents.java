// Stand-in for Minecraft's SpriteContents (1.20.1): a sprite's image, read from the classpath assets when present,
// else the missing-texture pattern.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;

public class SpriteContents {
    private final NativeImage image;

    /**
     * Loads the image itself from the name, unlike Minecraft, whose constructor is handed an
     * already loaded image with its frame size and animation data.
     */
    public SpriteContents(ResourceLocation name) {
        this.image = load(name);
    }

    private static NativeImage load(ResourceLocation name) {
        String file = "/assets/" + name.m_135827_() + "/textures/" + name.m_135815_() + ".png";
        try (InputStream in = SpriteContents.class.getResourceAsStream(file)) {
            BufferedImage png = in == null ? null : ImageIO.read(in);
            if (png != null) {
                NativeImage image = new NativeImage(png.getWidth(), png.getHeight(), false);
                for (int y = 0; y < png.getHeight(); y++)
                    for (int x = 0; x < png.getWidth(); x++) {
                        int argb = png.getRGB(x, y);
                        image.m_84988_(x, y, argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16);
                    }
                return image;
            }
        } catch (Exception ignored) {
            // falls through to the missing texture
        }
        NativeImage missing = new NativeImage(16, 16, false);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                missing.m_84988_(x, y, (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000);
        return missing;
    }

    /** Forge: the sprite's source image */
    public NativeImage getOriginalImage() {
        return image;
    }
}
