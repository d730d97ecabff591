/*
 * Gates enchantments behind skill-tree nodes and registers six custom enchantments. Each tree node
 * lists enchantment ids, and the tier indices a player holds (from Skills.globalNodes) decide
 * which gated ids they may use and up to what level. These caps are enforced in three ways: a
 * stamp written onto the player's weapons every 20 ticks, a trim of freshly enchanted table
 * results, and an anvil listener that refuses over-cap merges. Every check allows everything when
 * the ENCHANT_LOCKS feature is off, and onHit applies the custom hit effects only while
 * ENCHANTMENTS is on.
 */
package net.mcreator.bowbash.skill;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.armor.Gauntlets;
import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.WaraxeItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Registered on the Forge event bus so onAnvil receives anvil updates; onPlayerTick and onHit
 * carry no subscription and run only when called from elsewhere in the mod.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class SkillEnchants {
	private SkillEnchants() {}

	/** Every enchantment id granted by the nodes of a tree. */
	public static Set<ResourceLocation> gated(SkillTree.Kind kind) {
		// A new set is built on each call, so an id listed by several nodes appears once.
		Set<ResourceLocation> out = new HashSet<>();
		for (SkillTree.Node n : kind.nodes())
			out.addAll(n.enchantments());
		return out;
	}

	/**
	 * The enchantments a player currently holds of a line — granted by every mapped
	 * node they've taken.
	 */
	public static Set<ResourceLocation> unlocked(Player player, SkillTree.Kind kind) {
		Set<ResourceLocation> out = new HashSet<>();
		List<SkillTree.Node> nodes = kind.nodes();
		// Tier 0 and tiers past the end of the node list are skipped, so an out-of-range tier
		// grants nothing.
		for (int tier : Skills.globalNodes(player, kind))
			if (tier > 0 && tier < nodes.size())
				out.addAll(nodes.get(tier).enchantments());
		return out;
	}

	/**
	 * The highest level cap the player has for each enchantment: how many times the
	 * player holds a node granting it, taking the highest count among its nodes.
	 */
	public static Map<ResourceLocation, Integer> unlockedLevels(Player player, SkillTree.Kind kind) {
		Map<ResourceLocation, Integer> out = new HashMap<>();
		// held counts how often each tier index appears, e.g. tiers [2, 2, 3] give {2=2, 3=1}.
		Map<Integer, Integer> held = new HashMap<>();
		List<SkillTree.Node> nodes = kind.nodes();
		for (int tier : Skills.globalNodes(player, kind))
			if (tier > 0 && tier < nodes.size())
				held.merge(tier, 1, Integer::sum);
		// Each id takes the largest count among the nodes granting it: if nodes 2 and 3 both list
		// an id, its cap is max(2, 1) = 2. Ids from no held node are absent rather than 0.
		for (var entry : held.entrySet())
			for (ResourceLocation id : nodes.get(entry.getKey()).enchantments())
				out.merge(id, entry.getValue(), Math::max);
		return out;
	}

	/** The highest level this player may take an enchantment of (any level when enforcement is off). */
	private static int allowedLevel(Player player, SkillTree.Kind kind, Enchantment ench) {
		if (!Features.on(Features.Feature.ENCHANT_LOCKS))
			return Integer.MAX_VALUE;
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
		// Any enchantment without a registry id, or one that no node of this tree lists, passes at
		// any level.
		if (id == null || !gated(kind).contains(id))
			return Integer.MAX_VALUE;
		// A gated id the player holds no node for yields 0, so every level of it exceeds the cap.
		return unlockedLevels(player, kind).getOrDefault(id, 0);
	}

	/** Whether an item's own stamp allows an enchantment. */
	public static boolean allowed(ItemStack stack, Enchantment ench) {
		if (!Features.on(Features.Feature.ENCHANT_LOCKS))
			return true;
		SkillTree.Kind kind = SkillTree.kindOf(stack);
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
		// Items outside every tree, unregistered enchantments and ungated ids pass; a gated id
		// needs a matching stamp entry.
		if (kind == null || id == null || !gated(kind).contains(id))
			return true;
		CompoundTag tag = stack.m_41783_();
		// An item with no tag has never been stamped, so each gated enchantment is refused.
		if (tag == null)
			return false;
		for (Tag t : tag.m_128437_(STAMP_KEY, Tag.TAG_STRING)) {
			String entry = t.m_7916_();
			// Entries are "id@level" and only the part before '@' is compared, so the level cap is
			// not checked here; an entry with no '@' is compared whole. E.g. "bowbash:momentum@2"
			// matches the momentum id at any level.
			int at = entry.indexOf('@');
			if ((at < 0 ? entry : entry.substring(0, at)).equals(id.toString()))
				return true;
		}
		return false;
	}

	/** Applying side of {@link #allowed}: the player must have unlocked it. */
	private static boolean allowed(Player player, SkillTree.Kind kind, Enchantment ench) {
		if (!Features.on(Features.Feature.ENCHANT_LOCKS))
			return true;
		ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(ench);
		// Unlike allowedLevel, this asks only whether the id is held at all, not how many times.
		return id == null || !gated(kind).contains(id) || unlocked(player, kind).contains(id);
	}

	// --- player bookkeeping ---

	private static final String STAMP_KEY = "BowbashEnchantUnlocks";

	static void onPlayerTick(ServerPlayer player) {
		// Once a second: stamp the player's weapons so each item carries its unlocks.
		if (player.f_19797_ % 20 == 0) {
			// Stacks that belong to no tree return early inside stamp, so passing every slot costs
			// only a lookup.
			for (ItemStack s : player.m_150109_().f_35974_)
				stamp(player, s);
			for (ItemStack s : player.m_150109_().f_35976_)
				stamp(player, s);
			stamp(player, player.f_36096_.m_142621_());
		}
		// The table check runs on every call, not only on stamping ticks, so an enchanted result
		// is seen without waiting for the next stamp.
		if (player.f_36096_ instanceof EnchantmentMenu table)
			checkTable(player, table);
	}

	/**
	 * Stamps the item with the enchantments the player may currently take and the
	 * level cap of each, as "id@level" strings.
	 */
	private static void stamp(Player player, ItemStack stack) {
		// Non-tree items return before any tag is read or written.
		SkillTree.Kind kind = SkillTree.kindOf(stack);
		if (kind == null)
			return;
		ListTag list = new ListTag();
		// Sorting fixes the order so the comparison below compares content rather than HashMap
		// iteration order: two ids always come out in the same sequence.
		unlockedLevels(player, kind).entrySet().stream()
				.map(e -> e.getKey() + "@" + e.getValue()).sorted()
				.forEach(s -> list.add(StringTag.m_129297_(s)));
		// Only write when the value actually changed.
		CompoundTag tag = stack.m_41783_();
		if (tag != null && list.equals(tag.m_128437_(STAMP_KEY, Tag.TAG_STRING)))
			return;
		// An empty list is written only when the key is already present, which clears an old
		// stamp; items never stamped are left without the key.
		if (list.isEmpty() && !(tag != null && tag.m_128441_(STAMP_KEY)))
			return;
		stack.m_41784_().m_128365_(STAMP_KEY, list);
	}

	/** Strips disallowed or over-cap enchantments off a table result. */
	private static void checkTable(ServerPlayer player, EnchantmentMenu table) {
		// Only slot 0, the item being enchanted, is inspected.
		ItemStack stack = table.m_38853_(0).m_7993_();
		SkillTree.Kind kind = SkillTree.kindOf(stack);
		if (kind == null) {
			// Clearing here keeps a later weapon from being mistaken for one that was seen plain.
			PLAIN_IN_TABLE.remove(player.m_20148_());
			return;
		}
		Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(stack);
		if (enchants.isEmpty()) {
			// remember the weapon sat in the table unenchanted
			PLAIN_IN_TABLE.add(player.m_20148_());
			return;
		}
		// remove both tests and consumes the flag. Tick 1 sees the weapon plain and adds the flag;
		// tick 2 sees it enchanted, removes the flag and trims; tick 3 finds no flag and leaves
		// it. A weapon placed already enchanted is never stripped.
		if (!PLAIN_IN_TABLE.remove(player.m_20148_()))
			return;
		// Disallowed ids are dropped before capping, so no remaining entry is lowered to a cap of
		// 0.
		boolean changed = enchants.keySet().removeIf(e -> !allowed(player, kind, e));
		for (var entry : enchants.entrySet()) {
			int cap = allowedLevel(player, kind, entry.getKey());
			// E.g. a level 3 result with a cap of 2 is lowered to 2.
			if (entry.getValue() > cap) {
				entry.setValue(cap);
				changed = true;
			}
		}
		// The enchantments are written back only when something changed, so an unchanged item is
		// not rewritten every tick.
		if (changed)
			EnchantmentHelper.m_44865_(enchants, stack);
	}

	/** Players whose enchanting table last held an unenchanted skill weapon. */
	private static final Set<UUID> PLAIN_IN_TABLE = new HashSet<>();

	/** Anvil site: refuse gated books the player hasn't unlocked (or beyond their level cap). */
	@SubscribeEvent
	public static void onAnvil(AnvilUpdateEvent event) {
		SkillTree.Kind kind = SkillTree.kindOf(event.getLeft());
		// Only tree weapons in the left slot are checked; events without a player pass.
		if (kind == null || event.getPlayer() == null)
			return;
		ItemStack book = event.getRight();
		// Enchanted books keep their enchantments in a separate stored list, so books are read
		// from that list and any other right-hand item from its own enchantments.
		Map<Enchantment, Integer> incoming = book.m_41720_() instanceof EnchantedBookItem
				? EnchantmentHelper.m_44882_(EnchantedBookItem.m_41163_(book))
				: EnchantmentHelper.m_44831_(book);
		for (var entry : incoming.entrySet()) {
			Enchantment ench = entry.getKey();
			int had = EnchantmentHelper.m_44843_(ench, event.getLeft());
			// A locked enchantment the left item already carries is not refused here; only its
			// level is checked below.
			if (!allowed(event.getPlayer(), kind, ench) && had == 0) {
				event.setCanceled(true);
				return;
			}
			// The combined level: equal levels step up (vanilla merging).
			int would = had == entry.getValue() ? Math.min(ench.m_6586_(), had + 1)
					: Math.max(had, entry.getValue());
			// Only raises are checked, so a merge that adds nothing passes even above the cap.
			// With a cap of 2, would 3 > had 2 cancels, which leaves the anvil without a result.
			if (would > had && would > allowedLevel(event.getPlayer(), kind, ench)) {
				event.setCanceled(true);
				return;
			}
		}
	}

	// --- the enchantments ---

	public static Enchantment TEMPO_THEFT;
	/**
	 * These stay null until registration runs, which is why onHit checks each before use.
	 */
	public static Enchantment MOMENTUM;
	public static Enchantment ACCELERATING;
	public static Enchantment CHAIN_LIGHTNING;
	public static Enchantment ECHOING;
	public static Enchantment ADRENALINE;

	/** Fires on each melee hit: active effects scaled by the enchant levels on the weapon. */
	static void onHit(ServerPlayer player, ItemStack hand, LivingEntity target) {
		if (!Features.on(Features.Feature.ENCHANTMENTS))
			return;
		if (TEMPO_THEFT != null) {
			// Level 0 means the held item lacks the enchantment.
			int level = EnchantmentHelper.m_44843_(TEMPO_THEFT, hand);
			if (level > 0) {
				// Both effects last 40 ticks with amplifier level - 1, so level 1 gives base
				// strength; the target's effect records the player as its source, and the player's
				// own is non-ambient with hidden particles and a visible icon.
				target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 40, level - 1), player);
				player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, level - 1, false, false, true));
			}
		}
		if (MOMENTUM != null) {
			int level = EnchantmentHelper.m_44843_(MOMENTUM, hand);
			if (level > 0)
				SkillEffects.addMomentum(player, level);
		}
	}

	public static boolean isSkillWeapon(ItemStack hand) {
		// Any SwordItem or subclass counts, whatever its skill tree.
		return hand.m_41720_() instanceof SwordItem;
	}

	/** Dagger enchantment; its hit effect is applied in {@link #onHit}. */
	private static class TempoTheft extends ToggledEnchantment {
		TempoTheft(EnchantmentCategory category) {
			super(Rarity.RARE, category, new EquipmentSlot[] { EquipmentSlot.MAINHAND });
		}

		@Override
		public int m_6586_() {
			return 3;
		}

		@Override
		public int m_6183_(int level) {
			// Gives 10 for level 1, 20 for level 2 and 30 for level 3; the next method adds 25 to
			// these.
			return 10 + (level - 1) * 10;
		}

		@Override
		public int m_6175_(int level) {
			return this.m_6183_(level) + 25;
		}
	}

	/** Zweihander enchantment; adds momentum on hit (see {@link #onHit}). */
	private static class Momentum extends ToggledEnchantment {
		Momentum(EnchantmentCategory category) {
			super(Rarity.RARE, category, new EquipmentSlot[] { EquipmentSlot.MAINHAND });
		}

		@Override
		public int m_6586_() {
			return 3;
		}

		@Override
		public int m_6183_(int level) {
			// Same numbers as TempoTheft: level 3 gives 30 here and 55 below.
			return 10 + (level - 1) * 10;
		}

		@Override
		public int m_6175_(int level) {
			return this.m_6183_(level) + 25;
		}
	}

	/** Shared shape of the simpler enchantments, with a configurable max level. */
	private static class Plain extends ToggledEnchantment {
		/**
		 * Set per instance; registration passes 5 or 3.
		 */
		private final int maxLevel;

		Plain(Rarity rarity, EnchantmentCategory category, int maxLevel) {
			// Unlike the two hit enchantments, these list both hands.
			super(rarity, category, new EquipmentSlot[] { EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND });
			this.maxLevel = maxLevel;
		}

		@Override
		public int m_6586_() {
			return this.maxLevel;
		}

		@Override
		public int m_6183_(int level) {
			// Rises by 8 per level: level 5 gives 42, and 72 in the method below.
			return 10 + (level - 1) * 8;
		}

		@Override
		public int m_6175_(int level) {
			return this.m_6183_(level) + 30;
		}
	}

	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public static class SkillEnchantRegistration {
		@SubscribeEvent
		public static void register(RegisterEvent event) {
			// All six are created inside this callback, so the static fields are filled only when
			// the enchantment registry fires; each category's predicate decides which items accept
			// its enchantment.
			event.register(ForgeRegistries.Keys.ENCHANTMENTS, helper -> {
				// Each category decides which items can take the enchantment.
				TEMPO_THEFT = new TempoTheft(EnchantmentCategory.create("BOWBASH_DAGGER",
						item -> item instanceof DaggerItem));
				// Zweihander items qualify unless they are also WaraxeItem instances.
				MOMENTUM = new Momentum(EnchantmentCategory.create("BOWBASH_ZWEIHANDER",
						item -> item instanceof ZweihanderItem && !(item instanceof WaraxeItem)));
				helper.register(new ResourceLocation("bowbash", "tempo_theft"), TEMPO_THEFT);
				helper.register(new ResourceLocation("bowbash", "momentum"), MOMENTUM);
				ACCELERATING = new Accelerating(EnchantmentCategory.create("BOWBASH_GAUNTLET",
						item -> item instanceof Gauntlets.GauntletItem));
				helper.register(new ResourceLocation("bowbash", "accelerating"), ACCELERATING);

				// Swords other than longswords and zweihanders qualify, plus gauntlets, up to
				// level 5.
				CHAIN_LIGHTNING = new Plain(Enchantment.Rarity.RARE, EnchantmentCategory.create("BOWBASH_CHAIN_LIGHTNING",
						item -> (item instanceof SwordItem && !(item instanceof LongswordItem) && !(item instanceof ZweihanderItem))
								|| item instanceof Gauntlets.GauntletItem), 5);
				// Echoing fits longswords and non-waraxe zweihanders up to level 5; adrenaline
				// fits any non-waraxe sword up to level 3.
				ECHOING = new Plain(Enchantment.Rarity.RARE, EnchantmentCategory.create("BOWBASH_HEAVY_SWORD",
						item -> item instanceof LongswordItem || (item instanceof ZweihanderItem && !(item instanceof WaraxeItem))), 5);
				ADRENALINE = new Plain(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.create("BOWBASH_SWORD",
						item -> item instanceof SwordItem && !(item instanceof WaraxeItem)), 3);
				helper.register(new ResourceLocation("bowbash", "chain_lightning"), CHAIN_LIGHTNING);
				helper.register(new ResourceLocation("bowbash", "echoing"), ECHOING);
				helper.register(new ResourceLocation("bowbash", "adrenaline"), ADRENALINE);
			});
		}
	}

	/** Gauntlet enchantment. */
	private static class Accelerating extends ToggledEnchantment {
		Accelerating(EnchantmentCategory category) {
			super(Rarity.UNCOMMON, category, new EquipmentSlot[] { EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND });
		}

		@Override
		public int m_6586_() {
			return 3;
		}

		@Override
		public int m_6183_(int level) {
			// Level 1 gives 5 and level 3 gives 25; the next method adds 30.
			return 5 + (level - 1) * 10;
		}

		@Override
		public int m_6175_(int level) {
			return this.m_6183_(level) + 30;
		}
	}
}
