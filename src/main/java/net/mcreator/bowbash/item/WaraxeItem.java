package net.mcreator.bowbash.item;

import net.minecraft.world.item.Tier;

/**
 * A two-handed war axe. It is a ZweihanderItem, so it shares the zweihander's two-handed rules
 * (and its use); the swing code tells it apart by type.
 */
public class WaraxeItem extends ZweihanderItem {

    public WaraxeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }
}
