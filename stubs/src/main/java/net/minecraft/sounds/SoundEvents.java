// Stand-in for Minecraft's SoundEvents (1.20.1): the vanilla sounds the mod names, registered under their ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    /** ARMOR_EQUIP_GENERIC */
    public static final SoundEvent f_11675_ = reg("item.armor.equip_generic");
    /** ENCHANTMENT_TABLE_USE */
    public static final SoundEvent f_11887_ = reg("block.enchantment_table.use");
    /** GENERIC_EXPLODE */
    public static final SoundEvent f_11913_ = reg("entity.generic.explode");
    /** GRINDSTONE_USE */
    public static final SoundEvent f_11998_ = reg("block.grindstone.use");
    /** SOUL_ESCAPE */
    public static final SoundEvent f_12404_ = reg("particle.soul_escape");
    /** SMITHING_TABLE_USE */
    public static final SoundEvent f_12471_ = reg("block.smithing_table.use");
    /** SCULK_CATALYST_BLOOM */
    public static final SoundEvent f_215750_ = reg("block.sculk_catalyst.bloom");

    private static SoundEvent reg(String id) {
        ResourceLocation location = new ResourceLocation(id);
        // Minecraft registers these straight into its built-in sound event registry, not through
        // Forge's SOUND_EVENTS.
        return ForgeRegistries.SOUND_EVENTS.register(location, SoundEvent.m_262824_(location));
    }
}
