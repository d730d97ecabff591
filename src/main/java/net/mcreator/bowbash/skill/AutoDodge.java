package net.mcreator.bowbash.skill;

import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.Augments;
import net.mcreator.bowbash.client.DashAnimation;
import net.mcreator.bowbash.dash.BowDash;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Automatic dodge — when a player is about to be hit by a melee attack or a projectile, a chance roll
 * may cancel the hit and sidestep the player.
 *
 * Chance = the hit-dodge armor skills (sidestep — +10% a step, capped at 40% — plus slip-away —
 * +3.75% a step, capped at 15%), together capped at 40%, plus +10% for the EVASIVE augment and +25%
 * for PHASE STEP. The skill part only counts while the auto-dodge feature is on. Creative players
 * and players already immune never dodge.
 *
 * <p><b>Hook:</b> {@link LivingAttackEvent} on the player for melee and other non-projectile hits
 * with an attacker; projectiles are skipped at {@link ProjectileImpactEvent} instead.</p>
 *
 * <p><b>Network:</b> one tiny server→client message so the owning client plays the step in the
 * chosen direction. The server never touches the client-only {@link DashAnimation}.</p>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class AutoDodge {
	/** Dodge chance per SIDESTEP level, and its cap. */
	private static final float SIDESTEP = 0.10f;
	/**
	 * Sidestep hits its cap at 4 steps. Slip-away hits its cap at 4 steps (0.15).
	 */
	private static final float SIDESTEP_MAX = 0.40f;
	/** Dodge chance per SLIP AWAY level, and its cap; layers on top of the sidestep. */
	private static final float SLIP_AWAY = 0.0375f;
	/**
	 * Both caps together reach 0.55, but MAX_CHANCE cuts that to 0.40, so with 4 sidestep steps
	 * slip-away adds nothing.
	 */
	private static final float SLIP_AWAY_MAX = 0.15f;
	/** Ceiling on the combined skill chance, before the augment bonuses are added. */
	private static final float MAX_CHANCE = 0.40f;

	private AutoDodge() {}

	/**
	 * HIGH priority so the cancel lands before normal-priority listeners react to the hit.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onAttack(LivingAttackEvent event) {
		// Server players only.
		if (!(event.getEntity() instanceof ServerPlayer player)) return;
		// Projectiles are handled at ProjectileImpactEvent instead. Hits with no attacker, self-hits and
		// sources that bypass invulnerability never trigger a step.
		if (event.getSource().m_7640_() instanceof Projectile) return;
		Entity attacker = event.getSource().m_7639_();
		if (attacker == null || attacker == player || event.getSource().m_269533_(DamageTypeTags.f_268738_)) return;
		if (tryDodge(player, attacker)) event.setCanceled(true);
	}

	/**
	 * Projectile side — a dodged projectile skips the player. Self-owned and ownerless projectiles
	 * pass through untouched.
	 */
	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onProjectile(ProjectileImpactEvent event) {
		if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
		if (!(hit.m_82443_() instanceof ServerPlayer player)) return;
		Projectile projectile = event.getProjectile();
		Entity shooter = projectile.m_19749_();
		// Ownerless and self-shot projectiles never roll.
		if (shooter == null || shooter == player) return;
		// Only this player is skipped; the projectile is not cancelled as a whole.
		if (tryDodge(player, projectile)) event.setImpactResult(ProjectileImpactEvent.ImpactResult.SKIP_ENTITY);
	}

	/**
	 * The shared dodge resolution — feature / augment gate, creative and immunity gates, the chance
	 * roll, then the step: dash immunity, the dash sound, and the sync message to the owner.
	 *
	 * The direction depends on which side of the player the threat is: a threat on the right steps
	 * LEFT, anything else steps RIGHT.
	 */
	private static boolean tryDodge(ServerPlayer player, Entity threat) {
		boolean phaseStep = Augments.has(player, Augments.Bonus.PHASE_STEP);
		boolean evasive = phaseStep || Augments.has(player, Augments.Bonus.EVASIVE);
		// With neither the auto-dodge feature nor a dodge augment there is nothing to roll.
		if (!Features.on(Features.Feature.AUTO_DODGE) && !evasive) return false;
		if (player.m_7500_() || BowDash.immune(player)) return false;
		// For example, 3 SIDESTEP and 2 SLIP AWAY give 0.3 + 0.075 = 0.375, and EVASIVE makes it
		// 0.475. With the feature off, only the augment bonuses count. The highest possible chance
		// is 0.40 + 0.1 + 0.25 = 0.75.
		float chance = !Features.on(Features.Feature.AUTO_DODGE) ? 0f
				: Math.min(MAX_CHANCE, Math.min(SIDESTEP_MAX, SIDESTEP * ArmorEffects.worn(player, SkillTree.Upgrade.SIDESTEP))
						+ Math.min(SLIP_AWAY_MAX, SLIP_AWAY * ArmorEffects.worn(player, SkillTree.Upgrade.SLIP_AWAY)));
		// This checks the EVASIVE augment itself, not the evasive flag. PHASE STEP alone therefore
		// adds 0.25, not 0.35.
		if (Augments.has(player, Augments.Bonus.EVASIVE)) chance += 0.1f;
		if (phaseStep) chance += 0.25f;
		// A zero chance returns without rolling.
		if (chance <= 0 || player.m_217043_().m_188501_() >= chance) return false;

		// Only X and Z are used, so height difference never affects the side chosen.
		Vec3 toAttacker = threat.m_20182_().m_82546_(player.m_20182_());
		// Yaw in degrees times π/180.
		float radians = player.m_146908_() * 0.017453292f;
		double rightX = -Mth.m_14089_(radians), rightZ = -Mth.m_14031_(radians);
		// A positive dot product with the player's right-hand vector means the threat is on the
		// right. A threat dead ahead or behind gives 0 and steps RIGHT.
		boolean fromRight = toAttacker.f_82479_ * rightX + toAttacker.f_82481_ * rightZ > 0;
		BowDash.Direction direction = fromRight ? BowDash.Direction.LEFT : BowDash.Direction.RIGHT;

		// The i-frame window is the auto-dodge dash's own immunity length.
		BowDash.grantImmunity(player, BowDash.AUTO_DODGE.immunityTicks());
		// The immunity granted just above makes the BowDash.immune gate refuse further rolls for
		// the rest of the window.
		player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), BowbashSounds.DASH,
				SoundSource.PLAYERS, 0.8f, 1.05f);
		// Only the dodging player is told. The ordinal is sent, so both sides need the same
		// Direction order.
		BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new DodgeMessage(direction.ordinal()));
		return true;
	}

	@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
	public record DodgeMessage(int direction) {
		public static void encode(DodgeMessage message, FriendlyByteBuf buf) {
			// Must stay in the same format as decode reads.
			buf.m_130130_(message.direction);
		}

		public static DodgeMessage decode(FriendlyByteBuf buf) {
			return new DodgeMessage(buf.m_130242_());
		}

		public static void handle(DodgeMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
			NetworkEvent.Context ctx = contextSupplier.get();
			// Runs on the main thread, and the client-only animation class is only reached on the
			// client.
			ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DashAnimation.autoDodge(message.direction)));
			ctx.setPacketHandled(true);
		}

		@SubscribeEvent
		public static void registerMessage(FMLCommonSetupEvent event) {
			BowbashMod.addNetworkMessage(DodgeMessage.class, DodgeMessage::encode, DodgeMessage::decode, DodgeMessage::handle);
		}
	}
}
