// Stand-in for Minecraft's EnchantmentHelper (1.20.1): enchantments kept in the stack tag as {id, lvl} lists.
package net.minecraft.world.item.enchantment;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    /** getEnchantmentId(Enchantment) */
    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
    }

    /** getEnchantmentId(CompoundTag) */
    @Nullable
    public static ResourceLocation m_182446_(CompoundTag entry) {
        return ResourceLocation.m_135820_(entry.m_128461_("id"));
    }

    /** getEnchantmentLevel(CompoundTag): clamped to 0..255 */
    public static int m_182438_(CompoundTag entry) {
        return Math.min(Math.max(entry.m_128451_("lvl"), 0), 255);
    }

    /** storeEnchantment */
    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(id));
        entry.m_128376_("lvl", (short) level);
        return entry;
    }

    /** getItemEnchantmentLevel: the level in the stack's "Enchantments" list, 0 when absent */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        // The stack's tag is read directly here, whereas Forge routes this through the stack's
        // item, so an item can report a level other than its tag's.
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(m_182446_(entry))) return m_182438_(entry);
        }
        return 0;
    }

    /** getEnchantmentLevel(Enchantment, LivingEntity): the highest level over the enchantment's slots */
    public static int m_44836_(Enchantment enchantment, LivingEntity entity) {
        int best = 0;
        for (ItemStack stack : enchantment.m_44684_(entity).values()) best = Math.max(best, m_44843_(enchantment, stack));
        return best;
    }

    /** hasAquaAffinity */
    public static boolean m_44934_(LivingEntity entity) {
        return m_44836_(Enchantments.f_44971_, entity) > 0;
    }

    /** getEnchantments: a book's stored enchantments, any other stack's applied ones */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return m_44882_(stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_());
    }

    /** deserializeEnchantments: unknown ids are skipped */
    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null) out.put(enchantment, m_182438_(entry));
        }
        return out;
    }

    /** setEnchantments: replaces the stack's enchantments (a book's stored ones) with the map */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        boolean book = stack.m_150930_(Items.f_42690_);
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet())
            if (e.getKey() != null) list.add(m_182443_(m_182432_(e.getKey()), e.getValue()));
        // For a book this replaces StoredEnchantments outright, while Minecraft's adds each entry
        // to the stored list, keeping the higher level, and an empty map removes only
        // Enchantments.
        String key = book ? "StoredEnchantments" : "Enchantments";
        if (list.isEmpty()) stack.m_41749_(key);
        else stack.m_41700_(key, list);
    }

    /** isEnchantmentCompatible: compatible with every one of them */
    public static boolean m_44859_(Collection<Enchantment> existing, Enchantment candidate) {
        for (Enchantment e : existing) if (!e.m_44695_(candidate)) return false;
        return true;
    }
}
