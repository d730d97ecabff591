package net.mcreator.bowbash.sword;

import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.CustomAnim;
import net.mcreator.bowbash.anim.Finishers;
import net.mcreator.bowbash.item.DaggerItem;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.skill.SkillEffects;
import net.mcreator.bowbash.skill.TreeEffects;
import net.mcreator.bowbash.skill.TridentEffects;
import net.mcreator.bowbash.stamina.Stamina;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/// Server side of batched sword swings: the client reports the targets of one swing, the server validates them,
/// charges stamina and attacks each one, scaling the damage by the swing's charge.
@Mod.EventBusSubscriber(modid = "bowbash")
public class SwingHits {
	/**
	 * Upper bound on the hits one batch can land, whatever the number of ids reported.
	 */
	public static final int MAX_TARGETS = 8;

	// Extra distance allowed beyond the player's entity reach when validating reported targets.
	private static final double REACH_SLACK = 1.5;

	private static final String BATCH_CHARGE_KEY = "bowbash_swing_charge";
	private static final String HIT_CHARGE_KEY = "bowbash_hit_charge";

	public static final byte KIND_NORMAL = 0;
	public static final byte KIND_FINISHER = 1;
	public static final byte KIND_X_CUT = 2;
	public static final byte KIND_SLAM = 3;
	public static final byte KIND_CHARGE_SLAM = 4;
	public static final byte KIND_DUAL_SLAM = 5;
	public static final byte KIND_TWIRL = 6;

	/// Kinds where both blades strike: gated on dual wielding and followed by an off-hand crit.
	public static boolean bothBlades(byte kind) {
		return kind == KIND_X_CUT || kind == KIND_DUAL_SLAM;
	}

	/// Main-hand stamina price of one longsword swing.
	public static final float LONGSWORD_SWING_COST = 5F;
	/// The ground-slam price.
	public static final float SLAM_COST = 15F;

	/// Charge-slam stamina price range, interpolated by the swing's charge.
	public static final float CHARGE_SLAM_MIN_COST = 5F;
	public static final float CHARGE_SLAM_MAX_COST = 30F;
	private static final float CHARGE_SLAM_MAX = 3.0F;

	/// Pierce swings granted by a charge-slam: later swings with the same item ignore the targets' invulnerability time.
	private static final int PIERCE_ATTACKS = 5;
	private static final String CHARGE_MULT_KEY = "bowbash_charge_mult";
	private static final String PIERCE_KEY = "bowbash_pierce";
	private static final String PIERCE_ITEM_KEY = "bowbash_pierce_item";

	/// Swords, axes and tridents take the sword swing path.
	public static boolean swingsLikeSword(ItemStack stack) { return swingsLikeSword(stack.m_41720_()); }
	public static boolean swingsLikeSword(Item item) { return item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem; }

	/// A slam only counts as two-handed with an empty off hand.
	public static boolean slamTwoHanded(Player player) { return player.m_21206_().m_41619_(); }

	/**
	 * True only while hitAll is attacking: the key is set just before the loop and removed in its
	 * finally block.
	 */
	public static boolean inBatch(Player player) {
		return player.getPersistentData().m_128441_(BATCH_CHARGE_KEY);
	}

	/// Daggers and zweihanders that are not half-swording hit at full strength regardless of the swing's charge.
	private static boolean fullStrength(Player player) {
		return player.m_21205_().m_41720_() instanceof DaggerItem
				|| (player.m_21205_().m_41720_() instanceof ZweihanderItem && !ZweihanderItem.isHalfSwording(player));
	}

