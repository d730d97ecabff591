package net.mcreator.bowbash.skill;

import java.util.UUID;

import net.mcreator.bowbash.anim.Augments;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Armor skill effects: turns the {@link Skills} levels on worn armor into stamina scaling, damage and
 * fall-damage changes, and attribute modifiers.
 *
 * <p>A skill scales with the number of matching steps counted across the four armor slots
 * ({@code worn}), each step adding its own per-step amount. Three families are handled here:</p>
 * <ul>
 *   <li><b>Stamina</b> — {@link #staminaCostScale(Player)} scales action stamina costs and
 *       {@link #staminaRegenScale(Player)} scales the recovery rate, both on top of the augment scales.</li>
 *   <li><b>Attribute perks</b> ({@link ItemAttributeModifierEvent}) — modifiers added per armor piece
 *       in its own slot (tempered toughness, steady / anchored knockback resistance, ironhide health,
 *       the anchored / flexible move-speed terms).</li>
 *   <li><b>Damage reactions</b> — cushioned's and shock absorbers' fall cut, valor's bonus damage,
 *       reinforced's and fortress's damage-taken cut, and barbed's reflect, all read off the worn totals.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class ArmorEffects {
	/**
	 * Armor slots only, so held items never feed the worn totals. Order is irrelevant because the
	 * counts are only summed.
	 */
	private static final EquipmentSlot[] WORN = new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	/** Stamina regen bonus per LINKED RINGS step, stamina-cost cuts per LIGHT WEAVE / PADDING step, move-speed bonus per FLEXIBLE step. */
	private static final float LINKED_RINGS = 0.03f, LIGHT_WEAVE = 0.02f, FLEXIBLE = 0.01f, PADDING = 0.02f;
	/** Stamina regeneration bonus per SUPPLE step. */
	private static final float SUPPLE = 0.04f;
	/** Barbed: fraction of the damage a direct attacker deals you reflected back, per step. */
	private static final float BARBED = 0.05f;
	/** Cushioned: fall damage removed per step. */
	private static final float CUSHIONED = 0.04f;
	/** Reinforced: incoming-damage cut per step. */
	private static final float REINFORCED = 0.015f;
	/** Valor: bonus damage per step on the wearer's direct player attacks; anchored's move-speed cost. */
	private static final float VALOR = 0.015f, ANCHORED_SLOW = 0.01f;
	/** Shock absorbers: fall-damage cut per step (stacks on cushioned). */
	private static final float SHOCK_ABSORBERS = 0.125f;
	/** Second breath: ticks cut from the stamina regen delay per step. */
	private static final int SECOND_BREATH = 2;
	/** Vigor (enchant): action stamina regen bonus per level, +3%. */
	private static final float VIGOR = 0.03f;

	/** Attribute perks, added per worn armor piece. */
	private static final float TEMPERED = 0.5f;   // armor toughness per step
	/**
	 * Knockback resistance per STEADY step, on the same attribute as ANCHORED's resistance term.
	 * Four steps give 0.1.
	 */
	private static final float STEADY = 0.025f;
	/** FORTRESS: incoming-damage cut per step. */
	private static final float FORTRESS = 0.025f;
	/** FORTRESS also raises action stamina costs per step. */
	private static final float FORTRESS_STAMINA = 0.015f;
	private static final float IRONHIDE = 1.0f;   // +1 fixed max-health per step
	private static final float ANCHORED = 0.05f;  // flat knockback resistance per step (the move-speed cost is ANCHORED_SLOW)

	private ArmorEffects() {}

	/** Total steps of this upgrade carried by the items in the four armor slots. */
	public static int worn(LivingEntity entity, SkillTree.Upgrade skill) {
		// An entity with nothing skilled in any armor slot totals 0. Steps on different pieces add
		// up, so two helmets' worth can never stack but helmet plus boots can.
		int n = 0;
		for (EquipmentSlot slot : WORN) n += Skills.count(entity.m_6844_(slot), skill);
		return n;
	}

	// ==================================== stamina ====================================

	/** Multiplier on every action's stamina cost from the worn LIGHT WEAVE / PADDING / FORTRESS and the generic STAMINA upgrades (never below 0.5), times the augment stamina-cost scale. */
	public static float staminaCostScale(Player player) {
		// FORTRESS can push the cut negative, which makes the scale rise above 1. For example, 2
		// LIGHT WEAVE, 1 PADDING and 4 FORTRESS give 0.04 + 0.02 - 0.06 = 0, so the scale is 1.
		float cut = LIGHT_WEAVE * worn(player, SkillTree.Upgrade.LIGHT_WEAVE)
				+ PADDING * worn(player, SkillTree.Upgrade.PADDING)
				// FORTRESS raises the cost per step.
				- FORTRESS_STAMINA * worn(player, SkillTree.Upgrade.FORTRESS);
		// The 0.5 floor is applied before the augment factor, so the final scale can drop below
		// 0.5 when that factor is under 1. For example, a cut of 0.3 with STAMINA 0.3 gives 0.4,
		// which becomes 0.5.
		return Math.max(0.5f, 1f - cut - GenericUpgrades.total(player, SkillTree.Stat.STAMINA))
				* Augments.staminaCostScale(player);
	}

	/** Multiplier on passive stamina regeneration from the worn LINKED RINGS / SUPPLE and the VIGOR enchant (combined, on top of the augment regen scale). */
	public static float staminaRegenScale(Player player) {
		// The bonuses add before the augment factor multiplies them. For example, 2 LINKED RINGS
		// and 1 SUPPLE give 1 + 0.06 + 0.04 = 1.10.
		return (1f + LINKED_RINGS * worn(player, SkillTree.Upgrade.LINKED_RINGS)
				+ SUPPLE * worn(player, SkillTree.Upgrade.SUPPLE)
				// VIGOR: +3% per level of the enchant on the worn set.
				+ VIGOR * MoreEnchants.worn(player, MoreEnchants.VIGOR))
				* Augments.staminaRegenScale(player);
	}

	/** Ticks cut from the stamina regeneration delay, per worn SECOND BREATH step. */
	public static int regenDelayCut(Player player) {
		// There is no upper bound here. For example, 3 steps cut 6 ticks.
		return SECOND_BREATH * worn(player, SkillTree.Upgrade.SECOND_BREATH);
	}

	// ==================================== damage reactions ====================================

	@SubscribeEvent
	public static void onHurt(LivingHurtEvent event) {
		LivingEntity victim = event.getEntity();
		if (victim.m_9236_().m_5776_()) return;
		if (victim instanceof Player player) {
			// Incoming-damage cut from the worn REINFORCED / FORTRESS, never below half the damage.
			float cut = 1f - REINFORCED * worn(player, SkillTree.Upgrade.REINFORCED) - FORTRESS * worn(player, SkillTree.Upgrade.FORTRESS);
			// Skipping when the cut is 1 leaves the amount untouched for unskilled wearers.
			if (cut < 1f) event.setAmount(event.getAmount() * Math.max(0.5f, cut));
			// Barbed: a direct attacker takes a slice of the damage they dealt you, as thorns damage;
			// thorns hits themselves are never reflected.
			int barbed = worn(player, SkillTree.Upgrade.BARBED);
			// The reflect reads the amount after the cut above, so it scales the reduced hit.
			// Refusing thorns sources also stops two barbed wearers from bouncing the reflected
			// damage back and forth.
			if (barbed > 0 && event.getSource().m_7639_() instanceof LivingEntity attacker
					&& event.getSource().m_7640_() == attacker && attacker != player
					&& !event.getSource().m_276093_(DamageTypes.f_268440_))
				attacker.m_6469_(player.m_269291_().m_269374_(player), event.getAmount() * BARBED * barbed);
		}
		// Valor: the wearer's own direct player attacks hit 1.5% per step harder.
		if (event.getSource().m_7639_() instanceof Player attacker && event.getSource().m_7640_() == attacker
				&& event.getSource().m_276093_(DamageTypes.f_268464_)) {
			// Reads the attacker's armor, not the victim's. For example, 3 steps give ×1.045, and
			// 0 steps leave ×1.
			int valor = worn(attacker, SkillTree.Upgrade.VALOR);
			event.setAmount(event.getAmount() * (1f + VALOR * valor));
		}
	}

	/**
	 * Fall-damage reduction from the worn CUSHIONED (+4% per step) and SHOCK ABSORBERS (+12.5% per
	 * step). They stack additively, clamped to a full cut.
	 */
	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		if (!(event.getEntity() instanceof Player player)) return;
		// For example, 2 CUSHIONED and 2 SHOCK ABSORBERS give 0.08 + 0.25 = 0.33, so the
		// multiplier is 0.67. Eight SHOCK ABSORBERS steps alone clamp to 0.
		float reduce = CUSHIONED * worn(player, SkillTree.Upgrade.CUSHIONED)
				+ SHOCK_ABSORBERS * worn(player, SkillTree.Upgrade.SHOCK_ABSORBERS);
		// Multiplying into the existing multiplier keeps any other listener's change.
		if (reduce > 0) event.setDamageMultiplier(event.getDamageMultiplier() * Mth.m_14036_(1f - reduce, 0f, 1f));
	}

	// ==================================== attribute perks ====================================

	@SubscribeEvent
	public static void onAttributes(ItemAttributeModifierEvent event) {
		ItemStack stack = event.getItemStack();
		// Only skilled armor, and only in its own armor slot.
		if (!(stack.m_41720_() instanceof ArmorItem armor)) return;
		// The event is raised for every slot a stack is queried in. Matching the armor's own slot
		// keeps a held or misplaced piece from granting these perks.
		if (event.getSlotType() != armor.m_40402_() || SkillTree.kindOf(stack) == null) return;
		EquipmentSlot slot = event.getSlotType();
		// add() skips a zero total, so an unranked stat adds nothing here.
		add(event, slot, SkillTree.Upgrade.TEMPERED, Attributes.f_22285_,
				TEMPERED * Skills.count(stack, SkillTree.Upgrade.TEMPERED), AttributeModifier.Operation.ADDITION);
		add(event, slot, SkillTree.Upgrade.STEADY, Attributes.f_22278_,
				STEADY * Skills.count(stack, SkillTree.Upgrade.STEADY), AttributeModifier.Operation.ADDITION);
		// A flat +1 max-health per IRONHIDE step.
		add(event, slot, SkillTree.Upgrade.IRONHIDE, Attributes.f_22276_,
				IRONHIDE * Skills.count(stack, SkillTree.Upgrade.IRONHIDE), AttributeModifier.Operation.ADDITION);
		// ANCHORED: +5% flat knockback resist per step vs a 1% move-speed debit per step.
		add(event, slot, SkillTree.Upgrade.ANCHORED, Attributes.f_22278_,
				ANCHORED * Skills.count(stack, SkillTree.Upgrade.ANCHORED), AttributeModifier.Operation.ADDITION);
		// A negative MULTIPLY_TOTAL amount. For example, 2 steps give -0.02, so move speed ×0.98.
		add(event, slot, SkillTree.Upgrade.ANCHORED, Attributes.f_22279_,
				-ANCHORED_SLOW * Skills.count(stack, SkillTree.Upgrade.ANCHORED), AttributeModifier.Operation.MULTIPLY_TOTAL);
		// FLEXIBLE is the flip side: +1% move speed per step.
		add(event, slot, SkillTree.Upgrade.FLEXIBLE, Attributes.f_22279_,
				FLEXIBLE * Skills.count(stack, SkillTree.Upgrade.FLEXIBLE), AttributeModifier.Operation.MULTIPLY_TOTAL);
	}

	/** Adds one attribute modifier for an upgrade; a zero amount adds nothing, so it's safe to call when a piece carries no such skill. */
	private static void add(ItemAttributeModifierEvent event, EquipmentSlot slot, SkillTree.Upgrade skill, Attribute attribute, double amount, AttributeModifier.Operation operation) {
		// Exact zero only: a negative amount, such as ANCHORED's slow, is still added.
		if (amount == 0) return;
		// Deterministic per (skill, attribute, slot), so the same piece always yields the same modifier id.
		UUID id = UUID.nameUUIDFromBytes(("bowbash_armor_" + skill.id() + "_" + attribute.m_22087_() + "_" + slot.m_20751_()).getBytes());
		event.addModifier(attribute, new AttributeModifier(id, "BowBash " + skill.id(), amount, operation));
	}
}
