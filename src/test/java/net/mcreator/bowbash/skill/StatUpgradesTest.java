/*
 * Checks how stat nodes written onto items by NodeKit.skilled become player attributes and damage
 * cuts. Attack speed and armour come from a skilled sword in the main hand. A resist total from
 * four armour pieces is capped at 75%. An armour node has no effect when its piece is held rather
 * than worn, and nothing applies with the UPGRADES feature off. Attribute tests tick after each
 * equipment change before reading. Damage tests compare hurt readings taken at HIGHEST and LOWEST
 * priority.
 */
package net.mcreator.bowbash.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.skill.SkillTree.Upgrade;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.standin.Host;

/** Unlocked stat nodes turn into attribute modifiers and hit hooks. */
class StatUpgradesTest {
    private static ItemStack skilledSword() {
        // Unlocks the FLOURISH and DUELIST_STANCE nodes on a fresh stack of the item used
        // unskilled below.
        return NodeKit.skilled(new ItemStack(Items.f_42388_), Upgrade.FLOURISH, Upgrade.DUELIST_STANCE);
    }

    @Test
    void statNodesAddModifiersInTheirSlot() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        CombatKit.hold(player, InteractionHand.MAIN_HAND, new ItemStack(Items.f_42388_));
        host.tick();
        // This baseline speed comes from the same item with no nodes, so the expected value scales
        // from it.
        double speed = player.m_21133_(Attributes.f_22283_);
        // FLOURISH 4 × 3% attack speed, DUELIST_STANCE 3 × 1 armour.
        CombatKit.hold(player, InteractionHand.MAIN_HAND, skilledSword());
        host.tick();
        // 4 × 3% = 12% multiplies the speed by 1.12, and armour reads 3 × 1 = 3.
        assertEquals(speed * 1.12, player.m_21133_(Attributes.f_22283_), 1e-6);
        assertEquals(3, player.m_21133_(Attributes.f_22284_), 1e-6);
        // A sword's nodes count in the main hand only.
        CombatKit.hold(player, InteractionHand.OFF_HAND, player.m_21205_());
        CombatKit.hold(player, InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.tick();
        assertEquals(0, player.m_21133_(Attributes.f_22284_), 1e-6);
    }

    @Test
    void resistIsCappedAt75Percent() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // Per piece 3 × 2% always and 3 × 5% against the undead: 84% in all.
        Item[] pieces = {Items.f_42468_, Items.f_42469_, Items.f_42470_, Items.f_42471_};
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (int i = 0; i < 4; i++)
            player.m_8061_(slots[i], NodeKit.skilled(new ItemStack(pieces[i]), Upgrade.ARMOR_TOUGHENED, Upgrade.ARMOR_GRAVE_WARD));
        List<Float> amounts = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingHurtEvent.class, e -> { if (e.getEntity() == player) amounts.add(e.getAmount()); });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, e -> { if (e.getEntity() == player) amounts.add(e.getAmount()); });
        Zombie zombie = CombatKit.zombie(host, 1, 0);
        zombie.m_7327_(player);
        // The 84% is capped at 75%, leaving 0.25 of the first reading.
        assertEquals(amounts.get(0) * 0.25F, amounts.get(1), 1e-5);
    }

    @Test
    void armourNodesDoNothingFromAHand() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // The chestplate carries ARMOR_TOUGHENED but is held, not worn, so the two readings must
        // match.
        CombatKit.hold(player, InteractionHand.MAIN_HAND, NodeKit.skilled(new ItemStack(Items.f_42469_), Upgrade.ARMOR_TOUGHENED));
        List<Float> amounts = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingHurtEvent.class, e -> { if (e.getEntity() == player) amounts.add(e.getAmount()); });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, e -> { if (e.getEntity() == player) amounts.add(e.getAmount()); });
        CombatKit.zombie(host, 1, 0).m_7327_(player);
        assertEquals(amounts.get(0), amounts.get(1), 1e-5);
    }

    @Test
    void nothingWithUpgradesOff() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        // UPGRADES is switched off by ordinal before equipping, so the skilled sword's armour node
        // adds nothing.
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.UPGRADES.ordinal(), false));
        CombatKit.hold(player, InteractionHand.MAIN_HAND, skilledSword());
        host.tick();
        assertEquals(0, player.m_21133_(Attributes.f_22284_), 1e-6);
    }
}
