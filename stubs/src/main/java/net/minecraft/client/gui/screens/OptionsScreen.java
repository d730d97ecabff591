// Stand-in for Minecraft's OptionsScreen (1.20.1): the Options screen (Done goes back to the screen it came from).
package net.minecraft.client.gui.screens;

import javax.annotation.Nullable;

import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Unlike vanilla, only Done is built and the Options argument is ignored, so nothing is saved on
 * leaving.
 */
public class OptionsScreen extends Screen {
    @Nullable
    private final Screen lastScreen;

    public OptionsScreen(@Nullable Screen lastScreen, Options options) {
        super(Component.m_237115_("options.title"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> f_96541_.m_91152_(lastScreen))
                .m_252987_(f_96543_ / 2 - 100, f_96544_ / 6 + 168, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 15, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}
