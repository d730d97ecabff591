/*
 * Registers four studded-leather and four chainmail materials, four pieces each, as plain
 * ArmorItems through HeavyArmor.Material.register. It also sorts stacks by their armour material:
 * a HeavyArmor.Material whose name ends in "_studded" or "_chainmail", with vanilla chain also
 * counting as chainmail. The two tests therefore depend on the names given at registration below.
 */
package net.mcreator.bowbash.armor;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Studded leather ({@code bowbash:<tier>_studded_*}: copper, iron, gold, diamond) and chainmail
 * ({@code bowbash:<tier>_chainmail_*}: copper, gold, diamond, netherite). Both are plain ArmorItems,
 * told apart by their material.
 */
public final class ChainmailArmor {

    private ChainmailArmor() {}

    /** A studded-leather piece: an ArmorItem of one of the studded materials. */
    public static boolean studded(ItemStack stack) {
        // False for anything that is not an ArmorItem or whose material is not a
        // HeavyArmor.Material. Heavy plate such as "iron_heavy" fails the suffix check, so it is
        // never counted as studded.
        return stack.m_41720_() instanceof ArmorItem armor && armor.m_40401_() instanceof HeavyArmor.Material material
                && material.name().endsWith("_studded");
    }

    /** Vanilla chainmail counts too: it is the iron tier the mod's chainmail set leaves out. */
    public static boolean chainmail(ItemStack stack) {
        // The vanilla chain check needs no record type. The pattern variable exists only inside
        // the grouped suffix test.
        return stack.m_41720_() instanceof ArmorItem armor && (armor.m_40401_() == ArmorMaterials.CHAIN
                || armor.m_40401_() instanceof HeavyArmor.Material material && material.name().endsWith("_chainmail"));
    }

    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                // The last argument only lends its equip sound. Durability multiplies the
                // per-piece base, so diamond_studded gives a helmet 11 × 18 = 198 and a chestplate
                // 16 × 18 = 288.
                HeavyArmor.Material[] studded = {
                        new HeavyArmor.Material("copper_studded", 8, new int[]{1, 4, 3, 1}, 14, 0f, 0f, Items.f_151052_, ArmorMaterials.LEATHER),
                        new HeavyArmor.Material("iron_studded", 10, new int[]{2, 4, 3, 2}, 12, 0f, 0f, Items.f_42416_, ArmorMaterials.LEATHER),
                        new HeavyArmor.Material("gold_studded", 7, new int[]{2, 4, 3, 1}, 22, 0f, 0f, Items.f_42417_, ArmorMaterials.LEATHER),
                        new HeavyArmor.Material("diamond_studded", 18, new int[]{2, 5, 4, 2}, 12, 1f, 0f, Items.f_42415_, ArmorMaterials.LEATHER)};
                HeavyArmor.Material[] chainmail = {
                        new HeavyArmor.Material("copper_chainmail", 12, new int[]{1, 4, 3, 1}, 13, 0f, 0f, Items.f_151052_, ArmorMaterials.CHAIN),
                        new HeavyArmor.Material("gold_chainmail", 7, new int[]{2, 4, 3, 1}, 24, 0f, 0f, Items.f_42417_, ArmorMaterials.CHAIN),
                        new HeavyArmor.Material("diamond_chainmail", 25, new int[]{3, 6, 5, 2}, 11, 1f, 0f, Items.f_42415_, ArmorMaterials.CHAIN),
                        new HeavyArmor.Material("netherite_chainmail", 30, new int[]{3, 6, 5, 2}, 14, 2f, 0.05f, Items.f_42418_, ArmorMaterials.CHAIN)};
                // With heavy set to false the pieces are plain ArmorItems and the returned lists
                // are dropped, so none of them join HeavyArmor.ITEMS or its Combat tab listing.
                for (HeavyArmor.Material material : studded) material.register(helper, false);
                for (HeavyArmor.Material material : chainmail) material.register(helper, false);
            });
        }
    }
}
