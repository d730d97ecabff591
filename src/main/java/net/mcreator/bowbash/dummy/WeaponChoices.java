/*
 * Stores per-weapon skill picks in one item sub-tag, reads them back with defaults, and builds the
 * menu rows that show them. sectionsFor chooses rows by weapon kind: gauntlet, bow, or sword and
 * trident. Each row builder marks the active plate from the stored tag, and withLocks then adds
 * any unpaid unlock price. A click comes back as a button id to the public apply, which charges
 * weapon EXP once per id, records the id, and hands off to the private apply. The private apply's
 * id ranges must mirror the ids the builders hand out. Getters such as every, dashDistance,
 * rapidEvery and customEvery fall back to defaults when nothing is stored.
 */
package net.mcreator.bowbash.dummy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.armor.Gauntlets;
import net.mcreator.bowbash.dash.DashMove;
import net.mcreator.bowbash.fletching.UpgradeEffects;
import net.mcreator.bowbash.item.BowbashBowItem;
import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.WaraxeItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;

/**
 * Which optional skills a weapon rolls with. The picks are stored as small
 * integer tags under the item's "BowbashChoices" tag ("every Nth hit"):
 * 0 = off, 1 = random, N = every Nth hit. Some combos clash (two skills on
 * the same hit) and can't both be taken, a rule enforced here.
 */
public class WeaponChoices {
	/**
	 * Every value in this class lives under this one compound sub-tag, including the unlocked-id
	 * array. Readers treat a missing sub-tag as nothing chosen and fall back to defaults; writers
	 * create it on demand.
	 */
	private static final String ROOT_KEY = "BowbashChoices";

	// locking style and slow-mo effect (bow, own button rows)
	private static final String LOCK_KEY = "LockStyle";
	/**
	 * Both keys store an UpgradeEffects enum constant's name as a string. apply writes name(), and
	 * lockStyle and slowMoType parse it back, yielding null for text that names no constant.
	 */
	private static final String SLOW_MO_KEY = "SlowMo";
	/**
	 * Choices the player has unlocked by paying weapon EXP for them. Changing
	 * the pick is free once unlocked.
	 */
	private static final String UNLOCKED_KEY = "Unlocked";

	/** EXP price per hit count. */
	private static final int[] COUNT_COST = {0, 0, 10, 8, 6, 5, 4}; // off and random are free

	/** Price of the charge slam style. */
	private static final int CHARGE_SLAM_COST = 8;

	/** Dash distance levels: 20/40/60/80/100% — 60% the usual, free. */
	private static final int[] DISTANCE_COST = {5, 3, 0, 3, 5};
	/** Picking a lock style. */
	private static final int LOCK_STYLE_COST = 6;

	/** Picking a slow-mo effect. */
	private static final int SLOW_MO_COST = 8;

