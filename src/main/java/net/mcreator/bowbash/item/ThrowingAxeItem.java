package net.mcreator.bowbash.item;

import java.util.function.Consumer;

import net.mcreator.bowbash.client.ThirdPersonSwing;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Tier;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A light axe with its own skill tree. An AxeItem (never a sword or shield), so it swings like an
 * axe and counts as heavy.
 */
public class ThrowingAxeItem extends AxeItem {

    public ThrowingAxeItem(Tier tier, float attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(ThirdPersonSwing.extensions());
    }
}
