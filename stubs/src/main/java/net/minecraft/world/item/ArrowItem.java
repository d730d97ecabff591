// Stand-in for Minecraft's ArrowItem (1.20.1): ammunition.
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }
}
