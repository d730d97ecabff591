// Stand-in for Minecraft's Items (1.20.1): the vanilla items the mod and the loot swaps name, registered under their ids.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only a small set of vanilla items exists here, and some are plainer than in Minecraft: oak
 * planks and cobblestone are plain items rather than block items, spectral arrow is an ordinary
 * arrow item rather than its own class, the leather pieces are plain armour rather than dyeable
 * armour, and the netherite ingot is not made fire resistant.
 */
public class Items {
    /** AIR */
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    /** STICK */
    public static final Item f_42398_ = reg("stick", new Item(new Item.Properties()));
    /** OAK_PLANKS */
    public static final Item f_42647_ = reg("oak_planks", new Item(new Item.Properties()));
    /** COBBLESTONE */
    public static final Item f_42594_ = reg("cobblestone", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = reg("diamond", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = reg("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = reg("gold_ingot", new Item(new Item.Properties()));
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = reg("netherite_ingot", new Item(new Item.Properties()));
    /** COPPER_INGOT */
    public static final Item f_151052_ = reg("copper_ingot", new Item(new Item.Properties()));
    /** LEATHER */
    public static final Item f_42454_ = reg("leather", new Item(new Item.Properties()));
    /** EMERALD */
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties()));
    /** GOLD_NUGGET */
    public static final Item f_42587_ = reg("gold_nugget", new Item(new Item.Properties()));
    /** BOOK */
    public static final Item f_42517_ = reg("book", new Item(new Item.Properties()));
    /** APPLE */
    public static final Item f_42410_ = reg("apple", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_())));
    /** BREAD */
    public static final Item f_42406_ = reg("bread", new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_())));
    /** ARROW */
    public static final Item f_42412_ = reg("arrow", new ArrowItem(new Item.Properties()));
    /** SPECTRAL_ARROW */
    public static final Item f_42737_ = reg("spectral_arrow", new ArrowItem(new Item.Properties()));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = reg("enchanted_book", new EnchantedBookItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /** BOW */
    public static final Item f_42411_ = reg("bow", new BowItem(new Item.Properties().m_41503_(384)));
    /** CROSSBOW */
    public static final Item f_42717_ = reg("crossbow", new CrossbowItem(new Item.Properties().m_41503_(465)));
    /** SHIELD */
    public static final Item f_42740_ = reg("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    /** TRIDENT */
    public static final Item f_42713_ = reg("trident", new TridentItem(new Item.Properties().m_41503_(250)));
    /** WOODEN_SWORD */
    public static final Item f_42420_ = reg("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4F, new Item.Properties()));
    /** STONE_SWORD */
    public static final Item f_42425_ = reg("stone_sword", new SwordItem(Tiers.STONE, 3, -2.4F, new Item.Properties()));
    /** IRON_SWORD */
    public static final Item f_42383_ = reg("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    /** GOLDEN_SWORD */
    public static final Item f_42430_ = reg("golden_sword", new SwordItem(Tiers.GOLD, 3, -2.4F, new Item.Properties()));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = reg("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    /** NETHERITE_SWORD */
    public static final Item f_42393_ = reg("netherite_sword", new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties().m_41486_()));
    /** WOODEN_AXE */
    public static final Item f_42423_ = reg("wooden_axe", new AxeItem(Tiers.WOOD, 6.0F, -3.2F, new Item.Properties()));
    /** STONE_AXE */
    public static final Item f_42428_ = reg("stone_axe", new AxeItem(Tiers.STONE, 7.0F, -3.2F, new Item.Properties()));
    /** IRON_AXE */
    public static final Item f_42386_ = reg("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    /** GOLDEN_AXE */
    public static final Item f_42433_ = reg("golden_axe", new AxeItem(Tiers.GOLD, 6.0F, -3.0F, new Item.Properties()));
    /** DIAMOND_AXE */
    public static final Item f_42391_ = reg("diamond_axe", new AxeItem(Tiers.DIAMOND, 5.0F, -3.0F, new Item.Properties()));
    /** NETHERITE_AXE */
    public static final Item f_42396_ = reg("netherite_axe", new AxeItem(Tiers.NETHERITE, 5.0F, -3.0F, new Item.Properties().m_41486_()));
    /** LEATHER_HELMET */
    public static final Item f_42407_ = reg("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));
    /** LEATHER_CHESTPLATE */
    public static final Item f_42408_ = reg("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /** LEATHER_LEGGINGS */
    public static final Item f_42462_ = reg("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /** LEATHER_BOOTS */
    public static final Item f_42463_ = reg("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties()));
    /** CHAINMAIL_HELMET */
    public static final Item f_42464_ = reg("chainmail_helmet", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.HELMET, new Item.Properties()));
    /** CHAINMAIL_CHESTPLATE */
    public static final Item f_42465_ = reg("chainmail_chestplate", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /** CHAINMAIL_LEGGINGS */
    public static final Item f_42466_ = reg("chainmail_leggings", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /** CHAINMAIL_BOOTS */
    public static final Item f_42467_ = reg("chainmail_boots", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.BOOTS, new Item.Properties()));
    /** IRON_HELMET */
    public static final Item f_42468_ = reg("iron_helmet", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.HELMET, new Item.Properties()));
    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = reg("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /** IRON_LEGGINGS */
    public static final Item f_42470_ = reg("iron_leggings", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /** IRON_BOOTS */
    public static final Item f_42471_ = reg("iron_boots", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties()));
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = reg("diamond_helmet", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties()));
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = reg("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = reg("diamond_leggings", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = reg("diamond_boots", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties()));
    /** GOLDEN_HELMET */
    public static final Item f_42476_ = reg("golden_helmet", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.HELMET, new Item.Properties()));
    /** GOLDEN_CHESTPLATE */
    public static final Item f_42477_ = reg("golden_chestplate", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    /** GOLDEN_LEGGINGS */
    public static final Item f_42478_ = reg("golden_leggings", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    /** GOLDEN_BOOTS */
    public static final Item f_42479_ = reg("golden_boots", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.BOOTS, new Item.Properties()));
    /** NETHERITE_HELMET */
    public static final Item f_42480_ = reg("netherite_helmet", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.HELMET, new Item.Properties().m_41486_()));
    /** NETHERITE_CHESTPLATE */
    public static final Item f_42481_ = reg("netherite_chestplate", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    /** NETHERITE_LEGGINGS */
    public static final Item f_42482_ = reg("netherite_leggings", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41486_()));
    /** NETHERITE_BOOTS */
    public static final Item f_42483_ = reg("netherite_boots", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.BOOTS, new Item.Properties().m_41486_()));

    private static Item reg(String id, Item item) {
        return ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
    }
}
