package net.mcreator.bowbash.skill;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Generic stat upgrades: sums each {@link SkillTree.Stat} over the held items and worn armor and
 * applies it where the effect lives — as attribute modifiers ({@link ItemAttributeModifierEvent}) for
 * attack speed, armor, toughness, health, move speed and knockback resistance, and as event hooks for
 * resist, damage, lifesteal and crit.
 *
 * <p>Always-on upgrades feed {@link #of} / {@link #total}; upgrades gated by a
 * {@link SkillTree.Condition} are only counted by {@link #when}.</p>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class GenericUpgrades {
	/**
	 * Both hands plus armor, unlike ArmorEffects' armor-only list.
	 */
	private static final EquipmentSlot[] ALL = new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	private GenericUpgrades() {}

	/** Sum of one stat's always-on bonus across a single stack's own levels; upgrades with a concrete {@link SkillTree.Condition} are left out. */
	public static float of(ItemStack stack, SkillTree.Stat stat) {
		SkillTree.Kind kind = SkillTree.kindOf(stack);
		if (kind == null) return 0;
		float total = 0;
		for (SkillTree.Upgrade u : SkillTree.Upgrade.values()) {
			if (u.kind != kind || u.stat != stat) continue;
			// Conditional upgrades are left to when(), so they are never counted twice.
			if (u.condition != SkillTree.Condition.ALWAYS) continue;
			// For example, a perStep of 0.05 at 3 steps adds 0.15.
			total += u.perStep * Skills.count(stack, u);
		}
		return total;
	}

	/** A stat's always-on bonus summed over both hands and the four armor slots. */
	public static float total(LivingEntity entity, SkillTree.Stat stat) {
		float total = 0;
		// Counts each stack only in its own slot, as onAttributes does.
		for (EquipmentSlot slot : ALL) {
			ItemStack stack = entity.m_6844_(slot);
			if (ownSlot(stack, slot)) total += of(stack, stat);
		}
		return total;
	}

	/**
	 * The total including every {@link SkillTree.Condition}-gated contribution: for a player, each
	 * upgrade counts when its condition holds for the player, the target and the damage source. For
	 * any other entity this is just {@link #total}.
	 */
	public static float when(LivingEntity entity, SkillTree.Stat stat, @Nullable LivingEntity target, @Nullable DamageSource source) {
		// Non-players only ever get the always-on part.
		if (!(entity instanceof Player player)) return total(entity, stat);
		float total = 0;
		for (EquipmentSlot slot : ALL) {
			ItemStack stack = entity.m_6844_(slot);
			SkillTree.Kind kind = SkillTree.kindOf(stack);
			if (kind == null || !ownSlot(stack, slot)) continue;
			for (SkillTree.Upgrade u : SkillTree.Upgrade.values()) {
				if (u.kind != kind || u.stat != stat) continue;
				int count = Skills.count(stack, u);
				// The condition is tested only for ranked upgrades. It may receive a null target
				// or source.
				if (count > 0 && u.condition.test(player, target, source)) total += u.perStep * count;
			}
		}
		return total;
	}

	/**
	 * <b>Resist</b> — damage a player takes is cut by their RESIST total, resolved against the
	 * attacker when it is a living entity, up to 75%.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onResist(LivingHurtEvent event) {
		// LOW priority, so this runs after ArmorEffects' normal-priority cut and multiplies the
		// already-reduced amount. For example, 10 cut to 8.4, then RESIST 0.3, gives 5.88.
		if (!(event.getEntity() instanceof Player player) || player.m_9236_().m_5776_()) return;
		float pct = when(player, SkillTree.Stat.RESIST,
				event.getSource().m_7639_() instanceof LivingEntity attacker ? attacker : null,
				event.getSource());
		// Cap the resist total so a real hit always does *something* and damage never turns into healing.
		if (pct > 0) event.setAmount(event.getAmount() * (1f - Math.min(0.75f, pct)));
	}

	/**
	 * <b>Damage</b> — the attacking player's DAMAGE total scales their outgoing hit.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onHurt(LivingHurtEvent event) {
		// Self-hits never boost themselves.
		if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().m_5776_() || player == event.getEntity()) return;
		float bonus = when(player, SkillTree.Stat.DAMAGE, event.getEntity(), event.getSource());
		// For example, a bonus of 0.2 turns a 10 hit into 12.
		if (bonus > 0) event.setAmount(event.getAmount() * (1f + bonus));
	}

	/**
	 * <b>Lifesteal</b> — heals the attacking player for their LIFESTEAL fraction of the damage dealt.
	 */
	@SubscribeEvent
	public static void onDamage(LivingDamageEvent event) {
		if (!(event.getSource().m_7639_() instanceof Player player) || player.m_9236_().m_5776_() || player == event.getEntity()) return;
		float pct = when(player, SkillTree.Stat.LIFESTEAL, event.getEntity(), event.getSource());
		// Heals a fraction of this event's amount. For example, 8 damage at 0.1 heals 0.8.
		if (pct > 0) player.m_5634_(event.getAmount() * pct);
	}

	/**
	 * <b>CRIT</b> — a critical hit deals a fraction more. Scales the {@link CriticalHitEvent} damage
	 * modifier only when the attack already qualifies (a vanilla crit or one already allowed), so
	 * setting the modifier can never itself force a crit on a hit that otherwise wasn't one.
	 */
	@SubscribeEvent
	public static void onCrit(CriticalHitEvent event) {
		if (!event.isVanillaCritical() && event.getResult() != Event.Result.ALLOW) return;
		// There is no damage source here, so conditions see null for it.
		float pct = when(event.getEntity(), SkillTree.Stat.CRIT,
				event.getTarget() instanceof LivingEntity target ? target : null, null);
		// Multiplicative on the current modifier. For example, 1.5 × (1 + 0.2) = 1.8.
		if (pct > 0) event.setDamageModifier(event.getDamageModifier() * (1f + pct));
	}

	@SubscribeEvent
	public static void onAttributes(ItemAttributeModifierEvent event) {
		ItemStack stack = event.getItemStack();
		SkillTree.Kind kind = SkillTree.kindOf(stack);
		if (kind == null) return;
		EquipmentSlot slot = event.getSlotType();
		if (!ownSlot(stack, slot)) return;
		// MULTIPLY_TOTAL amounts are fractions. For example, 0.1 gives ×1.1 attack speed.
		add(event, slot, SkillTree.Stat.ATTACK_SPEED, Attributes.f_22283_, AttributeModifier.Operation.MULTIPLY_TOTAL, of(stack, SkillTree.Stat.ATTACK_SPEED));
		add(event, slot, SkillTree.Stat.ARMOR, Attributes.f_22284_, AttributeModifier.Operation.ADDITION, of(stack, SkillTree.Stat.ARMOR));
		add(event, slot, SkillTree.Stat.TOUGHNESS, Attributes.f_22285_, AttributeModifier.Operation.ADDITION, of(stack, SkillTree.Stat.TOUGHNESS));
		add(event, slot, SkillTree.Stat.HEALTH, Attributes.f_22276_, AttributeModifier.Operation.ADDITION, of(stack, SkillTree.Stat.HEALTH));
		add(event, slot, SkillTree.Stat.MOVE, Attributes.f_22279_, AttributeModifier.Operation.MULTIPLY_TOTAL, of(stack, SkillTree.Stat.MOVE));
		add(event, slot, SkillTree.Stat.KNOCKBACK, Attributes.f_22278_, AttributeModifier.Operation.ADDITION, of(stack, SkillTree.Stat.KNOCKBACK));
	}

	/** Armor counts only in its own armor slot; a held item in the main hand, or in the offhand for gauntlets, shields and bucklers. */
	private static boolean ownSlot(ItemStack stack, EquipmentSlot slot) {
		SkillTree.Kind kind = SkillTree.kindOf(stack);
		return (stack.m_41720_() instanceof ArmorItem armor) ? slot == armor.m_40402_()
				: (slot == EquipmentSlot.MAINHAND
				|| (slot == EquipmentSlot.OFFHAND && (kind == SkillTree.Kind.GAUNTLET || kind == SkillTree.Kind.SHIELD || kind == SkillTree.Kind.BUCKLER)));
	}

	/** Adds one attribute modifier for a stat; a zero amount adds nothing, so it's safe to call when a piece carries no such skill. */
	private static void add(ItemAttributeModifierEvent event, EquipmentSlot slot, SkillTree.Stat stat, Attribute attribute, AttributeModifier.Operation operation, float amount) {
		if (amount == 0) return;
		// Deterministic per (stat, slot), so the same piece always yields the same modifier id.
		UUID id = UUID.nameUUIDFromBytes(("bowbash_stat_" + stat.name() + "_" + slot.m_20751_()).getBytes());
		event.addModifier(attribute, new AttributeModifier(id, "BowBash " + stat.name().toLowerCase(Locale.ROOT), amount, operation));
	}

}
