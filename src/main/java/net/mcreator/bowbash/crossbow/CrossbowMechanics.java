package net.mcreator.bowbash.crossbow;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The mod's crossbows, <code>bowbash:arbalest</code> and <code>bowbash:heavy_crossbow</code>, plain
 * CrossbowItems. Every arrow the arbalest fires is marked as a bolt for {@link ArbalestBolts}.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class CrossbowMechanics {

    /** True on the server while an arbalest is shooting. */
    private static boolean firingArbalest;

    private CrossbowMechanics() {}

    /** Any crossbow, vanilla or the mod's. */
    public static boolean isCrossbow(ItemStack stack) {
        return stack.m_41720_() instanceof CrossbowItem;
    }

    /** An arrow that joins the level while the arbalest shoots is one of its bolts. */
    @SubscribeEvent
    public static void onArrowJoin(EntityJoinLevelEvent event) {
        if (firingArbalest && event.getEntity() instanceof AbstractArrow arrow)
            arrow.getPersistentData().m_128379_("bowbash_arbalest_bolt", true);
    }

    /** A crossbow whose shots are bolts. */
    public static class ArbalestItem extends CrossbowItem {
        public ArbalestItem(Properties properties) {
            super(properties);
        }

        /** use: a charged crossbow shoots its arrows inside this call (they spawn on the server only). */
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            if (level.m_5776_()) return super.m_7203_(level, player, hand);
            firingArbalest = true;
            try {
                return super.m_7203_(level, player, hand);
            } finally {
                firingArbalest = false;
            }
        }
    }

    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                helper.register(new ResourceLocation("bowbash", "arbalest"),
                        new ArbalestItem(new Item.Properties().m_41503_(600)));
                helper.register(new ResourceLocation("bowbash", "heavy_crossbow"),
                        new CrossbowItem(new Item.Properties().m_41503_(520)));
            });
        }
    }
}
