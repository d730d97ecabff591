/*
 * Tests finishers on a started Host. setUp opens every slot, writes the starter move with the
 * given finisher kind into slot 0 of a sword, holds it, turns the player to yaw 0 and ticks 30
 * before any swing. A finisher starts from a finisher-kind swing batch or from a killing blow on a
 * boss. Each test ticks by TICKS to pin the exact tick where the move ends, checking the server
 * flag and the client flag together.
 */
package net.mcreator.bowbash.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.client.FinisherClient;
import net.mcreator.bowbash.sword.SwingHits;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Host;

/** A crit (or a boss's killing blow) with a finisher slot holds the target while the move plays. */
class FinishersTest {
    /** The starter move at speed 3 played once: (1000 + 350 + 700) ms / 50. */
    private static final int TICKS = 41;

    private static ServerPlayer setUp(Host host, int finisher) {
        ServerPlayer player = host.player;
        MoveKit.allSlotsOpen();
        ItemStack sword = new ItemStack(Items.f_42388_);
        // Only the finisher field of the starter move is changed, and true marks the slot as
        // applied.
        MoveKit.slot(sword, 0, true, a -> a.finisher = finisher);
        CombatKit.hold(player, InteractionHand.MAIN_HAND, sword);
        // Yaw 0 faces +z, which is where MoveKit.target places the mob.
        player.m_146922_(0F);
        host.tick(30);
        return player;
    }

    @Test
    void aCritStartsAFinisherThatHoldsTheTarget() {
        Host host = Host.start();
        ServerPlayer player = setUp(host, CustomAnim.FINISHER_CRIT);
        LivingEntity cow = MoveKit.target(player, EntityType.f_20557_, 100, 2);
        // The combo's finisher step is a forced crit.
        MoveKit.swing(cow, SwingHits.KIND_FINISHER, false);
        assertTrue(Finishers.inFinisher(player));
        assertTrue(FinisherClient.active());
        // Turned to face the player, who stands straight behind it along -z.
        assertEquals(-180F, cow.m_146908_(), 1e-3);
        // Nothing else hurts the held mob, nothing hurts the player; the player still can.
        float health = cow.m_21223_();
        // Both hurt calls return false, so damage from any source other than the player is refused
        // for both while the finisher runs.
        assertFalse(cow.m_6469_(cow.m_269291_().m_269341_(), 5F));
        assertFalse(player.m_6469_(player.m_269291_().m_269341_(), 5F));
        // Twenty ticks into the finisher, the player's own attack still lowers the held cow's
        // health.
        host.tick(20);
        player.m_5706_(cow);
        assertTrue(cow.m_21223_() < health);

        // 20 + 20 = 40 ticks since the swing, one short of TICKS, so it is still in the finisher;
        // the next tick (the 41st) ends it.
        host.tick(TICKS - 21);
        assertTrue(Finishers.inFinisher(player));
        host.tick();
        assertFalse(Finishers.inFinisher(player));
        assertFalse(FinisherClient.active());
        // 10 s of cooldown from the end of the move.
        MoveKit.swing(cow, SwingHits.KIND_FINISHER, false);
        // Right after the end, the cooldown refuses a new finisher.
        assertFalse(Finishers.inFinisher(player));
        // 200 ticks are 10 s at 20 ticks a second, so the cooldown has run out; a new cow is
        // spawned for the swing.
        host.tick(200);
        MoveKit.swing(MoveKit.target(player, EntityType.f_20557_, 100, 2), SwingHits.KIND_FINISHER, false);
        assertTrue(Finishers.inFinisher(player));
    }

    @Test
    void aBossKillingBlowKeepsItAt1HealthUntilTheFinisherEnds() {
        Host host = Host.start();
        ServerPlayer player = setUp(host, CustomAnim.FINISHER_BOSS);
        LivingEntity wither = MoveKit.target(player, EntityType.f_20496_, 300, 2);
        // At 2 health one hit would kill it, but the boss finisher keeps it at 1.
        wither.m_21153_(2F);
        player.m_5706_(wither);
        assertEquals(1F, wither.m_21223_());
        assertTrue(Finishers.inFinisher(player));
        // After 40 ticks it is still alive; the 41st tick ends the move and the wither dies.
        host.tick(TICKS - 1);
        assertTrue(wither.m_6084_());
        host.tick();
        assertFalse(wither.m_6084_());
    }

    @Test
    void aBossHeldByACritFinisherOutlivesAKillingBlowUntilTheEnd() {
        Host host = Host.start();
        ServerPlayer player = setUp(host, CustomAnim.FINISHER_CRIT);
        LivingEntity wither = MoveKit.target(player, EntityType.f_20496_, 300, 2);
        MoveKit.swing(wither, SwingHits.KIND_FINISHER, false);
        assertTrue(Finishers.inFinisher(player));
        wither.m_21153_(2F);
        host.tick(20);
        player.m_5706_(wither);
        // The crit finisher also clamps the killing blow at 1 health, just as the boss finisher
        // does.
        assertEquals(1F, wither.m_21223_());
        // 20 + 20 = 40 ticks since the swing: still alive until the 41st tick.
        host.tick(TICKS - 21);
        assertTrue(wither.m_6084_());
        host.tick();
        assertFalse(wither.m_6084_());
    }
}
