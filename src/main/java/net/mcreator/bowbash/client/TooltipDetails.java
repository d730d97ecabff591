package net.mcreator.bowbash.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Folded tooltips: Shift shows them in full. Asked from common code fired on clients. */
public final class TooltipDetails {
    private TooltipDetails() {
    }

    /** The player asks for full tooltips: Shift is held. */
    public static boolean expanded() {
        return Screen.m_96638_();
    }

    /** The grey line saying to hold Shift. */
    public static Component hint() {
        return Component.m_237115_("tooltip.bowbash.hold_shift").m_130940_(ChatFormatting.GRAY);
    }
}
