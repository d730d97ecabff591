// Stand-in for Minecraft's MobEffects (1.20.1): the vanilla effects the mod names, registered under their ids.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Only these effects are registered, so any other vanilla effect, such as jump boost, haste or
 * instant health, has no field or registry entry here.
 */
public class MobEffects {
    /** MOVEMENT_SPEED: +20% speed a level */
    public static final MobEffect f_19596_ = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0)
            .m_19472_(Attributes.f_22279_, id("speed"), 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** MOVEMENT_SLOWDOWN: -15% speed a level */
    public static final MobEffect f_19597_ = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0)
            .m_19472_(Attributes.f_22279_, id("slowness"), -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** DAMAGE_BOOST (Strength): +3 attack damage a level */
    public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0)
            .m_19472_(Attributes.f_22281_, id("strength"), 3.0, AttributeModifier.Operation.ADDITION));
    /** CONFUSION (Nausea) */
    public static final MobEffect f_19604_ = reg("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0));
    /** REGENERATION: heals 1 every 50 ticks, halved per level */
    public static final MobEffect f_19605_ = reg("regeneration", new Periodic(MobEffectCategory.BENEFICIAL, 50) {
        /** applyEffectTick */
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    });
    /** DAMAGE_RESISTANCE: 20% less damage a level */
    public static final MobEffect f_19606_ = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    /** WATER_BREATHING */
    public static final MobEffect f_19608_ = reg("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    /** BLINDNESS */
    public static final MobEffect f_19610_ = reg("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0));
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = reg("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    /** WEAKNESS: -4 attack damage a level */
    public static final MobEffect f_19613_ = reg("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0)
            .m_19472_(Attributes.f_22281_, id("weakness"), -4.0, AttributeModifier.Operation.ADDITION));
    /** POISON: 1 magic damage every 25 ticks, halved per level, never below 1 health */
    public static final MobEffect f_19614_ = reg("poison", new Periodic(MobEffectCategory.HARMFUL, 25) {
        /** applyEffectTick */
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    });
    /** WITHER: 1 wither damage every 40 ticks, halved per level */
    public static final MobEffect f_19615_ = reg("wither", new Periodic(MobEffectCategory.HARMFUL, 40) {
        /** applyEffectTick */
        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            entity.m_6469_(entity.m_269291_().m_269251_(), 1.0F);
        }
    });
    /** ABSORPTION: 4 absorption health a level while it lasts */
    public static final MobEffect f_19617_ = reg("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0) {
        /** addAttributeModifiers */
        @Override
        public void m_6385_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
            super.m_6385_(entity, map, amplifier);
        }

        /** removeAttributeModifiers */
        @Override
        public void m_6386_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            entity.m_7911_(Math.max(0.0F, entity.m_6103_() - 4 * (amplifier + 1)));
            super.m_6386_(entity, map, amplifier);
        }
    });
    /** GLOWING */
    public static final MobEffect f_19619_ = reg("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0));
    /** CONDUIT_POWER */
    public static final MobEffect f_19592_ = reg("conduit_power", new MobEffect(MobEffectCategory.BENEFICIAL, 0));
    /** DARKNESS */
    public static final MobEffect f_216964_ = reg("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0));

    /** A fixed modifier id per effect. */
    private static String id(String effect) {
        // Modifier UUIDs here are name-based hashes of "effect." plus the effect id, not the
        // game's fixed UUID strings, so code that looks up a vanilla effect modifier by its known
        // UUID will not match these.
        return java.util.UUID.nameUUIDFromBytes(("effect." + effect).getBytes()).toString();
    }

    private static MobEffect reg(String id, MobEffect effect) {
        return ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation(id), effect);
    }

    /** An effect acting every {@code interval >> amplifier} ticks. */
    private static class Periodic extends MobEffect {
        private final int interval;

        Periodic(MobEffectCategory category, int interval) {
            super(category, 0);
            this.interval = interval;
        }

        /** isDurationEffectTick */
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int every = interval >> amplifier;
            return every <= 0 || duration % every == 0;
        }
    }
}