	/**
	 * Indexed by the stored distance level 0–4. DISTANCE_COST, the button offset from
	 * DISTANCE_BASE and COUNT_COLORS[2 + level] use the same index, so DISTANCE_COST must match
	 * this length and COUNT_COLORS must be at least two longer.
	 */
	private static final float[] DISTANCES = {0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
	/**
	 * Menu slots for the dash-distance picks (other option rows sit at 0–2 and
	 * 10–12, specials at 20–49).
	 */
	private static final int DISTANCE_BASE = 100;

	/**
	 * A level index, not a percent: DISTANCES[2] is 0.6. This is the level whose price is 0 and
	 * whose tooltip uses the "usual" key.
	 */
	private static final int DEFAULT_DISTANCE = 2; // 60% — the usual
	private static final String DISTANCE_KEY = "DashDistance";

	/** Button ids of the slam style row: 90 = normal slam, 91 = charge slam. */
	private static final int SLAM_STYLE_BASE = 90;

	/**
	 * Stored as a boolean. A missing key reads false, which means normal slam except on a
	 * zweihander.
	 */
	private static final String CHARGE_SLAM_KEY = "ChargeSlam";

	/** Accent colour per count: grey, purple, green, aqua, yellow, gold, red. */
	private static final int[] COUNT_COLORS = {
			0x9A9A9A, 0xAA55FF, 0x55FF55, 0x55FFFF, 0xFFFF55, 0xFFAA00, 0xFF5555
	};

	/** Plate colours of the gauntlet's uppercut picks. */
	public static final int UPPERCUT_COLOR = 0xFFAA00;
	public static final int HEAVY_UPPERCUT_COLOR = 0xFF5555;

	/**
	 * Chat-colour twin of COUNT_COLORS, indexed the same way by hit count. Callers index it
	 * directly with counts from the offered lists, all within 0–6.
	 */
	private static final ChatFormatting[] COUNT_TEXT = {
			ChatFormatting.GRAY, ChatFormatting.LIGHT_PURPLE, ChatFormatting.GREEN, ChatFormatting.AQUA,
			ChatFormatting.YELLOW, ChatFormatting.GOLD, ChatFormatting.RED
	};

	/**
	 * Each skill owns a ten-wide button row starting at base, with button = base + count. So slam
	 * every 4th hit is button 24, and x-cut's random pick is 41. key names the int stored under
	 * the root tag.
	 */
	public enum Special {
		SLAM(20, "SlamEvery"),
		THRUST(30, "ThrustEvery"),
		X_CUT(40, "XCutEvery");

		/** 1 in the menu: the skill fires on a random hit. */
		public static final int RANDOM = 1;

		public final int base;
		final String key;

		Special(int base, String key) {
			this.base = base;
			this.key = key;
		}

		/**
		 * Lower-cased constant name, spliced into translation keys such as choice.bowbash.x_cut.
		 */
		public String id() {
			return name().toLowerCase(Locale.ROOT);
		}

		/** Hit counts offered for the skill; 0 = off, 1 = random (X-cut only). */
		int[] counts() {
			// X-cut alone offers the random pick and drops 2. apply refuses any count missing from
			// this list, so the list also serves as the whitelist.
			return this == X_CUT ? new int[] {RANDOM, 0, 3, 4, 5, 6} : new int[] {0, 2, 3, 4, 5, 6};
		}

		/** Which weapon types offer the skill at all. */
		boolean offeredFor(ItemStack weapon) {
			// Checks run in order and the first match decides. A trident gets only slam, and other
			// non-swords and the waraxe get nothing. A zweihander gets only slam. Remaining swords
			// get all three skills, except slam on daggers and x-cut on longswords.
			if (weapon.m_41720_() instanceof TridentItem)
				return this == SLAM;
			if (!(weapon.m_41720_() instanceof SwordItem) || weapon.m_41720_() instanceof WaraxeItem)
				return false;
			if (weapon.m_41720_() instanceof ZweihanderItem)
				return this == SLAM;
			if (this == SLAM)
				return !(weapon.m_41720_() instanceof DaggerItem);
			if (this == X_CUT)
				return !(weapon.m_41720_() instanceof LongswordItem);
			return true;
		}

		/** Default pick when the weapon has none stored. */
		int defaultFor(ItemStack weapon) {
			// Longswords slam every 3rd hit and daggers thrust every 5th by default. X-cut
			// defaults to random on any weapon. baseCost makes each default count free.
			return switch (this) {
				case SLAM -> weapon.m_41720_() instanceof LongswordItem ? 3 : 0;
				case THRUST -> weapon.m_41720_() instanceof DaggerItem ? 5 : 0;
				case X_CUT -> 1;
			};
		}
	}

	/** Stored hit count for the skill, else the weapon's default; daggers never slam. */
	public static int every(Special special, ItemStack weapon) {
		// Checked before the tag, so a stored slam count on a dagger is ignored. As a result, a
		// dagger's thrust never clashes with a slam.
		if (special == Special.SLAM && (weapon.m_41720_() instanceof DaggerItem))
			return 0;
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		// Falls back to defaultFor only when the key is missing. A stored 0 means off and is kept.
		return tag != null && tag.m_128441_(special.key) ? tag.m_128451_(special.key) : special.defaultFor(weapon);
	}

	/** Slam and thrust compete for the same hits. */
	@Nullable
	private static Special rivalOf(Special special) {
		// X-cut has no rival, so its row is never dimmed and apply never refuses it for a clash.
		return special == Special.SLAM ? Special.THRUST : special == Special.THRUST ? Special.SLAM : null;
	}

	private static final String X_CUT_KEY = "XCutEvery", SLAM_KEY = "SlamEvery", THRUST_KEY = "ThrustEvery";

	/**
	 * Two counts clash when one is a multiple of the other, so one skill would
	 * take hits the other wants. Off and random never clash.
	 */
	public static boolean clashes(int count, int other) {
		// Example: 2 and 4 clash (4 % 2 == 0), and 3 and 6 clash. 4 and 6 don't (6 % 4 = 2, 4 % 6
		// = 4). The > 1 guards keep off and random out and also rule out a modulo by zero.
		return count > 1 && other > 1 && (count % other == 0 || other % count == 0);
	}

	/**
	 * Bow-only picks: lock styles at buttons 0–2 and slow-mo effects at 10–12. baseCost tells the
	 * two rows apart by buttonId < 10, so lock-style ids must stay below 10.
	 */
	public enum Option {
		LOCK_GROUP(0, 0x55FF55, ChatFormatting.GREEN),
		LOCK_STACK(1, 0x55FFFF, ChatFormatting.AQUA),
		LOCK_SINGLE(2, 0xFF5555, ChatFormatting.RED),
		SLOW_MO_BULLET_TIME(10, 0xAA55FF, ChatFormatting.LIGHT_PURPLE),
		SLOW_MO_GROUND_RUSH(11, 0xFFAA00, ChatFormatting.GOLD),
		SLOW_MO_NONE(12, 0x9A9A9A, ChatFormatting.GRAY);

		public final int buttonId;
		public final int color;
		public final ChatFormatting textColor;

		Option(int buttonId, int color, ChatFormatting textColor) {
			this.buttonId = buttonId;
			this.color = color;
			this.textColor = textColor;
		}

		public String id() {
			return name().toLowerCase(Locale.ROOT);
		}

		@Nullable
		public static Option byButton(int buttonId) {
			for (Option option : values())
				if (option.buttonId == buttonId)
					return option;
			return null;
		}

		/** Is this bow currently set to this effect/style? */
		public boolean isActive(ItemStack weapon) {
			// Reads the effective value through UpgradeEffects rather than this tag. baseCost asks
			// the same question of a copy stripped of stored picks.
			return switch (this) {
				case LOCK_GROUP -> UpgradeEffects.lockStyle(weapon) == UpgradeEffects.LockStyle.GROUP;
				case LOCK_STACK -> UpgradeEffects.lockStyle(weapon) == UpgradeEffects.LockStyle.STACK;
				case LOCK_SINGLE -> UpgradeEffects.lockStyle(weapon) == UpgradeEffects.LockStyle.SINGLE;
				case SLOW_MO_BULLET_TIME ->
						UpgradeEffects.slowMoType(weapon) == UpgradeEffects.SlowMoType.BULLET_TIME;
				case SLOW_MO_GROUND_RUSH ->
						UpgradeEffects.slowMoType(weapon) == UpgradeEffects.SlowMoType.GROUND_RUSH;
				case SLOW_MO_NONE -> UpgradeEffects.slowMoType(weapon) == UpgradeEffects.SlowMoType.NONE;
			};
		}

		/**
		 * Name line in the option's own colour, then a grey description, from keys
		 * choice.bowbash.<id> and <id>.desc.
		 */
		public List<Component> tooltip() {
			return List.of(
					Component.m_237115_("choice.bowbash." + id()).m_130940_(textColor),
					Component.m_237115_("choice.bowbash." + id() + ".desc").m_130940_(ChatFormatting.GRAY));
		}
	}

	/**
	 * One option: a button plus everything the menu draws for it. active = set
	 * on this weapon; disabled = clashes with another pick; lockCost = EXP
	 * still to pay (0 = free).
	 */
	public record Pick(
			int buttonId,
			int color,
			@Nullable String label,
			boolean sword,
			List<Component> tooltip,
			boolean active,
			boolean disabled,
			int lockCost) {
		/**
		 * Shortcut used by the row builders with lockCost 0. withLocks later rebuilds the record
		 * with the real price, since record fields can't change.
		 */
		public Pick(
				int buttonId,
				int color,
				@Nullable String label,
				boolean sword,
				List<Component> tooltip,
				boolean active,
				boolean disabled) {
			this(buttonId, color, label, sword, tooltip, active, disabled, 0);
		}
	}

	/**
	 * id doubles as the translation suffix, except for custom rows, whose id carries the slot and
	 * the anim name.
	 */
	public record Section(String id, List<Pick> picks) {
		public Component title() {
			// Example: "custom:1:Whirl" gives indexOf(':', 7) = 8 and the title "Whirl". Starting
			// the search at 7 skips the prefix's own colon, so a name containing colons stays
			// whole.
			if (id.startsWith("custom:")) // "custom:<slot>:<name>" — the anim's own name
				return Component.m_237113_(id.substring(id.indexOf(':', 7) + 1));
			return Component.m_237115_("choice_section.bowbash." + id);
		}
	}

	/** The menu rows for this weapon, with unlock costs added. */
	public static List<Section> sectionsFor(ItemStack weapon) {
		List<Section> sections = new ArrayList<>();
		// Gauntlets and bows each return early, so they never reach the special-skill and dash
		// rows below.
		if (Gauntlets.tierOf(weapon) != null) {
			sections.addAll(gauntletSections(weapon));
			sections.addAll(customSections(weapon));
			return withLocks(sections, weapon);
		}
		if (BowbashBowItem.statsOf(weapon) != null) {
			sections.add(bowSection("lock_on", weapon, Option.LOCK_GROUP, Option.LOCK_STACK, Option.LOCK_SINGLE));
			sections.add(bowSection("slow_mo", weapon, Option.SLOW_MO_BULLET_TIME, Option.SLOW_MO_GROUND_RUSH,
					Option.SLOW_MO_NONE));
			sections.add(dashDistanceSection(weapon));
			return withLocks(sections, weapon);
		}
		// Row order here is menu order. It runs: offered skills in enum order (slam, thrust,
		// x-cut), slam style, custom anims, then dash slots and the distance row.
		for (Special special : Special.values())
			if (special.offeredFor(weapon))
				sections.add(specialSection(special, weapon));
		// apply enforces the same condition for buttons 90 and 91.
		if (Special.SLAM.offeredFor(weapon) && !(weapon.m_41720_() instanceof ZweihanderItem))
			sections.add(slamStyleSection(weapon)); // a greatsword's charge slam is its baseline
		sections.addAll(customSections(weapon));
		if (weapon.m_41720_() instanceof SwordItem) {
			for (DashMove.Slot slot : DashMove.Slot.values())
				sections.add(dashSection(slot, weapon));
			sections.add(dashDistanceSection(weapon));
		} else if (weapon.m_41720_() instanceof TridentItem) {
			sections.add(dashDistanceSection(weapon)); // no dash moves — just the distance
		}
		return withLocks(sections, weapon);
	}

	/** EXP still needed to unlock a pick; 0 = free or already unlocked. */
	public static int unlockCost(ItemStack weapon, int buttonId) {
		// A free base price skips the tag read. Otherwise the id is searched in the unlocked int
		// array, which the public apply appends to after payment. A missing root tag means nothing
		// has been unlocked.
		int base = baseCost(weapon, buttonId);
		if (base == 0)
			return 0;
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		if (tag != null)
			for (int id : tag.m_128465_(UNLOCKED_KEY))
				if (id == buttonId)
					return 0; // paid once → free pick
		return base;
	}

	/** Price of a pick before unlocks; 0 = always free. */
	private static int baseCost(ItemStack weapon, int buttonId) {
		// Example: button 143 is slot 1, column 3, priced COUNT_COST[3] = 8. Columns 2–5 cost 10,
		// 8, 6 and 5. Columns 0, 1, 7–9 and the default 6 are free.
		if (buttonId >= CUSTOM_BASE && buttonId < CUSTOM_BASE + 30) { // custom anim slot
			int column = (buttonId - CUSTOM_BASE) % 10;
			return column >= 2 && column < COUNT_COST.length && column != CUSTOM_DEFAULT ? COUNT_COST[column] : 0;
		}
		// A flat price for the heavy uppercut plate; button 115 below is the grab-on plate, with
		// its own flat price.
		if (buttonId == HEAVY_UPPERCUT_BUTTON)
			return HEAVY_UPPERCUT_COST;
		// Rapid row 116–122, where the offset is the hit count: 118 (every 2nd) costs 10. Off
		// (116) and 117 are free.
		if (buttonId >= RAPID_BASE && buttonId <= RAPID_BASE + 6) {
			int every = buttonId - RAPID_BASE;
			return every >= 2 && every < COUNT_COST.length ? COUNT_COST[every] : 0;
		}
		if (buttonId == 115)
			return GRAB_COST;
		Option option = Option.byButton(buttonId);
		if (option == null) {
			// 91 is charge slam. Normal slam at 90 has no price branch here.
			if (buttonId == SLAM_STYLE_BASE + 1)
				return CHARGE_SLAM_COST;
			// Level 0 and 4 cost 5, levels 1 and 3 cost 3, and the usual level 2 is free.
			if (buttonId >= DISTANCE_BASE && buttonId < DISTANCE_BASE + DISTANCES.length)
				return DISTANCE_COST[buttonId - DISTANCE_BASE];
			// Offset 1..n prices the slot's n-th move by that move's own unlockCost. Offsets count
			// the full move list, matching the ids dashSection gives, which keep list indexes even
			// for skipped moves.
			for (DashMove.Slot slot : DashMove.Slot.values()) {
				int index = buttonId - dashBase(slot);
				if (index >= 1 && index <= slot.moves().size()) {
					return slot.moves().get(index - 1).unlockCost;
				}
			}
			// Off, random and the weapon's default count are free. So a longsword's every-3rd slam
			// (button 23) costs nothing, while 24 costs COUNT_COST[4] = 6.
			for (Special special : Special.values()) {
				int pick = buttonId - special.base;
				if (pick < 0 || pick > 9)
					continue;
				if (pick == 0 || pick == Special.RANDOM || pick == special.defaultFor(weapon)
						|| pick >= COUNT_COST.length)
					return 0;
				return COUNT_COST[pick];
			}
			return 0;
		}
		// SLOW_MO_NONE is always free. An option the bow already has with no stored pick is free
		// too. The rest cost by row: lock styles below 10, slow-mo from 10 up.
		if (option == Option.SLOW_MO_NONE || option.isActive(withoutPicks(weapon)))
			return 0;
		return option.buttonId < 10 ? LOCK_STYLE_COST : SLOW_MO_COST;
	}

	/** Copy with the stored lock style and slow-mo picks cleared, so only the bow's own effects count as active. */
	private static ItemStack withoutPicks(ItemStack weapon) {
		// Works on a copy, so building the menu never alters the real stack.
		ItemStack copy = weapon.m_41777_();
		CompoundTag tag = copy.m_41737_(ROOT_KEY);
		if (tag != null) {
			tag.m_128473_(LOCK_KEY);
			tag.m_128473_(SLOW_MO_KEY);
		}
		return copy;
	}

	/** Adds the unlock cost to the tooltips of paid picks. */
	private static List<Section> withLocks(List<Section> sections, ItemStack weapon) {
		// Free picks pass through unchanged. Priced picks get a copied tooltip, since the builders
		// hand out immutable lists, with a dark-purple cost line appended and the price stored in
		// lockCost.
		List<Section> result = new ArrayList<>();
		for (Section section : sections) {
			List<Pick> picks = new ArrayList<>();
			for (Pick pick : section.picks()) {
				int cost = unlockCost(weapon, pick.buttonId());
				if (cost == 0) {
					picks.add(pick);
					continue;
				}
				List<Component> tip = new ArrayList<>(pick.tooltip());
				tip.add(Component.m_237110_("choice.bowbash.locked", cost)
						.m_130940_(ChatFormatting.DARK_PURPLE));
				picks.add(new Pick(pick.buttonId(), pick.color(), pick.label(),
						pick.sword(), tip, pick.active(), pick.disabled(), cost));
			}
			result.add(new Section(section.id(), picks));
		}
		return result;
	}

	/** Applies a pick, first paying its unlock cost in weapon EXP. */
	public static boolean apply(ItemStack weapon, int buttonId, Player player) {
		// The price is read before anything changes, so a free or already-unlocked pick goes
		// straight to the private apply.
		int paid = unlockCost(weapon, buttonId);
		if (paid > 0) {
			var type = WeaponExp.WeaponType.of(weapon);
			// Every guard must pass before EXP moves: a known weapon type, a server-side player,
			// enough EXP, and a trial apply on a throwaway copy. The trial keeps EXP from being
			// spent on an id the real apply would refuse, such as a clashing count.
			if (type == null || !(player instanceof ServerPlayer serverPlayer)
					|| !WeaponExp.canAfford(player, type, paid)
					|| !apply(weapon.m_41777_(), buttonId)) // only real picks are bought
				return false;
			// Spend, record the id, then apply for real. Because unlockCost is 0 for listed ids,
			// this path never adds the same id twice.
			WeaponExp.spend(serverPlayer, type, paid);
			CompoundTag tag = weapon.m_41698_(ROOT_KEY);
			int[] unlocked = tag.m_128465_(UNLOCKED_KEY);
			// Int arrays have fixed length, so the list grows by copying into an array one longer
			// and writing the id into the new last slot.
			int[] grown = Arrays.copyOf(unlocked, unlocked.length + 1);
			grown[unlocked.length] = buttonId;
			tag.m_128385_(UNLOCKED_KEY, grown);
		}
		return apply(weapon, buttonId);
	}

	/** Chosen dash travel factor: 0.2–1.0, default 60%. */
	public static float dashDistance(ItemStack weapon) {
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		// Stored levels are clamped to 0–4 before indexing, so an out-of-range value reads as the
		// nearest end. A missing key gives level 2, that is 0.6.
		int level = tag != null && tag.m_128441_(DISTANCE_KEY)
				? Mth.m_14045_(tag.m_128451_(DISTANCE_KEY), 0, DISTANCES.length - 1)
				: DEFAULT_DISTANCE;
		return DISTANCES[level];
	}

	private static Section dashDistanceSection(ItemStack weapon) {
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		int chosen = tag != null && tag.m_128441_(DISTANCE_KEY) ? tag.m_128451_(DISTANCE_KEY) : DEFAULT_DISTANCE;
		List<Pick> picks = new ArrayList<>();
		for (int level = 0; level < DISTANCES.length; level++) {
			// Example: level 3 gives 0.8f × 100, rounded to 80 for the tooltip. Rounding also
			// absorbs float error in products such as 0.6f × 100.
			int percent = Math.round(DISTANCES[level] * 100);
			List<Component> tooltip = List.of(
					Component.m_237110_("choice.bowbash.dash_distance", percent).m_130940_(ChatFormatting.AQUA),
					Component.m_237115_(
							level == DEFAULT_DISTANCE
									? "choice.bowbash.dash_distance.usual"
									: "choice.bowbash.dash_distance.desc")
							.m_130940_(ChatFormatting.GRAY));
			// Levels 0–4 reuse count colours 2–6, green through red, and are labelled 1–5. The
			// sword flag is false only on bows.
			picks.add(new Pick(DISTANCE_BASE + level, COUNT_COLORS[2 + level], Integer.toString(level + 1),
					BowbashBowItem.statsOf(weapon) == null, tooltip, level == chosen, false)); // no sword on bows
		}
		return new Section("dash_distance", picks);
	}

	/** Chosen slam style: charge slam on/off (always on for a greatsword). */
	public static boolean chargeSlam(ItemStack weapon) {
		if (weapon.m_41720_() instanceof ZweihanderItem)
			return true; // charge slam is a greatsword's baseline
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		return tag != null && tag.m_128471_(CHARGE_SLAM_KEY);
	}

	private static Section slamStyleSection(ItemStack weapon) {
		// Exactly one of the two plates is active: normal when charge is off, charge otherwise.
		boolean charge = chargeSlam(weapon);
		List<Pick> picks = List.of(
				new Pick(SLAM_STYLE_BASE, 0xFFAA00, "N", true,
						List.of(Component.m_237115_("choice.bowbash.slam_normal").m_130940_(ChatFormatting.GOLD),
								Component.m_237115_("choice.bowbash.slam_normal.desc")
										.m_130940_(ChatFormatting.GRAY)),
						!charge, false),
				new Pick(SLAM_STYLE_BASE + 1, 0xFF5555, "C", true,
						List.of(Component.m_237115_("choice.bowbash.charge_slam").m_130940_(ChatFormatting.RED),
								Component.m_237115_("choice.bowbash.charge_slam.desc")
										.m_130940_(ChatFormatting.GRAY)),
						charge, false));
		return new Section("slam_style", picks);
	}

	// Dash picks: 0 = plain dash, then the slot's moves.
	public static final int CUSTOM_BASE = 130; // + slot × 10 + count (0 = off, 9 = finisher or right-click)
	/**
	 * Column used for a custom anim with no stored count. baseCost leaves this column free, so the
	 * default never needs buying.
	 */
	public static final int CUSTOM_DEFAULT = 6; // default count for custom anims

	/**
	 * The slot ordinal picks a tens row from 50: slot 0 uses 50–59, slot 1 uses 60–69. Offset 0 is
	 * the plain dash, and offset k is the k-th move of slot.moves().
	 */
	private static int dashBase(DashMove.Slot slot) {
		return 50 + slot.ordinal() * 10;
	}

	private static Section dashSection(DashMove.Slot slot, ItemStack weapon) {
		DashMove chosen = DashMove.picked(weapon, slot);
		List<Pick> picks = new ArrayList<>();
		picks.add(new Pick(dashBase(slot), 0x9A9A9A, "-", true,
				List.of(Component.m_237115_("choice.bowbash.dash_plain").m_130940_(ChatFormatting.GRAY),
						Component.m_237115_("choice.bowbash.dash_plain.desc").m_130940_(ChatFormatting.DARK_GRAY)),
				chosen == null, false));
		List<DashMove> moves = slot.moves();
		// Skipped moves still use up their index in the id, so each allowed move keeps the same id
		// whichever other moves this weapon may use.
		for (int index = 0; index < moves.size(); index++) {
			DashMove move = moves.get(index);
			if (!move.allowedFor(weapon))
				continue;
			List<Component> tooltip = new ArrayList<>();
			tooltip.add(Component.m_237115_("choice.bowbash.dash_" + move.id()).m_130940_(ChatFormatting.AQUA));
			tooltip.add(Component.m_237115_("choice.bowbash.dash_" + move.id() + ".desc")
					.m_130940_(ChatFormatting.GRAY));
			if (move.drainsOverTime())
				tooltip.add(Component.m_237115_("choice.bowbash.dash_cost_drain")
						.m_130940_(ChatFormatting.YELLOW));
			else if (move.drainsAll())
				tooltip.add(Component.m_237115_("choice.bowbash.dash_cost_all").m_130940_(ChatFormatting.RED));
			else if (move.costMultiplier != 1.0f) {
				int percent = Math.round((move.costMultiplier - 1.0f) * 100);
				tooltip.add(Component.m_237110_("choice.bowbash.dash_cost", (percent > 0 ? "+" : "") + percent)
						.m_130940_(percent > 0 ? ChatFormatting.RED : ChatFormatting.GREEN));
			}
			picks.add(new Pick(dashBase(slot) + 1 + index, dashColor(move), dashLabel(move), true, tooltip,
					move == chosen, false));
		}
		return new Section("dash_" + slot.id(), picks);
	}

	private static int dashColor(DashMove move) {
		// A switch expression over the enum with no default must cover every constant. A new
		// DashMove constant therefore needs a branch here and in dashLabel before this compiles.
		return switch (move) {
			case SWIFT_SLASH -> 0x55FFFF;
			case SUPER_SPIN -> 0xAA55FF;
			case THRUST -> 0xFFFF55;
			case CHARGE_DASH -> 0xFF5555;
			case JUMP_SLAM -> 0xFFAA00;
			case EN_PASSANT -> 0x55FF55;
			case QUICKSTRAFE -> 0xFF55FF;
			case GROUND_SLAM -> 0xC08040;
		};
	}

	private static String dashLabel(DashMove move) {
		return switch (move) {
			case SWIFT_SLASH -> "SS";
			case SUPER_SPIN -> "SP";
			case THRUST -> "T";
			case CHARGE_DASH -> "C";
			case JUMP_SLAM -> "J";
			case EN_PASSANT -> "EP";
			case QUICKSTRAFE -> "Q";
			case GROUND_SLAM -> "GS";
		};
	}

	/**
	 * Bow plates carry no label and a false sword flag. The active state comes from
	 * Option.isActive.
	 */
	private static Section bowSection(String id, ItemStack weapon, Option... options) {
		List<Pick> picks = new ArrayList<>();
		for (Option option : options)
			picks.add(
					new Pick(option.buttonId, option.color, null, false, option.tooltip(), option.isActive(weapon), false));
		return new Section(id, picks);
	}

	public static int countColor(int every) {
		// Clamps to the array. Example: 9 maps to index 6 (red), and -1 maps to 0 (grey).
		return COUNT_COLORS[Math.max(0, Math.min(COUNT_COLORS.length - 1, every))];
	}

	/** One skill's row: its counts, dimmed where they clash with the rival skill. */
	private static Section specialSection(Special special, ItemStack weapon) {
		// The rival's current count is read for each plate. A plate is dimmed when its count
		// clashes with that count, the same test apply uses to refuse a pick.
		int every = every(special, weapon);
		Special rival = rivalOf(special);
		List<Pick> picks = new ArrayList<>();
		for (int count : special.counts()) {
			Component description = describe(special, count);
			List<Component> tooltip = new ArrayList<>(List.of(
					description.m_6881_().m_130940_(COUNT_TEXT[count]),
					Component.m_237115_("choice.bowbash." + special.id() + ".desc")
							.m_130940_(ChatFormatting.GRAY)));
			boolean clashes = rival != null && clashes(count, every(rival, weapon));
			if (clashes)
				tooltip.add(Component.m_237110_("choice.bowbash.clashes", describe(rival, every(rival, weapon)))
						.m_130940_(ChatFormatting.RED));
			// Off shows "-", random shows "?", and other counts show their number. The button is
			// base + count, and colours are indexed by count.
			String label = count == 0 ? "-" : count == Special.RANDOM ? "?" : Integer.toString(count);
			picks.add(new Pick(special.base + count, COUNT_COLORS[count], label, true, tooltip, count == every,
					clashes));
		}
		String id = special == Special.SLAM && weapon.m_41720_() instanceof ZweihanderItem
				? "charge_slam" // a greatsword's slam IS the charge slam — own wording
				: special.id();
		return new Section(id, picks);
	}

	/** Tooltip line for a skill at a hit count. */
	private static Component describe(Special special, int count) {
		// Three translation shapes: off, random, or "every Nth" with the ordinal as the second
		// argument.
		Component name = Component.m_237115_("choice.bowbash." + special.id());
		return count == 0
				? Component.m_237110_("choice.bowbash.special_off", name)
				: count == Special.RANDOM
						? Component.m_237110_("choice.bowbash.special_random", name)
						: Component.m_237110_("choice.bowbash.special_every", name, ordinal(count));
	}

	/**
	 * A missing sub-tag or key reads false.
	 */
	private static boolean flag(ItemStack weapon, String key) {
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		return tag != null && tag.m_128471_(key);
	}

	/** Rapid hits may not share their hits with the uppercut. */
	private static boolean rapidClashes(int every) {
		// With UPPERCUT_EVERY at 3, counts 3 and 6 clash. Counts 2, 4 and 5 don't.
		return clashes(every, UPPERCUT_EVERY);
	}

	public static int rapidEvery(ItemStack gauntlet) {
		CompoundTag tag = gauntlet.m_41737_(ROOT_KEY);
		// With no sub-tag the count is 0. A stored 1, 3 or 6 also reads as 0.
		int every = tag == null ? 0 : tag.m_128451_(RAPID_KEY);
		return every <= 1 || rapidClashes(every) ? 0 : every; // 0, 1 and clashing counts read as off
	}

	private static final int HEAVY_UPPERCUT_COST = 6;
	private static final int GRAB_COST = 6;

	public static int customEvery(ItemStack weapon, int slot) {
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		// The key is "Custom" plus the slot number, such as Custom2. With nothing stored, it reads
		// CUSTOM_DEFAULT, 6.
		return tag != null && tag.m_128441_("Custom" + slot) ? tag.m_128451_("Custom" + slot) : CUSTOM_DEFAULT;
	}

	private static final int UPPERCUT_BUTTON = 110;
	private static final int HEAVY_UPPERCUT_BUTTON = 111;
	private static final int GRAB_BUTTON = 114;
	/**
	 * The rapid row takes 116–122, offset = count. 115, just below it, is the grab-on plate.
	 */
	private static final int RAPID_BASE = 116;

	/**
	 * Rows for the applied custom anims: button 130 + slot × 10 + count.
	 * Finishers and right-click anims get a single plate at 9.
	 */
	private static List<Section> customSections(ItemStack weapon) {
		List<Section> sections = new ArrayList<>();
		// Slots 0–2, matching the 30-wide custom id range checked in baseCost and apply.
		for (int slot = 0; slot < 3; slot++) {
			CustomAnim anim = AnimSlots.applied(weapon, slot) ? AnimSlots.anim(weapon, slot) : null;
			if (anim == null)
				continue;
			List<Pick> picks = new ArrayList<>();
			Component name = Component.m_237113_(anim.name);
			// Finisher and right-click anims get one plate at column 9. apply refuses counts above
			// 6, so these plates only show state.
			if (anim.isFinisher()) {
				picks.add(new Pick(CUSTOM_BASE + slot * 10 + 9, COUNT_COLORS[6], "F", true,
						List.of(name.m_6881_().m_130940_(ChatFormatting.GOLD),
								Component.m_237115_(anim.finisher == 1
										? "choice.bowbash.custom_finisher_crit"
										: "choice.bowbash.custom_finisher_boss")
										.m_130940_(ChatFormatting.GRAY)),
						true, false)); // always shown as active
			} else if (anim.rightClick) {
				picks.add(new Pick(CUSTOM_BASE + slot * 10 + 9, COUNT_COLORS[1], "R", true,
						List.of(name.m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE),
								Component.m_237115_("choice.bowbash.custom_right_click")
										.m_130940_(ChatFormatting.GRAY)),
						true, false)); // always shown as active
			} else {
				// Same counts as the other skills but without random. The active plate follows the
				// stored count or the default of 6.
				int current = customEvery(weapon, slot);
				for (int count : new int[] {0, 2, 3, 4, 5, 6}) {
					Component row = count == 0
							? Component.m_237110_("choice.bowbash.special_off", name)
							: Component.m_237110_("choice.bowbash.special_every", name, ordinal(count));
					picks.add(new Pick(CUSTOM_BASE + slot * 10 + count, COUNT_COLORS[count],
							count == 0 ? "-" : Integer.toString(count), true,
							List.of(row.m_6881_().m_130940_(COUNT_TEXT[count]),
									Component.m_237115_("choice.bowbash.custom.desc")
											.m_130940_(ChatFormatting.GRAY)),
							count == current, false));
				}
			}
			sections.add(new Section("custom:" + slot + ":" + anim.name, picks));
		}
		return sections;
	}

