/*
 * Registers five shield items, one per Tier, each under the tier's lowercase name and with the
 * tier's durability. Repair is overridden so each tier mends with its own metal. The buckler flag
 * is only stored here for other code to read.
 */
package net.mcreator.bowbash.armor;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Tiered shields and bucklers: plain ShieldItems with their own durability and repair metal.
 * Ids <code>bowbash:copper_shield, iron_shield, wooden_buckler, copper_buckler, iron_buckler</code>.
 */
public final class Shields {

    private Shields() {}

    /**
     * Declaration order is registration order, and a constant's name is its registry path, so
     * renaming a constant changes the item id.
     */
    public enum Tier {
        COPPER_SHIELD(false, 250),
        IRON_SHIELD(false, 450),
        WOODEN_BUCKLER(true, 100),
        COPPER_BUCKLER(true, 160),
        IRON_BUCKLER(true, 250);

        private final boolean buckler;
        public final int durability;

        Tier(boolean buckler, int durability) {
            this.buckler = buckler;
            this.durability = durability;
        }

        /** A small shield with its own skill tree. */
        public boolean buckler() {
            return buckler;
        }

        /** The registry path, e.g. "iron_buckler". */
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static class TieredShieldItem extends ShieldItem {
        public final Tier tier;

        /**
         * The tier is kept on the item so the repair check can pick the metal.
         */
        public TieredShieldItem(Tier tier, Properties properties) {
            super(properties);
            this.tier = tier;
        }

        /** isValidRepairItem: the tier's metal; the wooden buckler keeps the shield's planks. */
        @Override
        public boolean m_6832_(ItemStack stack, ItemStack repair) {
            // The switch has no default, so a new Tier without a case here does not compile.
            return switch (tier) {
                case COPPER_SHIELD, COPPER_BUCKLER -> repair.m_150930_(Items.f_151052_);
                case IRON_SHIELD, IRON_BUCKLER -> repair.m_150930_(Items.f_42416_);
                // Falls back to ShieldItem's own repair rule.
                case WOODEN_BUCKLER -> super.m_6832_(stack, repair);
            };
        }
    }

    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                // Each tier's durability becomes the item's maximum damage; for example,
                // IRON_BUCKLER wears out after 250 points, the same as COPPER_SHIELD.
                for (Tier tier : Tier.values())
                    helper.register(new ResourceLocation("bowbash", tier.id()),
                            new TieredShieldItem(tier, new Item.Properties().m_41503_(tier.durability)));
            });
        }
    }
}
