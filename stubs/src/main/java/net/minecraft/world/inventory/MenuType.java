// Stand-in for Minecraft's MenuType (1.20.1) with Forge's IForgeMenuType: builds a menu on the client side.
package net.minecraft.world.inventory;

import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraftforge.common.extensions.IForgeMenuType;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet flags) {
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
    }
}