	/**
	 * Id ranges are tried in a fixed order, and the first matching range decides. Each branch
	 * checks that the weapon offers the row, writes tag entries, and returns true; false leaves
	 * the tag unwritten. The public apply also runs this on a copy as a dry run, which relies on
	 * it touching only the stack passed in.
	 */
	private static boolean apply(ItemStack weapon, int buttonId) {
		if (buttonId >= CUSTOM_BASE && buttonId < CUSTOM_BASE + 30) {
			// Example: 152 is slot 2, count 2. Column 1 and columns 7–9 are refused.
			int slot = (buttonId - CUSTOM_BASE) / 10, count = (buttonId - CUSTOM_BASE) % 10;
			if (!AnimSlots.applied(weapon, slot) || count == 1 || count > 6)
				return false;
			weapon.m_41698_(ROOT_KEY).m_128405_("Custom" + slot, count);
			return true;
		}
		if (buttonId == UPPERCUT_BUTTON || buttonId == HEAVY_UPPERCUT_BUTTON
				|| buttonId == GRAB_BUTTON || buttonId == 115) {
			if (Gauntlets.tierOf(weapon) == null)
				return false;
			// on is true for the second plate of each pair (111 heavy, 115 grab). Ids below 114
			// set the uppercut flag; 114 and 115 set the grab flag.
			boolean on = buttonId == HEAVY_UPPERCUT_BUTTON || buttonId == 115;
			String key = buttonId < GRAB_BUTTON ? HEAVY_UPPERCUT_KEY : GRAB_KEY;
			weapon.m_41698_(ROOT_KEY).m_128379_(key, on);
			return true;
		}
		if (buttonId >= RAPID_BASE && buttonId <= RAPID_BASE + 6) { // the gauntlet's hit-burst row: off, 2-6
			int rapid = buttonId - RAPID_BASE;
			// Off (0) is accepted. 1 is refused, and so are 3 and 6, which clash with the
			// uppercut.
			if (Gauntlets.tierOf(weapon) == null || rapid == 1 || rapidClashes(rapid)) // clash = dead end
				return false;
			weapon.m_41698_(ROOT_KEY).m_128405_(RAPID_KEY, rapid);
			return true;
		}
		Option option = Option.byButton(buttonId);
		if (option != null) {
			// Lock and slow-mo picks only apply to stacks that have bow stats.
			if (BowbashBowItem.statsOf(weapon) == null)
				return false;
			CompoundTag tag = weapon.m_41698_(ROOT_KEY);
			switch (option) {
				case LOCK_GROUP -> tag.m_128359_(LOCK_KEY, UpgradeEffects.LockStyle.GROUP.name());
				case LOCK_STACK -> tag.m_128359_(LOCK_KEY, UpgradeEffects.LockStyle.STACK.name());
				case LOCK_SINGLE -> tag.m_128359_(LOCK_KEY, UpgradeEffects.LockStyle.SINGLE.name());
				case SLOW_MO_BULLET_TIME -> tag.m_128359_(SLOW_MO_KEY, UpgradeEffects.SlowMoType.BULLET_TIME.name());
				case SLOW_MO_GROUND_RUSH -> tag.m_128359_(SLOW_MO_KEY, UpgradeEffects.SlowMoType.GROUND_RUSH.name());
				case SLOW_MO_NONE -> tag.m_128359_(SLOW_MO_KEY, UpgradeEffects.SlowMoType.NONE.name());
			}
			return true;
		}
		if (buttonId >= DISTANCE_BASE && buttonId < DISTANCE_BASE + DISTANCES.length) {
			// Accepted for swords, tridents, bows and gauntlets. The stored level is the id minus
			// 100.
			if (!(weapon.m_41720_() instanceof SwordItem) && !(weapon.m_41720_() instanceof TridentItem)
					&& BowbashBowItem.statsOf(weapon) == null && Gauntlets.tierOf(weapon) == null)
				return false;
			weapon.m_41698_(ROOT_KEY).m_128405_(DISTANCE_KEY, buttonId - DISTANCE_BASE);
			return true;
		}
		if (buttonId == SLAM_STYLE_BASE || buttonId == SLAM_STYLE_BASE + 1) {
			if (!Special.SLAM.offeredFor(weapon) || weapon.m_41720_() instanceof ZweihanderItem)
				return false;
			boolean charge = buttonId == SLAM_STYLE_BASE + 1;
			weapon.m_41698_(ROOT_KEY).m_128379_(CHARGE_SLAM_KEY, charge);
			return true;
		}
		for (DashMove.Slot slot : DashMove.Slot.values()) {
			int index = buttonId - dashBase(slot);
			// The first slot whose row contains the id answers, even with false, so later slots
			// are never tried for it.
			if (index < 0 || index > 9) // the slot's own tens row
				continue;
			List<DashMove> moves = slot.moves();
			if (index > moves.size())
				return false;
			// Offset 0 clears the pick back to the plain dash. The result of DashMove.pick is
			// returned as is.
			return DashMove.pick(weapon, slot, index == 0 ? null : moves.get(index - 1));
		}
		for (Special special : Special.values()) {
			int count = buttonId - special.base;
			if (count < 0 || count > 9)
				continue;
			// Refuses skills the weapon doesn't offer and counts outside counts(). So x-cut's 42
			// fails, and so do ids such as 27–29.
			if (!special.offeredFor(weapon) || Arrays.stream(special.counts()).noneMatch(offered -> offered == count))
				return false;
			Special rival = rivalOf(special);
			// Example: with thrust stored at every 2nd hit, a slam at every 4th (button 24) is
			// refused here, just as its plate is dimmed.
			if (rival != null && clashes(count, every(rival, weapon)))
				return false;
			weapon.m_41698_(ROOT_KEY).m_128405_(special.key, count);
			return true;
		}
		return false;
	}

