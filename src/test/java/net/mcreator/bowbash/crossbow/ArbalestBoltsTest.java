/*
 * Fires charged crossbows from the player's main hand at cows placed to the east and checks what
 * happens to arbalest bolts: the persistent flag on spawn, damage raised to a share of the
 * target's max health, a falloff blast on other mobs, and no second blast when that bolt's impact
 * event is posted again. Vanilla and heavy crossbows fire one unflagged arrow each.
 */
package net.mcreator.bowbash.crossbow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** Arbalest bolts carry their flag, take a share of max health and blast once. */
class ArbalestBoltsTest {

    private static final String FLAG = "bowbash_arbalest_bolt";

    /**
     * Setting the max health attribute alone would leave current health unchanged, so health is
     * set to the same value before the cow is placed and spawned.
     */
    private static LivingEntity cow(ServerLevel level, double x, double y, double z, double maxHealth) {
        LivingEntity cow = EntityType.f_20557_.m_20615_(level);
        cow.m_21051_(Attributes.f_22276_).m_22100_(maxHealth);
        cow.m_21153_((float) maxHealth);
        cow.m_6034_(x, y, z);
        level.m_7967_(cow);
        return cow;
    }

    /** Fires a charged crossbow of that id eastwards from the player's main hand; returns the new arrows. */
    private static List<AbstractArrow> fire(Host host, String id) {
        ServerPlayer player = host.player;
        ServerLevel level = (ServerLevel) player.m_9236_();
        ItemStack crossbow = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
        CrossbowItem.m_40884_(crossbow, true);
        player.m_21008_(InteractionHand.MAIN_HAND, crossbow);
        // Yaw −90 with pitch 0 aims level along +x, at the cows placed east of the player.
        player.m_146922_(-90f);
        player.m_146926_(0f);
        // Arrows in a 64-block box are listed before and after use; the difference holds only this
        // shot's arrows, even while arrows from earlier shots are still in the level.
        List<AbstractArrow> before = level.m_6443_(AbstractArrow.class, player.m_20191_().m_82400_(64), a -> true);
        crossbow.m_41682_(level, player, InteractionHand.MAIN_HAND);
        List<AbstractArrow> arrows = level.m_6443_(AbstractArrow.class, player.m_20191_().m_82400_(64), a -> true);
        arrows.removeAll(before);
        return arrows;
    }

    @Test
    void arbalestBolts() {
        Host host = Host.start();
        ServerPlayer player = host.player;
        ServerLevel level = (ServerLevel) player.m_9236_();
        double x = player.m_20185_(), y = player.m_20186_(), z = player.m_20189_();
        // The target stands 4 blocks along the line of fire; the bystander is 1 further east and 2
        // off to +z, out of the bolt's path.
        LivingEntity target = cow(level, x + 4, y, z, 100);
        // A bystander's max health doesn't raise its share of the blast.
        LivingEntity bystander = cow(level, x + 5, y, z + 2, 200);

        List<AbstractArrow> bolts = fire(host, "bowbash:arbalest");
        assertEquals(1, bolts.size());
        AbstractArrow bolt = bolts.get(0);
        assertTrue(bolt.getPersistentData().m_128471_(FLAG));

        // Ticks at most 10 times, stopping as soon as the target's health drops from 100.
        for (int i = 0; i < 10 && target.m_21223_() == 100; i++) host.tick();
        // The arrow's own ~7 damage is raised to 20% of 100; the blast spares the direct target.
        assertEquals(80, target.m_21223_(), 1e-3);
        // The bound of 16 is well under 20% of the bystander's own 200, which would be 40.
        float hurt = 200 - bystander.m_21223_();
        assertTrue(hurt > 0 && hurt < 16, "blast damage falls off: " + hurt);
        // The bystander lies on the +z side of the impact, so being pushed away shows as positive
        // z velocity; positive y is the lift.
        assertTrue(bystander.m_20184_().f_82481_ > 0 && bystander.m_20184_().f_82480_ > 0, "pushed away and lifted");

        // A second impact of the same bolt does not blast again.
        bystander.f_19802_ = 0;
        // With the bystander's f_19802_ zeroed, unchanged health after the posted event shows the
        // bolt itself refusing a second blast.
        float health = bystander.m_21223_();
        // The impact is posted directly on the Forge event bus, reusing the bolt that already hit
        // and naming the target as the entity struck.
        MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(bolt, new EntityHitResult(target)));
        assertEquals(health, bystander.m_21223_());
    }

    @Test
    void onlyTheArbalestFiresBolts() {
        Host host = Host.start();
        // Both crossbows fire from one host; the before/after diff in fire keeps the first arrow
        // out of the second count.
        for (String id : new String[]{"minecraft:crossbow", "bowbash:heavy_crossbow"}) {
            List<AbstractArrow> arrows = fire(host, id);
            assertEquals(1, arrows.size(), id);
            assertFalse(arrows.get(0).getPersistentData().m_128471_(FLAG), id);
        }
    }
}
