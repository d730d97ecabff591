// Stand-in for Minecraft's Enchantment (1.20.1) with Forge's IForgeEnchantment hooks: only what the mod calls or overrides.
package net.minecraft.world.item.enchantment;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {
    /** category */
    public final EnchantmentCategory f_44672_;
    /** slots */
    private final EquipmentSlot[] f_44671_;
    private final Rarity rarity;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.f_44671_ = slots;
    }

    /** getRarity */
    public Rarity m_44699_() { return rarity; }

    /** getMinLevel */
    public int m_44702_() { return 1; }

    /** getMaxLevel */
    public int m_6586_() { return 1; }

    /** getMinCost: the lowest enchanting power that offers this level */
    public int m_6183_(int level) { return 1 + level * 10; }

    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }

    /** isCompatibleWith: both sides agree */
    public final boolean m_44695_(Enchantment other) { return m_5975_(other) && other.m_5975_(this); }

    /** checkCompatibility */
    protected boolean m_5975_(Enchantment other) { return this != other; }

    /** canEnchant: the category accepts the stack's item */
    public boolean m_6081_(ItemStack stack) { return f_44672_.canEnchant(stack.m_41720_()); }

    /** isTreasureOnly */
    public boolean m_6591_() { return false; }

    /** isCurse */
    public boolean m_6589_() { return false; }

    /** isTradeable */
    public boolean m_6594_() { return true; }

    /** isDiscoverable */
    public boolean m_6592_() { return true; }

    /** getSlotItems: the entity's stacks in this enchantment's slots */
    public Map<EquipmentSlot, ItemStack> m_44684_(LivingEntity entity) {
        Map<EquipmentSlot, ItemStack> out = new EnumMap<>(EquipmentSlot.class);
        for (EquipmentSlot slot : f_44671_) {
            ItemStack stack = entity.m_6844_(slot);
            if (!stack.m_41619_()) out.put(slot, stack);
        }
        return out;
    }

    /** getDescriptionId */
    public String m_44704_() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        // An unregistered enchantment gets this id here, where Minecraft's description id ends in
        // unregistered_sadface.
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getFullname */
    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(m_44704_());
        // The name gets no colour in this stub, while Minecraft's makes a curse's full name red
        // and any other gray.
        if (level != 1 || m_6586_() != 1) name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        return name;
    }

    // ---- Forge's IForgeEnchantment ----

    public boolean canApplyAtEnchantingTable(ItemStack stack) { return stack.canApplyAtEnchantingTable(this); }

    public boolean isAllowedOnBooks() { return true; }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(this));
    }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        /**
         * The weight is dropped and has no getter, unlike Minecraft's Rarity, which keeps it for
         * weighting random enchantment picks.
         */
        Rarity(int weight) {
        }
    }
}