	/// Server replay of one client swing: charges its stamina price and attacks every reported target within reach.
	private static void hitAll(ServerPlayer player, int[] targetIds, boolean offhand, byte kind, float charge) {
		// Kinds from 7 up name a custom animation slot of the held weapon and are never swung from the off hand.
		CustomAnim anim = kind >= AnimSlots.KIND_BASE ? AnimSlots.forKind(player, player.m_21205_(), kind) : null;
		// Dropped before any stamina is charged.
		if (kind >= AnimSlots.KIND_BASE && (anim == null || offhand)) return;
		// Off-hand and both-blade swings need dual wielding; main-hand swings need a sword-like weapon or a custom slot.
		if (!(offhand || bothBlades(kind))
				? !(SwingHits.swingsLikeSword(player.m_21205_()) || anim != null)
				: !DualWield.isDualWielding(player)) return;
		// The whole batch is one swing and pays one stamina price.
		float cost = 0f;
		if (!offhand && player.m_21205_().m_41720_() instanceof LongswordItem) cost += LONGSWORD_SWING_COST;
		if (kind == KIND_SLAM || kind == KIND_DUAL_SLAM) cost += SLAM_COST;
		// A charge of 0.4 costs 5 + 0.4 × 25 = 15 stamina.
		if (kind == KIND_CHARGE_SLAM) cost += Mth.m_14179_(Mth.m_14036_(charge, 0F, 1F), CHARGE_SLAM_MIN_COST, CHARGE_SLAM_MAX_COST);
		if (anim != null) cost += (anim.slam() ? SLAM_COST : 0F) + (anim.constant ? LONGSWORD_SWING_COST : 0F);
		// The price uses the reported kind. A slam downgraded below still pays the slam price, and
		// stamina is spent even when no target is hit.
		if (cost > 0F) Stamina.consume(player, cost);
		// A slam without a free off hand lands as a normal swing.
		if ((kind == KIND_SLAM || kind == KIND_CHARGE_SLAM) && !slamTwoHanded(player))
			kind = KIND_NORMAL;
		if (kind == KIND_TWIRL && player.m_21205_().m_41720_() instanceof TridentItem) TridentEffects.twirl(player);
		// A swing without targets still runs its swing effects.
		if (targetIds.length == 0) {
			SkillEffects.startSwing(player, kind);
			SkillEffects.endSwing(player);
			return;
		}
		// A zweihander heavy attack costs extra stamina and is dropped when it can't be afforded.
		if (player.m_21205_().m_41720_() instanceof ZweihanderItem && !ZweihanderItem.isHalfSwording(player)) {
			// Checked only when targets exist, after the base price is already spent. A swing
			// dropped here runs no swing effects.
			if (!Stamina.canAfford(player, 10F)) return;
			Stamina.consume(player, 10F);
		}

		CompoundTag data = player.getPersistentData();
		SkillEffects.startSwing(player, kind);
		// Off-hand swings attack with the off-hand item by swapping it into the main hand for the batch.
		if (offhand) DualWield.swapHands(player);
		// Charge of this batch, read back by onHurt to scale each hit's damage.
		data.m_128350_(BATCH_CHARGE_KEY, player.m_36403_(0.5F));
		// The damage multiplier is 1 + 2 × charge: 1 at no charge, 2 at 0.5 and 3 at full charge.
		if (kind == KIND_CHARGE_SLAM) data.m_128350_(CHARGE_MULT_KEY, 1F + 2F * Mth.m_14036_(charge, 0F, 1F));
		// Remaining pierce swings only count for the item that earned them.
		String itemId = String.valueOf(ForgeRegistries.ITEMS.getKey(player.m_21205_().m_41720_()));
		int pierce = itemId.equals(data.m_128461_(PIERCE_ITEM_KEY)) ? data.m_128451_(PIERCE_KEY) : 0;
		// Receives the reported id count, before any target is rejected.
		TreeEffects.startCleave(player, targetIds.length);
		if (anim != null) AnimSlots.beginHits(player.m_21205_(), anim);
		// The finally block must run even if an attack throws. A leftover batch charge would
		// rescale later ordinary hits, and an off-hand swing would leave the hands swapped.
		try {
			double reach = player.m_21133_(ForgeMod.ENTITY_REACH.get()) + REACH_SLACK;
			int hits = 0;
			for (int targetId : targetIds) {
				// Only targets that pass the checks below count toward the cap; further ids are
				// ignored.
				if (hits >= MAX_TARGETS) break;
				Entity target = player.m_9236_().m_6815_(targetId);
				if (target == null || target == player || !target.m_6084_()) continue;
				// Reject targets farther away than the reach allows.
				if (target.m_20191_().m_272282_(player.m_146892_()) > reach * reach) continue;
				hits++;
				// Pierce swings ignore the target's invulnerability window.
				if (pierce > 0) target.f_19802_ = 0;
				if (kind != KIND_NORMAL && (anim == null || anim.slam())) SlamCrit.mark(player);
				player.m_5706_(target);
				if (anim != null) {
					AnimSlots.knockback(player, target, anim);
					Finishers.afterCustomHit(player, target, kind - AnimSlots.KIND_BASE, anim);
				}
				if (kind == KIND_TWIRL && target instanceof LivingEntity living) TridentEffects.onTwirlHit(player, living, (float) player.m_21133_(Attributes.f_22281_));
				// The off-hand crit lands only on targets that survived the main hit.
				if (bothBlades(kind) && target.m_6084_()) DualWield.offhandCrit(player, target);
			}
		} finally {
			AnimSlots.endHits();
			TreeEffects.endCleave(player);
			data.m_128473_(BATCH_CHARGE_KEY);
			data.m_128473_(CHARGE_MULT_KEY);
			// Pierce is spent once per batch, not per target. It is spent even when no reported
			// target passes the checks.
			if (pierce > 0) data.m_128405_(PIERCE_KEY, pierce - 1);
			// A charge-slam grants pierce swings to the weapon that made it.
			if (kind == KIND_CHARGE_SLAM) {
				data.m_128405_(PIERCE_KEY, PIERCE_ATTACKS);
				data.m_128359_(PIERCE_ITEM_KEY, itemId);
			}
			if (offhand) DualWield.swapHands(player);
			SkillEffects.endSwing(player);
		}
	}

