package net.mcreator.bowbash.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.client.SwingKit;
import net.mcreator.bowbash.stamina.Stamina;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.standin.Host;

/** A swing batch of a slot kind (7-9) plays the applied move's hits: capped, with its own knockback. */
class MovesInCombatTest {
    private static Cow setUp(Host host, ItemStack weapon, boolean applied) {
        ServerPlayer player = host.player;
        MoveKit.allSlotsOpen();
        MoveKit.slot(weapon, 0, applied, a -> { });
        CombatKit.hold(player, InteractionHand.MAIN_HAND, weapon);
        player.m_21051_(Attributes.f_22281_).m_22100_(200);
        player.m_146922_(0F);
        host.tick(30);
        return MoveKit.target(player, EntityType.f_20557_, 1000, 2);
    }

    @Test
    void aMoveHitsCappedWithItsOwnKnockback() throws Exception {
        Host host = SwingKit.holding("minecraft:diamond_sword");
        Cow cow = setUp(host, host.player.m_21205_(), true);
        MoveKit.slot(host.player.m_21205_(), 0, true, a -> a.rightClick = true);
        // The right click plays the slot's move; at its hit frame the client sends the kind-7 batch.
        SwingKit.click(host, host.client.f_91066_.f_92095_);
        assertTrue(SwingKit.until(host, () -> cow.m_21223_() < 1000));
        // A light weapon's 206 (200 + the diamond sword's 6) lands as 96.
        assertEquals(904, cow.m_21223_(), 1e-3);
        // The usual knockback is dropped; the move's own (power 1, pitch 10°, straight ahead) is the whole push.
        double pitch = Math.toRadians(10);
        Vec3 push = cow.m_20184_();
        assertEquals(0, push.f_82479_, 1e-6);
        assertEquals(0.5 * Math.sin(pitch), push.f_82480_, 1e-6);
        assertEquals(0.5 * Math.cos(pitch), push.f_82481_, 1e-6);
        // Once the batch is over, hits are neither capped nor stripped of their knockback.
        host.tick(30);
        host.player.m_5706_(cow);
        assertEquals(904 - 206, cow.m_21223_(), 1e-3);
        assertTrue(cow.m_20184_().f_82481_ > 0.1);
    }

    @Test
    void heavyWeaponsAreCappedAt128() {
        Host host = Host.start();
        Cow cow = setUp(host, new ItemStack(Items.f_42386_), true);
        MoveKit.swing(cow, (byte) 7, false);
        assertEquals(872, cow.m_21223_(), 1e-3);
    }

    @Test
    void aConstantSlamMovePaysTheSlamAndTheReplayPrice() {
        Host host = Host.start();
        ItemStack sword = new ItemStack(Items.f_42388_);
        Cow cow = setUp(host, sword, true);
        MoveKit.slot(sword, 0, true, a -> { a.constant = true; a.countsAsSlam = true; });
        MoveKit.swing(cow, (byte) 7, false);
        // 15 + 5 of 100.
        assertTrue(Stamina.canAfford(host.player, 80F));
        assertFalse(Stamina.canAfford(host.player, 80.5F));
    }

    @Test
    void anUnappliedSlotOrAnOffhandSwingIsDropped() {
        Host host = Host.start();
        Cow cow = setUp(host, new ItemStack(Items.f_42388_), false);
        MoveKit.swing(cow, (byte) 7, false);
        assertEquals(1000, cow.m_21223_());
        MoveKit.slot(host.player.m_21205_(), 0, true, a -> { });
        MoveKit.swing(cow, (byte) 7, true);
        assertEquals(1000, cow.m_21223_());
    }
}
