// Stand-in for Minecraft's Enchantments (1.20.1): a few vanilla enchantments, registered under their ids.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] HAND = {EquipmentSlot.MAINHAND};
    private static final EquipmentSlot[] ALL = EquipmentSlot.values();

    /** PROTECTION */
    public static final Enchantment f_44965_ = reg("protection", Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, 4, ARMOR, "protection", false);
    /** AQUA_AFFINITY */
    public static final Enchantment f_44971_ = reg("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, 1, ARMOR, null, false);
    /** SHARPNESS */
    public static final Enchantment f_44977_ = reg("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, 5, HAND, "damage", false);
    /** SMITE */
    public static final Enchantment f_44978_ = reg("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 5, HAND, "damage", false);
    /** KNOCKBACK */
    public static final Enchantment f_44980_ = reg("knockback", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, 2, HAND, null, false);
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = reg("fire_aspect", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 2, HAND, null, false);
    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = reg("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, 3, HAND, null, false);
    /** BLOCK_EFFICIENCY */
    public static final Enchantment f_44984_ = reg("efficiency", Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, 5, HAND, null, false);
    /** UNBREAKING */
    public static final Enchantment f_44986_ = reg("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, 3, ALL, null, false);
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = reg("power", Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, 5, HAND, null, false);
    /** MENDING */
    public static final Enchantment f_44962_ = reg("mending", Enchantment.Rarity.RARE, EnchantmentCategory.BREAKABLE, 1, ALL, null, true);

    private static Enchantment reg(String id, Enchantment.Rarity rarity, EnchantmentCategory category, int maxLevel,
            EquipmentSlot[] slots, String exclusiveGroup, boolean treasure) {
        // Each entry uses only its category's test, while Minecraft's Sharpness and Smite also
        // accept axes and Efficiency accepts shears.
        return ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation(id), new Vanilla(rarity, category, maxLevel, slots, exclusiveGroup, treasure));
    }

    /** A vanilla enchantment: its max level, an exclusive group (e.g. the damage enchantments) and the treasure flag. */
    private static final class Vanilla extends Enchantment {
        private final int maxLevel;
        private final String group;
        private final boolean treasure;

        /**
         * Costs are not overridden, so each enchantment here gets the base 1 + level × 10 to +5
         * range, while Minecraft gives each its own, such as Sharpness 1 + (level − 1) × 11 to +20
         * and Mending level × 25 to +50.
         */
        Vanilla(Rarity rarity, EnchantmentCategory category, int maxLevel, EquipmentSlot[] slots, String group, boolean treasure) {
            super(rarity, category, slots);
            this.maxLevel = maxLevel;
            this.group = group;
            this.treasure = treasure;
        }

        /** getMaxLevel */
        @Override
        public int m_6586_() { return maxLevel; }

        /** isTreasureOnly */
        @Override
        public boolean m_6591_() { return treasure; }

        /** checkCompatibility */
        @Override
        protected boolean m_5975_(Enchantment other) {
            return super.m_5975_(other) && !(group != null && other instanceof Vanilla v && group.equals(v.group));
        }
    }
}
