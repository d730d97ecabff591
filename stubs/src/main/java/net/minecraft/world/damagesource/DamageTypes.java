// Stand-in for Minecraft's DamageTypes (1.20.1): the damage type keys; it also fills the vanilla damage type tags.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface DamageTypes {
    /** IN_FIRE */
    ResourceKey<DamageType> f_268631_ = key("in_fire");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    /** HOT_FLOOR */
    ResourceKey<DamageType> f_268434_ = key("hot_floor");
    ResourceKey<DamageType> DROWN = key("drown");
    ResourceKey<DamageType> STARVE = key("starve");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> GENERIC = key("generic");
    /** MAGIC */
    ResourceKey<DamageType> f_268493_ = key("magic");
    ResourceKey<DamageType> WITHER = key("wither");
    ResourceKey<DamageType> FREEZE = key("freeze");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268464_ = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> TRIDENT = key("trident");
    /** THORNS */
    ResourceKey<DamageType> f_268440_ = key("thorns");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String id) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
        // The message id is the registry path here, while Minecraft's differ (player_attack gives
        // "player", in_fire gives "inFire"); on_fire costs 0.1 exhaustion here but none in
        // Minecraft.
        Data.TYPES.put(key, new DamageType(id, Data.NO_EXHAUSTION.contains(id) ? 0.0F : 0.1F));
        return key;
    }

    /** The damage type behind a key. */
    static DamageType type(ResourceKey<DamageType> key) {
        return Data.TYPES.getOrDefault(key, new DamageType(key.m_135782_().m_135815_(), 0.1F));
    }

    /** The vanilla damage type tags' contents, entered into their TagKeys once. */
    Object TAGS_FILLED = Data.fillTags();

    /** A vanilla damage type tag the mod does not name (bypasses_armor, bypasses_shield, no_knockback...). */
    static TagKey<DamageType> tag(String id) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(id));
    }

    /** Lookup tables. */
    final class Data {
        private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();
        private static final Set<String> NO_EXHAUSTION = Set.of("drown", "starve", "out_of_world", "generic",
                "magic", "wither", "freeze", "indirect_magic", "generic_kill", "fall");
        /**
         * Several tags hold fewer types than Minecraft's data pack, such as is_projectile, which
         * there also takes mob_projectile, thrown, fireball and wither_skull.
         */
        private static final Map<String, Set<String>> TAGS = Map.of(
                "is_fire", Set.of("in_fire", "on_fire", "lava", "hot_floor"),
                "is_fall", Set.of("fall"),
                "is_projectile", Set.of("arrow", "trident"),
                "is_explosion", Set.of("explosion", "player_explosion"),
                "witch_resistant_to", Set.of("magic", "indirect_magic", "thorns"),
                "bypasses_invulnerability", Set.of("out_of_world", "generic_kill"),
                "bypasses_armor", Set.of("on_fire", "drown", "starve", "fall", "out_of_world", "generic", "magic",
                        "wither", "freeze", "indirect_magic", "generic_kill"),
                "bypasses_shield", Set.of("on_fire", "lava", "hot_floor", "drown", "starve", "fall", "out_of_world",
                        "generic", "magic", "wither", "freeze", "indirect_magic", "generic_kill", "thorns"),
                "no_knockback", Set.of("in_fire", "on_fire", "lava", "hot_floor", "drown", "starve", "fall",
                        "out_of_world", "generic", "magic", "wither", "freeze", "indirect_magic", "generic_kill"));

        private static Object fillTags() {
            // Minecraft fills these from data-pack tag files when the world loads; here they are
            // entered once, when DamageTypes is first initialised.
            TAGS.forEach((tag, ids) -> ids.forEach(id -> tag(tag).add(TYPES.get(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id))))));
            return Boolean.TRUE;
        }

        private Data() {
        }
    }
}
