/*
 * Tests what carried augments do to a player in a started Host. Items get one template through
 * AnimSlots.addTemplate and are put into inventory index 3 or an armour slot. host.tick then
 * advances the game so that per-tick effects apply. Removing the item and ticking again shows that
 * the effect is undone. Checks cover a player value, frozen ticks, food data and a zombie's
 * target.
 */
package net.mcreator.bowbash.anim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.standin.Host;

/** Carried augments act on the player every tick and through the game's hooks. */
class AugmentEffectsTest {
    /** An item carrying one augment (BowbashAnims.Augments: [{Bonus, Drawback}]). */
    private static ItemStack augmented(ItemStack stack, String bonus, String drawback) {
        // Returns the same stack it changed, so a caller can build and place the item in one
        // expression.
        AnimSlots.addTemplate(stack, bonus, drawback);
        return stack;
    }

    @Test
    void aHotbarBonusAddsItsModifierWhileCarried() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // Index 3 lies in the hotbar range (0 to 8), so the bonus counts as carried.
        player.m_150109_().f_35974_.set(3, augmented(new ItemStack(Items.f_42388_), "stout", "hungry"));
        host.tick();
        // The tick is needed because effects are applied per tick: the default 20 plus stout's 4
        // gives 24.
        assertEquals(24F, player.m_21233_());
        player.m_150109_().f_35974_.set(3, ItemStack.f_41583_);
        host.tick();
        // Putting the empty stack back and ticking once removes the modifier, which returns the
        // value to 20.
        assertEquals(20F, player.m_21233_());
    }

    @Test
    void coldBloodedAddsTwoFrozenTicksATickUpToOnePastTheThreshold() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        player.m_150109_().f_35974_.set(3, augmented(new ItemStack(Items.f_42388_), "sharpened", "cold_blooded"));
        player.f_146808_ = true;
        // Ten ticks at 1 + 2 a tick give 30.
        host.tick(10);
        // The game's 1 a tick in powder snow, plus 2.
        assertEquals(30, player.m_146888_());
        host.tick(60);
        // Sixty more ticks at 3 a tick would reach 210, but the count stops at one past the
        // threshold.
        assertEquals(player.m_146891_() + 1, player.m_146888_());
    }

    @Test
    void wellFedAddsAQuarterOfTheFoodsNutritionAndSaturation() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        player.m_8061_(EquipmentSlot.CHEST, augmented(new ItemStack(Items.f_42469_), "well_fed", "hungry"));
        // Food level 10 and saturation 0 give a fixed starting point for the sums below.
        player.m_36324_().m_38705_(10);
        player.m_36324_().m_38717_(0F);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42410_));
        // Holding the use key until the apple is eaten (32 ticks).
        host.client.f_91066_.f_92095_.setDown(true);
        // 34 ticks leave 2 ticks of margin after the 32-tick eat, so the apple is finished before
        // the key is released.
        host.tick(34);
        host.client.f_91066_.f_92095_.setDown(false);
        // An apple (4 nutrition, 2.4 saturation) plus a quarter of each.
        assertEquals(15, player.m_36324_().m_38702_());
        // 0 + 2.4 + 0.6 (a quarter of 2.4) = 3.0.
        assertEquals(3.0F, player.m_36324_().m_38722_(), 1e-4);
    }

    @Test
    void terrorsLetGoOfTheMonstersItSetOnThePlayerOnceItIsPutAway() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        Zombie zombie = CombatKit.zombie(host, 3, 0);
        player.m_150109_().f_35974_.set(3, augmented(new ItemStack(Items.f_42388_), "sharpened", "terrors"));
        // 20 ticks give the terrors drawback time to set the zombie's target to the player.
        host.tick(20);
        assertEquals(player, zombie.m_5448_());
        player.m_150109_().f_35974_.set(3, ItemStack.f_41583_);
        host.tick();
        assertNull(zombie.m_5448_());
    }

    @Test
    void bloodPriceNeverTakesHealthBelowOne() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        player.m_150109_().f_35974_.set(3, augmented(new ItemStack(Items.f_42388_), "sharpened", "blood_price"));
        // Ticking first lets the carried augment take effect before the attack.
        host.tick(20);
        Zombie zombie = CombatKit.zombie(host, 1, 0);
        zombie.m_21153_(1F);
        // With a 1-health zombie killed by the hit and the player at 1.5, any price above 0.5
        // would push health below 1, yet it stops at 1.
        player.m_21153_(1.5F);
        player.m_5706_(zombie);
        assertEquals(1F, player.m_21223_());
    }
}
