// Stand-in for Minecraft's EnchantedBookItem (1.20.1): a book whose enchantments sit in "StoredEnchantments".
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

/**
 * The game's book also lists its stored enchantments in the tooltip; here only enchantability,
 * foil and the stored list are modelled.
 */
public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    /** isEnchantable */
    @Override
    public boolean m_8120_(ItemStack stack) { return false; }

    /** isFoil */
    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    /** getEnchantments: the stored list */
    public static ListTag m_41163_(ItemStack book) {
        CompoundTag tag = book.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", Tag.TAG_COMPOUND) : new ListTag();
    }

    /** addEnchantment: stores it, raising an entry of the same id to the higher level */
    public static void m_41153_(ItemStack book, EnchantmentInstance instance) {
        ListTag list = m_41163_(book);
        ResourceLocation id = EnchantmentHelper.m_182432_(instance.f_44947_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (id != null && id.equals(EnchantmentHelper.m_182446_(entry))) {
                if (EnchantmentHelper.m_182438_(entry) < instance.f_44948_) entry.m_128376_("lvl", (short) instance.f_44948_);
                return;
            }
        }
        list.add(EnchantmentHelper.m_182443_(id, instance.f_44948_));
        book.m_41784_().m_128365_("StoredEnchantments", list);
    }
}