	private static final String HEAVY_UPPERCUT_KEY = "HeavyUppercut";
	private static final String GRAB_KEY = "Grab";
	public static final int UPPERCUT_EVERY = 3; // hit interval of the uppercut
	private static final String RAPID_KEY = "RapidEvery";

	/**
	 * Unset reads false, which selects the plain uppercut plate.
	 */
	public static boolean heavyUppercut(ItemStack gauntlet) {
		return flag(gauntlet, HEAVY_UPPERCUT_KEY);
	}

	public static boolean grab(ItemStack gauntlet) {
		return flag(gauntlet, GRAB_KEY);
	}

	/** The gauntlet's rows: uppercut style, rapid hits, grab on/off, then the dash distance. */
	private static List<Section> gauntletSections(ItemStack weapon) {
		List<Section> sections = new ArrayList<>();
		sections.add(new Section("gauntlet_finisher", List.of(
				gauntletPick(UPPERCUT_BUTTON, UPPERCUT_COLOR, "U", "uppercut", ChatFormatting.GOLD,
						!heavyUppercut(weapon)),
				gauntletPick(HEAVY_UPPERCUT_BUTTON, HEAVY_UPPERCUT_COLOR, "H", "heavy_uppercut",
						ChatFormatting.RED, heavyUppercut(weapon)))));
		// rapidEvery already maps 1, 3 and 6 to 0, so a clashing stored count marks the off plate
		// as active.
		int rapid = rapidEvery(weapon);
		List<Pick> rows = new ArrayList<>();
		for (int count : new int[] {0, 2, 3, 4, 5, 6}) {
			Component label = count == 0
					? Component.m_237110_("choice.bowbash.special_off",
							Component.m_237115_("choice.bowbash.rapid_hits"))
					: Component.m_237110_("choice.bowbash.special_every",
							Component.m_237115_("choice.bowbash.rapid_hits"), ordinal(count));
			List<Component> tooltip = new ArrayList<>(List.of(
					label.m_6881_().m_130940_(COUNT_TEXT[count]),
					Component.m_237115_("choice.bowbash.rapid_hits.desc").m_130940_(ChatFormatting.GRAY)));
			boolean dim = rapidClashes(count);
			if (dim)
				tooltip.add(Component.m_237110_("choice.bowbash.clashes",
						Component.m_237115_("choice.bowbash.uppercut_every")).m_130940_(ChatFormatting.RED));
			// The button is 116 + count, matching the rapid range checked in baseCost and apply.
			rows.add(new Pick(RAPID_BASE + count, COUNT_COLORS[count],
					count == 0 ? "-" : Integer.toString(count), true, tooltip, count == rapid, dim));
		}
		sections.add(new Section("rapid_hits", rows));
		// A grab off/on pair at 114 and 115. Exactly one plate is active, following the stored
		// flag.
		sections.add(new Section("grab", List.of(
				gauntletPick(GRAB_BUTTON, 0x9A9A9A, "-", "grab_off", ChatFormatting.GRAY, !grab(weapon)),
				gauntletPick(115, 0x55FF55, "G", "grab", ChatFormatting.GREEN, grab(weapon)))));
		sections.add(dashDistanceSection(weapon)); // the gauntlet dashes too
		return sections;
	}

