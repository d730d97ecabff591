/*
 * Checks the PHASE STEP dodge. Zombie blows are repeated until a dodge rolls. The dodge cancels
 * the damage, plays the dash sound, starts the client dash animation toward one side and opens a
 * window read through BowDash.immune. blow resets the player before each hit, so only the dodge
 * decides whether damage lands. A player in creative mode is never dodged, however many blows
 * land.
 */
package net.mcreator.bowbash.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.client.DashAnimation;
import net.mcreator.bowbash.dash.BowDash;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.standin.Host;

/** A rolled dodge sidesteps the hit. */
class AutoDodgeTest {
    /** One zombie blow on a player at full health, fresh from any hurt cooldown. */
    private static void blow(ServerPlayer player, Zombie zombie) {
        // Zeroing the hurt cooldown and refilling to 20 health lets each blow land fresh, so any
        // health below 20 means a blow got through.
        player.f_19802_ = 0;
        player.m_21153_(20F);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 2F);
    }

    @Test
    void aDodgeCancelsTheHitAndTheOwnerSidesteps() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // PHASE STEP: a 25% dodge chance.
        ItemStack sword = new ItemStack(Items.f_42383_);
        AnimSlots.addTemplate(sword, "phase_step", "");
        CombatKit.hold(player, InteractionHand.MAIN_HAND, sword);
        // Yaw 0 faces +z, which fixes the zombie at x −2 on the player's right.
        player.m_146922_(0F);
        host.tick();
        // Facing +z, the zombie on the -x side is on the player's right: the step goes left.
        Zombie zombie = CombatKit.zombie(host, -2, 0);
        long before = System.currentTimeMillis();
        // At 25% a blow, the chance of 80 blows with no dodge is about 0.75^80, which is
        // negligible; the loop stops at the first dodge.
        for (int i = 0; i < 80 && !BowDash.immune(player); i++) blow(player, zombie);
        assertTrue(BowDash.immune(player));
        // Health still at 20 shows the dodging blow dealt nothing.
        assertEquals(20F, player.m_21223_());
        assertTrue(player.m_9236_().sounds().stream().anyMatch(s -> s.sound() == BowbashSounds.DASH));
        // The animation start is at or after the time read before the blows, so this dodge set it.
        assertTrue(DashAnimation.startMs >= before);
        assertEquals(BowDash.Direction.LEFT, DashAnimation.direction);
        // Inside the window nothing lands.
        blow(player, zombie);
        assertEquals(20F, player.m_21223_());
    }

    @Test
    void aCreativePlayerIsNeverDodged() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        ItemStack sword = new ItemStack(Items.f_42383_);
        AnimSlots.addTemplate(sword, "phase_step", "");
        CombatKit.hold(player, InteractionHand.MAIN_HAND, sword);
        player.m_143403_(GameType.CREATIVE);
        host.tick();
        Zombie zombie = CombatKit.zombie(host, -2, 0);
        // Eighty blows with no immunity afterwards show that creative mode suppresses the roll.
        for (int i = 0; i < 80; i++) blow(player, zombie);
        assertFalse(BowDash.immune(player));
    }
}
