package net.mcreator.bowbash.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraftforge.standin.Host;

/** A marked arrow clears the hurt cooldown of the living target it strikes, so its hit counts. */
class CooldownPiercingShotsTest {
    /** An arrow from the player's eyes at the zombie 4 blocks ahead, flown until it lands. */
    private static void shoot(Host host, boolean marked) {
        ServerPlayer player = host.player;
        Arrow arrow = new Arrow(player.m_9236_(), player);
        arrow.m_6686_(0, -0.15, 1, 2F, 0F);
        if (marked) CooldownPiercingShots.tag(arrow);
        player.m_9236_().m_7967_(arrow);
        host.tick(3);
    }

    @Test
    void aMarkedArrowPiercesTheHurtCooldown() {
        Host host = Host.start();
        Zombie zombie = CombatKit.zombie(host, 0, 4);
        // A heavy hit just landed: the zombie is in its hurt cooldown, and a weaker hit is swallowed.
        zombie.m_6469_(host.player.m_269291_().m_269075_(host.player), 10F);
        float health = zombie.m_21223_();
        shoot(host, false);
        assertEquals(health, zombie.m_21223_());
        shoot(host, true);
        assertTrue(zombie.m_21223_() < health);
    }
}
