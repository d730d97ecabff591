package net.mcreator.bowbash.skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** Armour enchantments beside the weapon ones of {@link SkillEnchants}: VIGOR (see ArmorEffects.staminaRegenScale). */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MoreEnchants {
	private static final EquipmentSlot[] WORN = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/** {@code bowbash:vigor}; null until registration. */
	public static Enchantment VIGOR;

	private MoreEnchants() {}

	/** The enchantment's levels summed over the four worn armour pieces; 0 for a null enchantment. */
	public static int worn(Player player, Enchantment enchantment) {
		if (enchantment == null) return 0;
		int levels = 0;
		for (EquipmentSlot slot : WORN) levels += EnchantmentHelper.m_44843_(enchantment, player.m_6844_(slot));
		return levels;
	}

	@SubscribeEvent
	public static void register(RegisterEvent event) {
		event.register(ForgeRegistries.Keys.ENCHANTMENTS, helper -> {
			VIGOR = new Vigor();
			helper.register(new ResourceLocation("bowbash", "vigor"), VIGOR);
		});
	}

	/** Armour enchantment; faster stamina regeneration per level on the worn set. */
	private static class Vigor extends ToggledEnchantment {
		Vigor() {
			super(Rarity.UNCOMMON, EnchantmentCategory.ARMOR, WORN);
		}

		@Override
		public int m_6586_() {
			return 3;
		}
	}
}