	/// Remembers the charge a sword attack was clicked with, so onHurt can rescale its damage.
	@SubscribeEvent
	public static void onAttack(AttackEntityEvent event) {
		Player player = event.getEntity();
		// Client-side and non-sword attacks record nothing, so onHurt leaves their damage
		// unscaled.
		if (!player.m_9236_().m_5776_() && player.m_21205_().m_41720_() instanceof SwordItem)
			player.getPersistentData().m_128350_(HIT_CHARGE_KEY, player.m_36403_(0.5F));
	}

	/// Rescales player melee damage from the clicked charge to the batch charge (or full strength) and applies the
	/// charge-slam multiplier.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onHurt(LivingHurtEvent event) {
		if (!event.getSource().m_276093_(DamageTypes.f_268464_)) return;
		if (!(event.getSource().m_7640_() instanceof Player player) || player.m_9236_().m_5776_()) return;
		CompoundTag data = player.getPersistentData();
		// Only sword hits recorded by onAttack are rescaled. Other hits, such as from axes or
		// tridents, also skip the charge-slam multiplier.
		if (!data.m_128441_(HIT_CHARGE_KEY)) return;
		float clicked = data.m_128457_(HIT_CHARGE_KEY);
		// Cleared on first use, so a second hurt event from the same click is not rescaled again.
		data.m_128473_(HIT_CHARGE_KEY);
		float wanted = fullStrength(player) ? 1F
				: data.m_128441_(BATCH_CHARGE_KEY) ? data.m_128457_(BATCH_CHARGE_KEY)
				: clicked;
		// Damage is divided by the clicked factor and multiplied by the wanted one. The factor
		// never drops below 0.2, so the division never divides by zero. Example: clicked at 1.0
		// (factor 1.0) and batch charge 0.5 (factor 0.4) turn damage 10 into 4.
		if (wanted != clicked) event.setAmount(event.getAmount() * scale(wanted) / scale(clicked));
		if (data.m_128441_(CHARGE_MULT_KEY)) event.setAmount(event.getAmount() * data.m_128457_(CHARGE_MULT_KEY));
	}

	// Vanilla's damage factor for an attack at the given charge.
	private static float scale(float charge) {
		return 0.2F + 0.8F * charge * charge;
	}

	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public record SwingHitMessage(int[] targetIds, boolean offhand, byte kind, float charge) {
		/**
		 * Field order must match decode.
		 */
		public static void encode(SwingHitMessage msg, FriendlyByteBuf buf) {
			buf.m_130089_(msg.targetIds);
			buf.writeBoolean(msg.offhand);
			buf.writeByte(msg.kind);
			buf.writeFloat(msg.charge);
		}

		public static SwingHitMessage decode(FriendlyByteBuf buf) {
			return new SwingHitMessage(buf.m_130116_(16), buf.readBoolean(), buf.readByte(), buf.readFloat());
		}

		public static void handle(SwingHitMessage msg, Supplier<NetworkEvent.Context> ctx) {
			NetworkEvent.Context context = ctx.get();
			// Queued onto the main server thread, since hitAll changes world and player state.
			context.enqueueWork(() -> {
				ServerPlayer sender = context.getSender();
				if (sender != null && sender.m_6084_() && !sender.m_5833_()) {
					// The charge is client-supplied: clamp it and drop non-finite values.
					float charge = Float.isFinite(msg.charge) ? Mth.m_14036_(msg.charge, 0F, 1F) : 0F;
					SwingHits.hitAll(sender, msg.targetIds, msg.offhand, msg.kind, charge);
				}
			});
			context.setPacketHandled(true);
		}

		@SubscribeEvent
		public static void registerMessage(FMLCommonSetupEvent event) {
			BowbashMod.addNetworkMessage(SwingHitMessage.class, SwingHitMessage::encode, SwingHitMessage::decode, SwingHitMessage::handle);
		}
	}
}
