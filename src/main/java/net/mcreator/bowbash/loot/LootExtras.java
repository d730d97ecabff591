package net.mcreator.bowbash.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.anim.AnimSlots;
import net.mcreator.bowbash.anim.Augments;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Chest-loot extras:
 *
 * <ul>
 * <li><b>Swap</b> ({@link #SWAP_CHANCE}) — a vanilla weapon, armour piece, shield or crossbow becomes a
 * bowbash item of the same kind, at the same material tier where there is one, keeping the stack's
 * tag and durability percentage.</li>
 * <li><b>Enchant</b> ({@link #ENCHANT_CHANCE}) — a damageable stack gains a random bowbash enchantment; an
 * enchanted book does so with {@link #BOOK_CHANCE}.</li>
 * <li><b>Augment</b> ({@link #LONE_AUGMENT_CHANCE}, {@link #AUGMENT_CHANCE}) — an augmentable stack may get a loot
 * augment.</li>
 * </ul>
 * All extras sit behind {@link Features.Feature#LOOT_EXTRAS}; enchantments also need
 * {@link Features.Feature#ENCHANTMENTS}.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
public class LootExtras extends LootModifier {

    /**
     * The codec carries only the loot conditions, matching the single constructor.
     */
    public static final Codec<LootExtras> CODEC = RecordCodecBuilder.create(i -> codecStart(i).apply(i, LootExtras::new));

    /** Per-stack chance of a vanilla→bowbash swap. */
    private static final float SWAP_CHANCE = 0.25f;
    /** Per damageable stack chance of gaining a bowbash enchantment. */
    private static final float ENCHANT_CHANCE = 0.12f;
    /** Chance an enchanted book gains a bowbash enchantment. */
    private static final float BOOK_CHANCE = 0.15f;
    /** Chance of a plain loot augment on an augmentable stack. */
    private static final float AUGMENT_CHANCE = 0.05f;
    /** Chance of the rarer loot augment on an augmentable stack. */
    private static final float LONE_AUGMENT_CHANCE = 0.015f;

    /** Vanilla armour and sword/axe ids. */
    private static final Pattern ARMOR = Pattern.compile("(leather|chainmail|iron|golden|diamond|netherite)_(helmet|chestplate|leggings|boots)");
    private static final Pattern TOOL = Pattern.compile("(wooden|stone|iron|golden|diamond|netherite)_(sword|axe)");

    /** Vanilla armour material -> bowbash item prefixes, each with the feature it needs. */
    private static final Map<String, Object[][]> ARMOR_SWAPS = Map.of(
            "leather", new Object[][]{{"copper_studded_", Features.Feature.STUDDED_LEATHER}},
            "chainmail", new Object[][]{{"iron_studded_", Features.Feature.STUDDED_LEATHER}, {"copper_chainmail_", Features.Feature.CHAINMAIL}},
            "iron", new Object[][]{{"iron_heavy_", Features.Feature.HEAVY_ARMOR}, {"iron_studded_", Features.Feature.STUDDED_LEATHER}},
            "golden", new Object[][]{{"gold_heavy_", Features.Feature.HEAVY_ARMOR}, {"gold_chainmail_", Features.Feature.CHAINMAIL}, {"gold_studded_", Features.Feature.STUDDED_LEATHER}},
            "diamond", new Object[][]{{"diamond_heavy_", Features.Feature.HEAVY_ARMOR}, {"diamond_chainmail_", Features.Feature.CHAINMAIL}, {"diamond_studded_", Features.Feature.STUDDED_LEATHER}},
            "netherite", new Object[][]{{"netherite_heavy_", Features.Feature.HEAVY_ARMOR}, {"netherite_chainmail_", Features.Feature.CHAINMAIL}}
    );

    public LootExtras(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        if (!Features.on(Features.Feature.LOOT_EXTRAS)) return generatedLoot;
        // Only chest loot tables.
        if (!context.getQueriedLootTableId().m_135815_().startsWith("chests/")) return generatedLoot;
        RandomSource random = context.m_230907_();
        // An index loop lets a swapped stack replace the original in place. The extras below then
        // apply to the replacement.
        for (int i = 0; i < generatedLoot.size(); i++) {
            ItemStack stack = generatedLoot.get(i);
            // The swap chance is rolled for every stack, even ones with no possible swap.
            if (random.m_188501_() < SWAP_CHANCE) {
                ItemStack swapped = swap(stack, random);
                if (swapped != null) {
                    stack = swapped;
                    generatedLoot.set(i, stack);
                }
            }
            extras(stack, random);
        }
        return generatedLoot;
    }

    /** The bowbash replacement for a vanilla stack, or {@code null} for no swap. */
    @Nullable
    private static ItemStack swap(ItemStack stack, RandomSource random) {
        ResourceLocation registryName = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Only vanilla items are swapped, so a bowbash item is never swapped again.
        if (registryName == null || !"minecraft".equals(registryName.m_135827_())) return null;
        String path = registryName.m_135815_();

        List<Object[]> options = new ArrayList<>();
        Matcher armor = ARMOR.matcher(path);
        Matcher tool = TOOL.matcher(path);
        // matches() needs the whole id to fit. "golden_boots" yields gold_heavy_boots,
        // gold_chainmail_boots and gold_studded_boots, while longer ids containing such a name
        // don't match.
        if (armor.matches()) {
            // A material without an entry yields no options and no swap.
            for (Object[] option : ARMOR_SWAPS.getOrDefault(armor.group(1), new Object[0][]))
                options.add(new Object[]{option[0] + armor.group(2), option[1]});
        } else if (tool.matches()) {
            // Vanilla says "golden" where bowbash ids say "gold", so golden_axe becomes
            // gold_waraxe or gold_throwing_axe.
            String tier = "golden".equals(tool.group(1)) ? "gold" : tool.group(1);
            if ("sword".equals(tool.group(2))) {
                options.add(new Object[]{tier + "_longsword", Features.Feature.LONGSWORDS});
                options.add(new Object[]{tier + "_dagger", Features.Feature.DAGGERS});
                options.add(new Object[]{tier + "_zweihander", Features.Feature.ZWEIHANDERS});
                options.add(new Object[]{tier + "_gauntlet", Features.Feature.GAUNTLETS});
            } else {
                options.add(new Object[]{tier + "_waraxe", Features.Feature.WARAXES});
                options.add(new Object[]{tier + "_throwing_axe", Features.Feature.THROWING_AXES});
            }
        } else if (stack.m_150930_(Items.f_42740_)) {
            // shields and bucklers don't depend on a source tier
            for (String shield : new String[]{"copper_shield", "iron_shield"})
                options.add(new Object[]{shield, Features.Feature.SHIELDS});
            for (String buckler : new String[]{"wooden_buckler", "copper_buckler", "iron_buckler"})
                options.add(new Object[]{buckler, Features.Feature.BUCKLERS});
        } else if (stack.m_150930_(Items.f_42717_)) {
            // one roll in five offers the arbalest, otherwise the heavy crossbow
            options.add(new Object[]{random.m_188503_(5) == 0 ? "arbalest" : "heavy_crossbow", Features.Feature.CROSSBOWS});
        }

        List<Item> available = new ArrayList<>();
        for (Object[] option : options) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("bowbash", (String) option[0]));
            // An option counts only if its id resolves to an item other than Items.f_41852_ and
            // its feature is on.
            if (item != null && item != Items.f_41852_ && Features.on((Features.Feature) option[1]))
                available.add(item);
        }
        if (available.isEmpty()) return null;

        // The stack count is kept.
        ItemStack result = new ItemStack(available.get(random.m_188503_(available.size())), stack.m_41613_());
        // The tag is copied so the two stacks don't share one.
        if (stack.m_41783_() != null) result.m_41751_(stack.m_41783_().m_6426_());
        // Damage keeps its fraction of max durability. With 125 of 250 damage and a new maximum of
        // 500, the result gets 250. Capping at max − 1 never yields a broken stack.
        if (stack.m_41763_() && result.m_41763_())
            result.m_41721_(Math.min(result.m_41776_() - 1,
                    Math.round((float) stack.m_41773_() / stack.m_41776_() * result.m_41776_())));
        else
            result.m_41749_("Damage");
        return result;
    }

    private static void extras(ItemStack stack, RandomSource random) {
        boolean enchantExtras = Features.on(Features.Feature.ENCHANTMENTS);
        // enchanted books may gain a bowbash enchantment
        if (stack.m_150930_(Items.f_42690_)) {
            if (enchantExtras && random.m_188501_() < BOOK_CHANCE) {
                Enchantment enchantment = modEnchantment(stack, random, true);
                if (enchantment != null)
                    EnchantedBookItem.m_41153_(stack, new EnchantmentInstance(enchantment, 1 + random.m_188503_(enchantment.m_6586_())));
            }
            return;
        }
        // A stack that isn't damageable and isn't a book gets no extras.
        if (!stack.m_41763_()) return;
        if (enchantExtras && random.m_188501_() < ENCHANT_CHANCE) {
            Enchantment enchantment = modEnchantment(stack, random, false);
            if (enchantment != null)
                stack.m_41663_(enchantment, 1 + random.m_188503_(enchantment.m_6586_()));
        }
        // One augment roll split into two bands: the rarer one first, then the plain one.
        if (AnimSlots.on() && Augments.kindOf(stack) != null) {
            // A single roll: below 0.015 gives the rarer augment (variant 1 or 2 on a coin flip),
            // 0.015 to 0.065 the plain one, and anything higher none. That makes 6.5% in total.
            float roll = random.m_188501_();
            if (roll < LONE_AUGMENT_CHANCE)
                Augments.lootAugment(stack, random, random.m_188499_() ? 1 : 2);
            else if (roll < LONE_AUGMENT_CHANCE + AUGMENT_CHANCE)
                Augments.lootAugment(stack, random, 0);
        }
    }

    /**
     * A random bowbash enchantment the stack doesn't carry yet, compatible with its current
     * enchantments and, unless {@code book}, applicable to the stack. {@code null} if none fits.
     */
    @Nullable
    private static Enchantment modEnchantment(ItemStack stack, RandomSource random, boolean book) {
        List<Enchantment> candidates = new ArrayList<>();
        Map<Enchantment, Integer> existing = EnchantmentHelper.m_44831_(stack);
        for (var entry : ForgeRegistries.ENCHANTMENTS.getEntries().stream()
                .map(e -> Map.entry(e.getKey().m_135782_(), e.getValue())).toList()) {
            Enchantment enchantment = entry.getValue();
            // Only the "bowbash" namespace counts, and the enchantment must be compatible with
            // every enchantment already on the stack. Books skip the applicability test.
            if ("bowbash".equals(entry.getKey().m_135827_())
                    && !existing.containsKey(enchantment)
                    && (book || enchantment.m_6081_(stack))
                    && EnchantmentHelper.m_44859_(existing.keySet(), enchantment))
                candidates.add(enchantment);
        }
        if (candidates.isEmpty()) return null;
        return candidates.get(random.m_188503_(candidates.size()));
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // The serializer is registered under bowbash:loot_extras; data that selects this modifier
        // must use that id.
        event.register(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                helper -> helper.register(new ResourceLocation("bowbash", "loot_extras"), CODEC));
    }
}
