// Stand-in for Minecraft's MobEffect (1.20.1): category, colour, attribute modifiers and the per-tick action.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    @Nullable
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** applyEffectTick: what the effect does on a tick where isDurationEffectTick holds. */
    public void m_6742_(LivingEntity entity, int amplifier) {
    }

    /** isDurationEffectTick */
    public boolean m_6584_(int duration, int amplifier) {
        // Minecraft's base class returns true on some ticks for its own effects such as
        // regeneration and poison; this stub always returns false.
        return false;
    }

    /** getDescriptionId */
    public String m_19481_() {
        if (descriptionId == null) {
            var id = net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.getKey(this);
            // Minecraft names an unregistered effect "effect.unregistered_sadface", not
            // "effect.unregistered".
            descriptionId = id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
        }
        return descriptionId;
    }

    /** addAttributeModifier: amount per level, under a fixed id. */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        // Minecraft skips an attribute the entity does not have; this stub calls through without
        // that check, as in the add path below.
        attributeModifiers.forEach((attribute, modifier) -> map.m_22146_(attribute).m_22130_(modifier));
    }

    /** addAttributeModifiers: each modifier scaled by (amplifier + 1). */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = map.m_22146_(attribute);
            instance.m_22130_(modifier);
            instance.m_22125_(new AttributeModifier(modifier.m_22209_(), m_19481_() + " " + amplifier,
                    modifier.m_22218_() * (amplifier + 1), modifier.m_22217_()));
        });
    }
}
