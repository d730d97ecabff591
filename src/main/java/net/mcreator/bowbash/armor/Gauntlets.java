/*
 * Defines five gauntlet tiers and registers one item per tier. Each GauntletItem builds two fixed
 * attribute-modifier maps when it is constructed, one per hand, from its Tier's armor, toughness
 * and knockback values, and hands them out by equipment slot. The register handler must run first:
 * it builds the items with each tier's durability and records them in ITEMS. The lowest-priority
 * tab handler then reads ITEMS to place them after HeavyArmor's last item in one creative tab.
 * tierOf maps a stack back to its tier.
 */
package net.mcreator.bowbash.armor;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.bowbash.skill.SkillEnchants;
import net.mcreator.bowbash.skill.SkillTree;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Five tiers of Gauntlets: held items that grant armour, toughness and knockback resistance while
 * in either hand. They are registered under the <code>bowbash:</code> namespace.
 */
public final class Gauntlets {

    /**
     * Filled in Tier declaration order by register and read by addToTab, so it stays empty until
     * the item RegisterEvent has run.
     */
    public static final List<Item> ITEMS = new ArrayList<>();

    private Gauntlets() {}

    /**
     * Returns null for any stack whose item is not a GauntletItem, so callers must check; the tier
     * comes from the item itself, not from stack data.
     */
    @Nullable
    public static Tier tierOf(ItemStack stack) {
        Item item = stack.m_41720_();
        return item instanceof GauntletItem gauntlet ? gauntlet.tier : null;
    }

    public enum Tier {
        // armour / toughness / knockback resistance are read straight off the tier

        COPPER(1, 0, 0, 200, 1.0f),
        IRON(2, 0, 0, 300, 2.0f),
        GOLD(2, 0, 0, 100, 3.0f),
        DIAMOND(3, 1, 0, 1200, 4.0f),
        /**
         * Constructor order is armor, toughness, knockback resistance, durability, uppercut;
         * NETHERITE gives 3 armor, 2 toughness, 0.05 knockback resistance, 1600 durability and 5.0
         * uppercut.
         */
        NETHERITE(3, 2, 0.05f, 1600, 5.0f);

        /**
         * Only read for the tooltip line in this file.
         */
        public final float uppercut;

        public final float armor;
        public final float toughness;
        public final float knockbackResistance;
        public final int durability;

        Tier(float armor, float toughness, float knockbackResistance, int durability, float uppercut) {
            this.uppercut = uppercut;
            this.armor = armor;
            this.toughness = toughness;
            this.knockbackResistance = knockbackResistance;
            this.durability = durability;
        }

        /**
         * The switch covers every constant without a default, so a new tier without a case fails
         * to compile; m_6832_ matches repair stacks against this item.
         */
        public Item repairItem() {
            return switch (this) {
                case COPPER -> Items.f_151052_;
                case IRON -> Items.f_42416_;
                case GOLD -> Items.f_42417_;
                case DIAMOND -> Items.f_42415_;
                case NETHERITE -> Items.f_42418_;
            };
        }

        /**
         * Locale.ROOT keeps the registry path stable under any default locale: DIAMOND gives
         * "diamond" and so the id bowbash:diamond_gauntlet.
         */
        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static class GauntletItem extends Item {
        final Tier tier;

        /**
         * Built once per item; the two hands use different UUID rows so their modifiers stay
         * distinct on the same attribute when a gauntlet is held in each hand.
         */
        private final Multimap<Attribute, AttributeModifier> mainHand;
        private final Multimap<Attribute, AttributeModifier> offHand;

        GauntletItem(Tier tier, Properties properties) {
            super(properties);
            this.tier = tier;
            // IDS is a static field, so it is initialised at class load, before any constructor
            // runs, even though it is declared below.
            this.mainHand = modifiers(tier, IDS[0]);
            this.offHand = modifiers(tier, IDS[1]);
        }

        /**
         * Row 0 is the main hand and row 1 the off hand; within a row, index 0 is armor, 1
         * toughness and 2 knockback resistance, matching the indices modifiers reads. Every tier
         * shares these fixed ids.
         */
        private static final UUID[][] IDS
                = {{UUID.fromString("6c3c9a52-1d0e-4a57-9a51-2f1e0c3b7a01"),
                           UUID.fromString("6c3c9a52-1d0e-4a57-9a51-2f1e0c3b7a02"),
                           UUID.fromString("6c3c9a52-1d0e-4a57-9a51-2f1e0c3b7a03")},
                        {UUID.fromString("6c3c9a52-1d0e-4a57-9a51-2f1e0c3b7b01"),
                                UUID.fromString("6c3c9a52-1d0e-4a57-9a51-2f1e0c3b7b02"),
                                UUID.fromString("6c3c9a52-1d0e-4a57-9a51-2f1e0c3b7b03")}};

        /**
         * Armor always gets an entry, while toughness and knockback resistance are added only when
         * positive. So COPPER's map holds one entry, DIAMOND's two and NETHERITE's three. ADDITION
         * adds each value flatly.
         */
        private static Multimap<Attribute, AttributeModifier> modifiers(Tier tier, UUID[] ids) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            builder.put(Attributes.f_22284_,
                    new AttributeModifier(ids[0], "Gauntlet armor", tier.armor, AttributeModifier.Operation.ADDITION));

            if (tier.toughness > 0)
                builder.put(Attributes.f_22285_,
                        new AttributeModifier(ids[1], "Gauntlet toughness", tier.toughness,
                                AttributeModifier.Operation.ADDITION));
            if (tier.knockbackResistance > 0)
                builder.put(Attributes.f_22278_,
                        new AttributeModifier(ids[2], "Gauntlet knockback resistance", tier.knockbackResistance,
                                AttributeModifier.Operation.ADDITION));

            return builder.build();
        }

