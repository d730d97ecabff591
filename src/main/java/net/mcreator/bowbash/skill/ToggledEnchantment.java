package net.mcreator.bowbash.skill;

import net.mcreator.bowbash.Features;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

/**
 * A mod enchantment switched by the ENCHANTMENTS feature: while it is off the enchantment is not
 * offered anywhere (enchanting table, books, trades, random loot); otherwise the vanilla defaults.
 */
public abstract class ToggledEnchantment extends Enchantment {
	protected ToggledEnchantment(Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
		super(rarity, category, slots);
	}

	private static boolean on() {
		return Features.on(Features.Feature.ENCHANTMENTS);
	}

	/** isDiscoverable: random enchanting and loot. */
	@Override
	public boolean m_6592_() {
		return on() && super.m_6592_();
	}

	/** isTradeable */
	@Override
	public boolean m_6594_() {
		return on() && super.m_6594_();
	}

	@Override
	public boolean isAllowedOnBooks() {
		return on() && super.isAllowedOnBooks();
	}

	@Override
	public boolean canApplyAtEnchantingTable(ItemStack stack) {
		return on() && super.canApplyAtEnchantingTable(stack);
	}
}
