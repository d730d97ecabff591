/*
 * Sends swing batches to the server through the mod's packet handler and checks what the server
 * does with them: which targets lose health, how much stamina is taken, and which hits count as
 * crits. Each test starts its own Host, arms the player, spawns zombies at fixed offsets and adds
 * listeners to the global Forge bus. The assertions come straight after the send with no tick
 * between, so they rely on the message being handled during sendToServer.
 */
package net.mcreator.bowbash.sword;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.stamina.Stamina;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.Host;

/** The server replays a client's swing batch. */
class SwingBatchTest {
    /**
     * Every batch goes out with the same false flag and 1F value; only the target ids and the kind
     * change between tests.
     */
    private static void swing(int[] ids, byte kind) {
        BowbashMod.PACKET_HANDLER.sendToServer(new SwingHits.SwingHitMessage(ids, false, kind, 1F));
    }

    @Test
    void targetsInReachAreHitForOnePrice() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        CombatKit.hold(player, InteractionHand.MAIN_HAND, CombatKit.stack("bowbash:iron_longsword"));
        host.tick(20);
        // a and b sit 1.5 away on opposite sides, and far sits at 12, out of reach, so the batch
        // mixes targets in reach with one that is not.
        Zombie a = CombatKit.zombie(host, 1.5, 0), b = CombatKit.zombie(host, -1.5, 0), far = CombatKit.zombie(host, 12, 0);
        // The three zombies are spawned the same way, so a's starting health also serves as the
        // full value for b and far.
        float full = a.m_21223_();
        List<Float> hits = new ArrayList<>();
        // LOWEST priority runs after every other listener, so the recorded amount is the final
        // one; the entity check keeps this listener, which stays on the global bus, from recording
        // hits in other tests.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class,
                e -> { if (e.getEntity() == a) hits.add(e.getAmount()); });
        swing(new int[]{a.m_19879_(), b.m_19879_(), far.m_19879_()}, SwingHits.KIND_NORMAL);
        assertTrue(a.m_21223_() < full);
        assertTrue(b.m_21223_() < full);
        assertEquals(full, far.m_21223_());
        // One longsword price (5) for the whole batch.
        assertTrue(Stamina.canAfford(player, 95F));
        // Affording 95 but not 95.5 brackets the stamina left just above 95, so a second charge
        // for b would fail the first check.
        assertFalse(Stamina.canAfford(player, 95.5F));
        // A slam at the same charge is a forced crit: 1.5× the plain swing.
        host.tick(20);
        swing(new int[]{a.m_19879_()}, SwingHits.KIND_SLAM);
        assertEquals(2, hits.size());
        // hits.get(0) is a's plain hit and hits.get(1) is the slam; for example, a plain 6 must
        // become 9, within 1e-4.
        assertEquals(1.5F * hits.get(0), hits.get(1), 1e-4F);
    }

    @Test
    void anXCutAddsAnOffhandCrit() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        CombatKit.hold(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42388_));
        CombatKit.hold(player, InteractionHand.OFF_HAND, new ItemStack(Items.f_42383_));
        host.tick(20);
        Zombie zombie = CombatKit.zombie(host, 1.5, 0);
        List<Float> hits = new ArrayList<>();
        // A one-element array gives the lambda a counter it can change while the variable itself
        // stays effectively final.
        int[] crits = {0};
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingDamageEvent.class,
                e -> { if (e.getEntity() == zombie) hits.add(e.getAmount()); });
        // The listener runs at LOWEST and counts only ALLOW results, so it sees the final verdict
        // on each crit after all other listeners have run.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, CriticalHitEvent.class,
                e -> { if (e.getTarget() == zombie && e.getResult() == Event.Result.ALLOW) crits[0]++; });
        swing(new int[]{zombie.m_19879_()}, SwingHits.KIND_X_CUT);
        // The main blade's hit, then the off-hand blade's: both forced crits.
        assertEquals(2, hits.size());
        assertEquals(2, crits[0]);
        // The hands are back in place.
        assertEquals(Items.f_42388_, player.m_21205_().m_41720_());
        assertEquals(Items.f_42383_, player.m_21206_().m_41720_());
    }

    @Test
    void aCritMarkLapsesWithItsTick() {
        Host host = Host.start();
        Zombie zombie = CombatKit.zombie(host, 1.5, 0);
        int[] crits = {0};
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, CriticalHitEvent.class,
                e -> { if (e.getTarget() == zombie && e.getResult() == Event.Result.ALLOW) crits[0]++; });
        // A marked attack that never came (e.g. a cancelled AttackEntityEvent) leaves no crit for a later one.
        SlamCrit.mark(host.player);
        // One tick passes before the direct m_5706_ call, so the mark set on the earlier tick must
        // not turn this hit into a crit.
        host.tick();
        host.player.m_5706_(zombie);
        assertEquals(0, crits[0]);
    }

    @Test
    void bothBladeKindsNeedDualWielding() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // Only the main hand holds a blade and the off hand stays empty, so an X-cut request has a
        // single blade to work with.
        CombatKit.hold(player, InteractionHand.MAIN_HAND, CombatKit.stack("bowbash:iron_longsword"));
        host.tick(20);
        Zombie zombie = CombatKit.zombie(host, 1.5, 0);
        float full = zombie.m_21223_();
        swing(new int[]{zombie.m_19879_()}, SwingHits.KIND_X_CUT);
        assertEquals(full, zombie.m_21223_());
        // Stamina is still at its maximum, so nothing is charged for a batch that deals no damage.
        assertTrue(Stamina.canAfford(player, Stamina.MAX));
    }
}