        // Armour attributes only while the Gauntlet sits in either hand.

        @Override
        public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {

            // Every other slot falls back to the parent's result.
            return slot == EquipmentSlot.MAINHAND ? mainHand :
                    slot == EquipmentSlot.OFFHAND ? offHand :
                            super.m_7167_(slot);
        }

        // Only a single, unstacked Gauntlet can be enchanted.
        @Override
        public boolean m_8120_(ItemStack stack) {
            return stack.m_41613_() == 1;
        }

        @Override
        public int m_6473_() {
            return switch (tier) {
                case COPPER -> 13;
                case IRON -> 9;
                case GOLD -> 25;
                case DIAMOND -> 10;
                case NETHERITE -> 15;
            };
        }

        @Override
        public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
            // Only enchantments the gauntlet skill tree lists, and only where the skills allow them
            var id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
            // An enchantment with no registry key is rejected first. The skill tree list is
            // matched against the full id string. SkillEnchants.allowed is only consulted once the
            // id is listed, because && short-circuits.
            return id != null && Arrays
                    .asList(SkillTree.enchantmentsFor(SkillTree.Kind.GAUNTLET))
                    .contains(id.toString()) && SkillEnchants.allowed(stack, enchantment);
        }

        // Each hit costs the Gauntlet a point of durability.

        @Override
        public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            // The callback always names MAINHAND, whichever hand held the gauntlet.
            stack.m_41622_(1, attacker, entity -> entity.m_21166_(EquipmentSlot.MAINHAND));
            return true;
        }

        @Override
        public boolean m_6832_(ItemStack stack, ItemStack repair) {
            // Only the tier's own repairItem is accepted, so a GOLD gauntlet ignores the IRON
            // item.
            return repair.m_150930_(tier.repairItem());
        }

        @Override
        public boolean isBookEnchantable(ItemStack stack, ItemStack book) {
            // Accepts every book; which enchantments actually apply is left to other code.
            return true;
        }

        @Override
        public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip,
                TooltipFlag flag) {
            // Locale.ROOT keeps a dot as the decimal separator: IRON's 2.0f becomes "2.0", passed
            // as the translation argument.
            tooltip.add(Component.m_237110_("item.bowbash.gauntlet.uppercut",
                            String.format(Locale.ROOT, "%.1f", tier.uppercut))
                    .m_130940_(ChatFormatting.BLUE));
        }
    }

    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class GauntletRegistration {

        @SubscribeEvent
        public static void register(RegisterEvent event) {

            event.register(ForgeRegistries.Keys.ITEMS, helper -> {

                for (Tier tier : Tier.values()) {
                    // Durability comes straight from the tier, so GOLD's 100 gives the
                    // shortest-lived gauntlet.
                    Item.Properties properties = new Item.Properties().m_41503_(tier.durability);

                    // Only netherite survives lava and fire.

                    Item gauntlet = new GauntletItem(tier, tier == Tier.NETHERITE ? properties.m_41486_() : properties);
                    // Produces ids such as bowbash:copper_gauntlet and bowbash:netherite_gauntlet.
                    helper.register(new ResourceLocation("bowbash", tier.id() + "_gauntlet"), gauntlet);
                    ITEMS.add(gauntlet);
                }
            });
        }

        /**
         * LOWEST priority makes this run after higher-priority handlers of the same event.
         */
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public static void addToTab(BuildCreativeModeTabContentsEvent event) {

            // Skips other tabs, and skips when HeavyArmor has no items, since there would be no
            // anchor to insert after.
            if (event.getTabKey() != CreativeModeTabs.f_256797_ || HeavyArmor.ITEMS.isEmpty()) return;

            ItemStack anchor = new ItemStack(HeavyArmor.ITEMS.get(HeavyArmor.ITEMS.size() - 1));

            for (Item gauntlet : ITEMS) {
                ItemStack stack = new ItemStack(gauntlet);
                event.getEntries().putAfter(anchor, stack, CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
                // Moving the anchor to the stack just inserted keeps tier order: copper after the
                // last heavy armor item, iron after copper, and so on. Reusing one anchor would
                // reverse them.
                anchor = stack;
            }
        }
    }
}
