package net.mcreator.bowbash.item;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** The mod's bows: a vanilla bow with a bow class. */
public class BowbashBowItem extends BowItem {

    /** The vanilla bow's stats. */
    private static final BowStats PLAIN = new BowStats(BowClass.PLAIN);

    private final BowStats stats;

    public BowbashBowItem(BowClass bowClass, Properties properties) {
        super(properties);
        this.stats = new BowStats(bowClass);
    }

    /** The stats of a bow the mod knows (its own bows and the vanilla bow), null for anything else. */
    @Nullable
    public static BowStats statsOf(ItemStack stack) {
        if (stack.m_41720_() instanceof BowbashBowItem bow) return bow.stats;
        return stack.m_150930_(Items.f_42411_) ? PLAIN : null;
    }

    public static class BowStats {
        private final BowClass bowClass;

        BowStats(BowClass bowClass) {
            this.bowClass = bowClass;
        }

        public BowClass getBowClass() {
            return bowClass;
        }
    }

    /** Registers <code>bowbash:shortbow</code> (SHORTBOW) and <code>bowbash:longbow</code> (HEAVY). */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                helper.register(new ResourceLocation("bowbash", "shortbow"),
                        new BowbashBowItem(BowClass.SHORTBOW, new Properties().m_41503_(300)));
                helper.register(new ResourceLocation("bowbash", "longbow"),
                        new BowbashBowItem(BowClass.HEAVY, new Properties().m_41503_(450)));
            });
        }
    }
}
