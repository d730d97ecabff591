// Stand-in for Minecraft's DamageTypeTags (1.20.1): the damage-type tags the mod names (members are entered by the damage types).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    /** IS_EXPLOSION */
    TagKey<DamageType> f_268415_ = create("is_explosion");
    /** IS_PROJECTILE */
    TagKey<DamageType> f_268524_ = create("is_projectile");
    /** IS_FALL */
    TagKey<DamageType> f_268549_ = create("is_fall");
    /** WITCH_RESISTANT_TO */
    TagKey<DamageType> f_268731_ = create("witch_resistant_to");
    /** BYPASSES_INVULNERABILITY */
    TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    /** IS_FIRE */
    TagKey<DamageType> f_268745_ = create("is_fire");

    private static TagKey<DamageType> create(String id) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(id));
    }
}