	private static Pick gauntletPick(int buttonId, int color, String label, String key,
			ChatFormatting chatColor, boolean active) {
		return new Pick(buttonId, color, label, true, List.of(
				Component.m_237115_("choice.bowbash." + key).m_130940_(chatColor),
				Component.m_237115_("choice.bowbash." + key + ".desc").m_130940_(ChatFormatting.GRAY)),
				active, false);
	}

	@Nullable
	public static UpgradeEffects.LockStyle lockStyle(ItemStack weapon) {
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		if (tag == null || !tag.m_128441_(LOCK_KEY))
			return null;
		try {
			// valueOf throws on text that names no constant. That case reads as no pick, the same
			// as a missing key.
			return UpgradeEffects.LockStyle.valueOf(tag.m_128461_(LOCK_KEY));
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	@Nullable
	public static UpgradeEffects.SlowMoType slowMoType(ItemStack weapon) {
		CompoundTag tag = weapon.m_41737_(ROOT_KEY);
		if (tag == null || !tag.m_128441_(SLOW_MO_KEY))
			return null;
		try {
			return UpgradeEffects.SlowMoType.valueOf(tag.m_128461_(SLOW_MO_KEY));
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/** Number with its English ordinal suffix ("3rd"). */
	private static String ordinal(int number) {
		// Counts reaching here are 2–6, since 1 is shown as random elsewhere. They give 2nd, 3rd,
		// 4th, 5th and 6th.
		return number + switch (number) {
			case 2 -> "nd";
			case 3 -> "rd";
			default -> "th";
		};
	}
}
