package net.mcreator.bowbash.armor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Heavy armour: four tiers of plate, each a little stronger and tougher than the vanilla set of
 * its metal. Ids <code>bowbash:&lt;tier&gt;_heavy_{helmet,chestplate,leggings,boots}</code>.
 */
public final class HeavyArmor {

    /** Every heavy piece, filled in registration order; the last one anchors the gauntlets in the Combat tab. */
    public static final List<Item> ITEMS = new ArrayList<>();

    private HeavyArmor() {}

    /**
     * A plain armour material. Defence is per piece in ArmorItem.Type order (helmet, chestplate,
     * leggings, boots); durability is the vanilla per-piece base times {@code durability}.
     * The name is also the id prefix of the pieces.
     */
    public record Material(String name, int durability, int[] defense, int enchantability, float toughness,
            float knockbackResistance, Item repair, ArmorMaterials sound) implements ArmorMaterial {

        private static final int[] BASE_DURABILITY = {11, 16, 15, 13};

        /** getDurabilityForType */
        @Override
        public int m_266425_(ArmorItem.Type type) {
            return BASE_DURABILITY[type.ordinal()] * durability;
        }

        /** getDefenseForType */
        @Override
        public int m_7366_(ArmorItem.Type type) {
            return defense[type.ordinal()];
        }

        /** getEnchantmentValue */
        @Override
        public int m_6646_() {
            return enchantability;
        }

        /** getEquipSound: the vanilla material's */
        @Override
        public SoundEvent m_7344_() {
            return sound.m_7344_();
        }

        /** getRepairIngredient */
        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43929_(repair);
        }

        /** getName */
        @Override
        public String m_6082_() {
            return "bowbash:" + name;
        }

        /** getToughness */
        @Override
        public float m_6651_() {
            return toughness;
        }

        /** getKnockbackResistance */
        @Override
        public float m_6649_() {
            return knockbackResistance;
        }

        /**
         * Registers the four pieces of this material as <code>bowbash:&lt;name&gt;_&lt;piece&gt;</code>,
         * netherite ones fire-resistant, and returns them in piece order.
         */
        List<Item> register(RegisterEvent.RegisterHelper<Item> helper, boolean heavy) {
            List<Item> pieces = new ArrayList<>();
            for (ArmorItem.Type type : ArmorItem.Type.values()) {
                Item.Properties properties = new Item.Properties();
                // Only netherite survives lava and fire.
                if (repair == Items.f_42418_) properties = properties.m_41486_();
                Item piece = heavy ? new HeavyArmorItem(this, type, properties) : new ArmorItem(this, type, properties);
                helper.register(new ResourceLocation("bowbash", name + "_" + type.name().toLowerCase(Locale.ROOT)), piece);
                pieces.add(piece);
            }
            return pieces;
        }
    }

    public static class HeavyArmorItem extends ArmorItem {
        public HeavyArmorItem(ArmorMaterial material, Type type, Properties properties) {
            super(material, type, properties);
        }
    }

    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {

        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                Material[] materials = {
                        new Material("iron_heavy", 20, new int[]{3, 7, 6, 2}, 7, 1f, 0.05f, Items.f_42416_, ArmorMaterials.IRON),
                        new Material("gold_heavy", 10, new int[]{2, 6, 4, 2}, 20, 1f, 0.05f, Items.f_42417_, ArmorMaterials.GOLD),
                        new Material("diamond_heavy", 40, new int[]{4, 9, 7, 3}, 8, 3f, 0.05f, Items.f_42415_, ArmorMaterials.DIAMOND),
                        new Material("netherite_heavy", 45, new int[]{4, 9, 7, 3}, 12, 4f, 0.15f, Items.f_42418_, ArmorMaterials.NETHERITE)};
                for (Material material : materials) ITEMS.addAll(material.register(helper, true));
            });
        }

        /** Above LOWEST, so the pieces are in the Combat tab before Gauntlets.addToTab anchors on the last one. */
        @SubscribeEvent
        public static void addToTab(BuildCreativeModeTabContentsEvent event) {
            if (event.getTabKey() == CreativeModeTabs.f_256797_) ITEMS.forEach(event::m_246326_);
        }
    }
}
