/*
 * Checks armour-tree nodes written onto items with NodeKit.skilled. Their attribute modifiers must
 * apply only while the piece is in its armour slot. Their damage cuts must add up over the worn
 * pieces, and boots must lower fall damage. The hurt amount is recorded by Forge event-bus
 * listeners at HIGHEST and LOWEST priority, and the ratio between the two readings gives the mod's
 * cut. Falls are recorded at LOWEST only, as the final multiplier.
 */
package net.mcreator.bowbash.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.skill.SkillTree.Upgrade;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.Host;

/** Armour nodes give per-piece modifiers and cut the damage and falls their wearer takes. */
class ArmorUpgradesTest {
    /**
     * Builds a heavy-armour piece by registry id with every node of one upgrade unlocked, so
     * FORTRESS and SHOCK_ABSORBERS come from the heavy tree.
     */
    private static ItemStack heavy(String piece, Upgrade upgrade) {
        return NodeKit.skilled(CombatKit.stack("bowbash:iron_heavy_" + piece), upgrade);
    }

    @Test
    void pieceModifiersInTheirOwnSlot() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // TEMPERED 2 × 0.5 toughness, STEADY 2 × 0.025 knockback resistance.
        ItemStack chestplate = NodeKit.skilled(new ItemStack(Items.f_42469_), Upgrade.TEMPERED, Upgrade.STEADY);
        player.m_8061_(EquipmentSlot.CHEST, chestplate);
        host.tick();
        // Once the piece is worn in the chest slot and a tick has passed, both modifiers show.
        assertEquals(1.0, player.m_21133_(Attributes.f_22285_), 1e-6);
        assertEquals(0.05, player.m_21133_(Attributes.f_22278_), 1e-6);
        // Moving the same stack to the main hand must drop both modifiers, so they depend on the
        // chest slot and not on holding the item.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        CombatKit.hold(player, InteractionHand.MAIN_HAND, chestplate);
        host.tick();
        assertEquals(0, player.m_21133_(Attributes.f_22285_), 1e-6);
        assertEquals(0, player.m_21133_(Attributes.f_22278_), 1e-6);
    }

    @Test
    void reinforcedAndFortressCutTheDamageTaken() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // 6 REINFORCED steps × 1.5% and 6 FORTRESS steps × 2.5%: 24% off.
        player.m_8061_(EquipmentSlot.HEAD, NodeKit.skilled(new ItemStack(Items.f_42468_), Upgrade.REINFORCED));
        player.m_8061_(EquipmentSlot.CHEST, NodeKit.skilled(new ItemStack(Items.f_42469_), Upgrade.REINFORCED));
        player.m_8061_(EquipmentSlot.LEGS, heavy("leggings", Upgrade.FORTRESS));
        player.m_8061_(EquipmentSlot.FEET, heavy("boots", Upgrade.FORTRESS));
        // The HIGHEST listener reads the amount before other handlers and the LOWEST one after
        // them, so amounts holds two readings per hit.
        List<Float> amounts = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingHurtEvent.class, e -> { if (e.getEntity() == player) amounts.add(e.getAmount()); });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, e -> { if (e.getEntity() == player) amounts.add(e.getAmount()); });
        // A zombie one block away attacks once, giving exactly one pair of readings.
        CombatKit.zombie(host, 1, 0).m_7327_(player);
        // 6 × 1.5% + 6 × 2.5% = 9% + 15% = 24%, so the second reading is 0.76 of the first.
        assertEquals(amounts.get(0) * 0.76F, amounts.get(1), 1e-5);
    }

    @Test
    void shockAbsorbersCutFalls() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // Only the boots are worn, so the multiplier comes from their SHOCK_ABSORBERS steps alone.
        player.m_8061_(EquipmentSlot.FEET, heavy("boots", Upgrade.SHOCK_ABSORBERS));
        List<Float> multipliers = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingFallEvent.class, e -> { if (e.getEntity() == player) multipliers.add(e.getDamageMultiplier()); });
        // The player is raised 10 blocks and falls and lands within 40 ticks; a single list entry
        // shows exactly one fall event.
        player.m_6034_(player.m_20185_(), player.m_20186_() + 10, player.m_20189_());
        player.m_6853_(false);
        host.tick(40);
        // 2 steps × 12.5%.
        assertEquals(List.of(0.75F), multipliers);
    }
}
