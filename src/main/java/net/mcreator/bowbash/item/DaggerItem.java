package net.mcreator.bowbash.item;

import java.util.function.Consumer;

import net.mcreator.bowbash.client.ThirdPersonSwing;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A short, fast blade. A plain SwordItem, so every sword rule applies; the swing code tells it
 * apart by type. Registered with the other melee weapons in {@link LongswordItem.Registration}.
 */
public class DaggerItem extends SwordItem {

    public DaggerItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(ThirdPersonSwing.extensions());
    }
}
