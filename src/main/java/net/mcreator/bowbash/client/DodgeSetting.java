package net.mcreator.bowbash.client;

import net.mcreator.bowbash.Features;
import net.minecraft.client.OptionInstance;

/** The auto-dodge setting shown under Auto dodge; its value is kept with the client's feature choices. */
public final class DodgeSetting {
    private static final String KEY = "dodge_setting";
    private static OptionInstance<Boolean> option;

    private DodgeSetting() {
    }

    /** The same instance on every call, so the screen can find its widget. */
    public static OptionInstance<?> option() {
        if (option == null)
            option = OptionInstance.m_257874_("features.bowbash." + KEY, OptionInstance.m_231498_(),
                    Features.choice(KEY), value -> Features.choose(KEY, value));
        return option;
    }
}
