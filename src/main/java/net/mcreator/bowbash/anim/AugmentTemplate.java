/*
 * Creates the augment template item and the codec of a global loot modifier when the registry
 * events fire, and puts the item in one creative tab. When a loot table is rolled with the Custom
 * Animations feature on, the Loot modifier looks up the table's path in CHESTS and may add one
 * template stack. ITEM is read by both the tab and the loot code, so both depend on the registry
 * event having replaced its starting value.
 */
package net.mcreator.bowbash.anim;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/*
 * The "augment template" item, and the global loot modifier that adds it to some vanilla chests.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class AugmentTemplate {

    /**
     * Holds the vanilla item from its initializer until the ITEMS registration lambda assigns the
     * new TemplateItem, so anything that reads it earlier gets that initial item.
     */
    public static Item ITEM = Items.f_41852_;

    private AugmentTemplate() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once for each registry, so this check creates the item only during
        // the ITEMS pass.
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                ITEM = new TemplateItem();
                helper.register(new ResourceLocation("bowbash", "augment_template"), ITEM);
            });
        }
        // This call has no key check of its own, but RegisterEvent.register runs the lambda only
        // on the pass for the matching registry key.
        event.register(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, helper ->
                helper.register(new ResourceLocation("bowbash", "augment_template"), Loot.CODEC));
    }

    @SubscribeEvent
    public static void addToTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256968_) event.m_246326_(ITEM);
    }

    public static class TemplateItem extends Item {
        public TemplateItem() {
            // Stacks hold at most 16 and the item shows the rare rarity.
            super(new Item.Properties().m_41487_(16).m_41497_(Rarity.RARE));
        }

        @Override
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
            tooltip.add(Component.m_237115_("item.bowbash.augment_template.desc").m_130940_(ChatFormatting.GRAY));
        }
    }

    /** Adds a template to matching vanilla chests at that table's chance. */
    public static class Loot extends LootModifier {
        /**
         * codecStart supplies only the conditions field, so the conditions array is all that is
         * serialized for this modifier.
         */
        public static final Codec<Loot> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst).apply(inst, Loot::new));

        public Loot(LootItemCondition[] conditions) {
            super(conditions);
        }

        @Override
        protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
            // The feature's master switch: off means no templates anywhere in the world.
            if (!AnimSlots.on()) return loot;
            ResourceLocation table = ctx.getQueriedLootTableId();
            // Example: the table minecraft:chests/bastion_treasure maps to 0.06, so a random float
            // below 0.06 adds one template, about 6 in 100 chests. Any other namespace or an
            // unlisted path gives null and leaves the loot unchanged.
            Float chance = "minecraft".equals(table.m_135827_()) ? CHESTS.get(table.m_135815_()) : null;
            if (chance != null && ctx.m_230907_().m_188501_() < chance) loot.add(new ItemStack(ITEM));
            return loot;
        }

        @Override
        public Codec<? extends IGlobalLootModifier> codec() {
            return CODEC;
        }
    }

    /** Vanilla chest table path (minecraft namespace) → drop chance. */
    private static final Map<String, Float> CHESTS = Map.of(
            "chests/bastion_treasure", 0.06F,
            "chests/bastion_other", 0.02F,
            "chests/bastion_bridge", 0.02F,
            "chests/bastion_hoglin_stable", 0.02F,
            "chests/ruined_portal", 0.025F,
            "chests/end_city_treasure", 0.03F
    );
}
