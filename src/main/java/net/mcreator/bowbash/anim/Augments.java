/*
 * Gives items augments and applies them to players. An augment is a bonus/drawback pair stored on
 * an item as a pair of string ids, read through AnimSlots; onAnvil and lootAugment add new pairs,
 * and pick chooses them. Each server tick, onPlayerTick collects the augments on the hotbar, a
 * shield in the offhand and worn armour into the ACTIVE map. It diffs them against the previous
 * tick to update attribute modifiers and to undo what lifted drawbacks did to mobs. The other
 * event handlers call has(), which reads that cache on the server, so a player's augments only
 * take effect after their first tick has stored an entry. Re-entry flags and timers kept in entity
 * persistent data carry state between handlers.
 */
package net.mcreator.bowbash.anim;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.armor.Gauntlets;
import net.mcreator.bowbash.client.TooltipDetails;
import net.mcreator.bowbash.dash.BowDash;
import net.mcreator.bowbash.sword.SwingHits;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SpectralArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.entity.player.SleepingTimeCheckEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * The augment system. An item can carry several augments, each one a
 * {@link Bonus} paired with a {@link Drawback}, rolled at an anvil with an
 * Augment Template or onto loot. Melee and ranged weapons count while on the
 * hotbar, shields while in the offhand, and armour while worn.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class Augments {
    /**
     * Experience-level cost that onAnvil sets on the anvil output for each template applied.
     */
    public static final int ANVIL_COST = 5;
    /**
     * Melee damage multiplier for a sworn weapon held in the main hand. It multiplies together
     * with every other factor in onHurt, so OATH with SHARPENED turns 4 damage into 4 × 1.2 × 3.5
     * = 16.8.
     */
    private static final float OATH_DAMAGE = 3.5F;

    /**
     * Only static handlers and helpers live here, so the class cannot be instantiated.
     */
    private Augments() {}

    /** Every named augment a weapon can carry. */
    public enum Bonus {
        /**
         * These constants take effect in the handlers below (onHurt, attributeOf, onPlayerTick,
         * onKill and others). A bonus in neither UNIQUE_BONUSES nor RARE_BONUSES rolls as common.
         */
        UNDEAD_BANE, STORMBLADE, CREEPER_BANE, SHARPENED, QUICKSILVER, BLOODTHIRST,
        BUG_CRUSHER, INFERNAL, VOIDBANE, NIGHTBLADE, SUNBLADE, ILLAGER_BANE,
        PIGLIN_BANE, TIDEBREAKER, STOUT, SWIFT, IRONSKIN, TOUGH, STEADFAST,
        VAMPIRIC, EXECUTIONER, GIANT_SLAYER, FIRST_STRIKE, BERSERK, AERIAL,
        DEEP_DELVER, FIREPROOF, FEATHERFALL, SCHOLAR, ENDURANT,
        /** Every fourth melee hit triggers a random enchantment effect. */
        WILD_MAGIC,
        /** Arrows deal +20% damage. */
        SHARPSHOOTER,
        /** Arrows deal +40% damage at range (>20 blocks). */
        HEADHUNTER,
        /** Arrows deal +30% damage up close (<6 blocks). */
        POINT_BLANK,
        /** A quarter of shots cost no arrow. */
        FLETCHER,
        /** Arrows deal +30% to anything flying. */
        SKY_HUNTER,
        /** Arrows fly 25% faster. */
        SWIFT_SHOT,
        /** Arrows fly burning. */
        INCENDIARY,
        /** Arrows slow their target — Slowness II for three seconds. */
        FROST_TIPPED,
        /** Every third shot lets loose a random enchantment effect. */
        WILD_SHOTS,
        /** Strikers take a fifth of the blow back. */
        THORNED,
        EVASIVE,
        /** +0.5 hearts every ten seconds. */
        REGENERATIVE,
        /** Below 30% health: a burst of regeneration; once a minute. */
        GRIT,
        /** Explosions hurt 30% less. */
        BLAST_GUARD,
        /** Projectiles hurt 25% less. */
        ARROW_WARD,
        /** Underwater you sip at the air — constant respiration. */
        DEEP_LUNGS,
        /** Continual night vision. */
        NIGHT_EYE,
        /** Every fourth hit taken brings a random protective effect. */
        WILD_WARD,
        /** Mining speed underwater returns. */
        AQUA_AFFINITY,
        /** Swim faster. */
        SWIMMER,
        /** Jump higher than the moon intends. */
        LEAPING,
        /** Step up higher without the jump. */
        SURE_STEP,
        /** Powder snow never freezes you. */
        FROST_RESIST,
        /** Poison never takes hold. */
        POISON_PROOF,
        /** Blindness and Darkness are turned away at the door. */
        CLEAR_SIGHT,
        /** Food gives a quarter more. */
        WELL_FED,
        /** Nearby items drift toward you. */
        MAGNETIC,
        /** +1 luck. */
        LUCKY,
        /** Mobs hurt 10% less. */
        THICK_HIDE,
        /** Some fire damage never hurts you. */
        FIRE_WALKER,

        // ---- shields -----------------------------------------------------
        /** Blocks hurt the attacker. */
        SPIKED_RIM,
        /** Blocks knock the striker back. */
        REPELLING,
        /** Blocks cost no durability half the time. */
        STURDY,
        /**
         * Shield-only bonuses, mostly acted on in onBlock; FIRM_FOOTING is read in onKnockback
         * instead.
         */
        COUNTER_SURGE, WARDING_HEAL, RALLY_SPEED, ABSORBING, FLAME_GUARD, FROST_GUARD,
        STUNNING_BLOCK, ARROW_CATCHER, WILD_GUARD, FIRM_FOOTING, SPARKS, MARKING_GUARD, SALVAGE,

        /**
         * Ranged bonuses: VOLLEY and STAGGERING_SHOT shape the arrow in onArrow, while
         * HUNTERS_MARK, VENOM_TIPPED and GLOWING_SHOT act when the arrow hurts something in
         * onHurt.
         */
        VOLLEY, HUNTERS_MARK, VENOM_TIPPED, STAGGERING_SHOT, GLOWING_SHOT,
        /**
         * All the constants from here through PARRY_MASTER, plus OATH, are listed in
         * UNIQUE_BONUSES and so roll only at unique rarity.
         */
        TITAN, REAPER, CHAIN_STRIKE, SOULREND, VAMPIRE_LORD, TRIPLE_SHOT, EXPLOSIVE_ARROWS,
        DEADEYE, PIERCER, HOMING, UNDYING, JUGGERNAUT, FORTRESS, PHASE_STEP, LIFEBLOOD,
        REFLECTOR, AEGIS, SHOCKWAVE, SANCTUARY, PARRY_MASTER,

        /**
         * pick gives OATH only when allowOath is set, and pairs it with Drawback.OATH instead of
         * choosing a drawback.
         */
        OATH;

        /**
         * The lower-case name is the id stored in item data and the suffix of translation keys;
         * byId maps it back to the constant.
         */
        public String id() { return name().toLowerCase(Locale.ROOT); }
    }

    /** Every named downside. */
    public enum Drawback {
        /**
         * Drawbacks without javadoc take effect in onPlayerTick, onHurt and the smaller handlers
         * further down. Any drawback missing from both rarity sets counts as common.
         */
        HORDE_BAIT, RESTLESS, CHARGED_CREEPERS, GLASS_BODY, SLUGGISH, FRAIL,
        BRITTLE_BONES, FLAMMABLE, ENDER_GRUDGE, DAY_WEAK, HUNGRY, HEAVY_HANDED, THIN_ARMOR,
        UNSTEADY, MARKED, SUNBURN, SHORT_BREATH, PIGLIN_SCORN, DISTRUSTED, SLOW_HEALING,
        GLOWING, CURSED_XP, BUTTERFINGERS, TIRED,
        /** +20% stamina spent per charged or guarded swing. */
        EXHAUSTING,
        /** -0.5 block reach. */
        SHORT_REACH,
        /** Every kill costs half a heart (can never kill you, never below one). */
        BLOOD_PRICE,

        /**
         * Later drawbacks. Several appear in OPPOSITE so pick will not pair them with their
         * matching bonus, and SHIELD_WEAR, ARROW_HUNGRY and DULLING are limited to one item kind
         * by ONLY_ON.
         */
        BLAST_FRAGILE, ARROW_MAGNET, BLUNTED, RALLYING, PROVOKED, FRAGILE_GEAR, DULLING,
        NAUSEOUS, WEAK_MINER, POISON_PRONE, HEAVY_STROKE, STIFF_LEGS, COLD_BLOODED,
        UNLUCKY, POOR_DIGESTION, ARROW_HUNGRY, SHIELD_WEAR, SHAKY_GUARD, SLOW_TO_COOL,
        PHANTOM_BAIT, XP_DRAIN, NIGHTMARES, FESTERING, MOON_CURSED, RAIN_SHY, NETHER_SICK,
        END_SICK, DEEP_DREAD, CURSED_HEART, GLASS_CANNON, HUNTED, WITHERING, BLOOD_TITHE,
        LEADEN, TERRORS,

        /** Only sworn weapons may be used. */
        OATH;

        /**
         * Same id scheme as Bonus.id; because the enum name decides the id, renaming a constant
         * orphans every item that stored the old id.
         */
        public String id() { return name().toLowerCase(Locale.ROOT); }
    }

    /** Rarity of a rolled augment: common, rare or unique. */
    public enum Rarity {
        /**
         * The weights sum to 100, so each one is a percentage: 60% common, 32% rare, 8% unique.
         */
        COMMON(ChatFormatting.GREEN, 60), RARE(ChatFormatting.BLUE, 32), UNIQUE(ChatFormatting.GOLD, 8);

        public final ChatFormatting colour;
        /** Relative roll weight. */
        public final int weight;
        Rarity(ChatFormatting colour, int weight) { this.colour = colour; this.weight = weight; }
        public String id() { return name().toLowerCase(Locale.ROOT); }

        /**
         * Draws r in [0, 100) and maps it onto stacked weight bands: 0–59 common, 60–91 rare,
         * 92–99 unique. For example, r = 75 fails the first test (75 ≥ 60) and passes the second
         * (75 < 92), giving RARE.
         */
        static Rarity roll(RandomSource rng) {
            int r = rng.m_188503_(COMMON.weight + RARE.weight + UNIQUE.weight);
            return r < COMMON.weight ? COMMON : (r < COMMON.weight + RARE.weight ? RARE : UNIQUE);
        }
    }

    private static final EnumSet<Bonus> UNIQUE_BONUSES = EnumSet.of(Bonus.OATH, Bonus.TITAN, Bonus.REAPER, Bonus.CHAIN_STRIKE, Bonus.SOULREND, Bonus.VAMPIRE_LORD, Bonus.TRIPLE_SHOT, Bonus.EXPLOSIVE_ARROWS, Bonus.DEADEYE, Bonus.PIERCER, Bonus.HOMING, Bonus.UNDYING, Bonus.JUGGERNAUT, Bonus.FORTRESS, Bonus.PHASE_STEP, Bonus.LIFEBLOOD, Bonus.REFLECTOR, Bonus.AEGIS, Bonus.SHOCKWAVE, Bonus.SANCTUARY, Bonus.PARRY_MASTER);
    private static final EnumSet<Bonus> RARE_BONUSES = EnumSet.of(Bonus.SHARPENED, Bonus.QUICKSILVER, Bonus.BLOODTHIRST, Bonus.STOUT, Bonus.SWIFT, Bonus.IRONSKIN, Bonus.TOUGH, Bonus.STEADFAST, Bonus.EXECUTIONER, Bonus.GIANT_SLAYER, Bonus.FIRST_STRIKE, Bonus.BERSERK, Bonus.AERIAL, Bonus.ENDURANT, Bonus.VAMPIRIC, Bonus.WILD_MAGIC, Bonus.SHARPSHOOTER, Bonus.HEADHUNTER, Bonus.FROST_TIPPED, Bonus.WILD_SHOTS, Bonus.VOLLEY, Bonus.HUNTERS_MARK, Bonus.VENOM_TIPPED, Bonus.THORNED, Bonus.EVASIVE, Bonus.REGENERATIVE, Bonus.GRIT, Bonus.BLAST_GUARD, Bonus.ARROW_WARD, Bonus.THICK_HIDE, Bonus.POISON_PROOF, Bonus.WILD_WARD, Bonus.SPIKED_RIM, Bonus.REPELLING, Bonus.STURDY, Bonus.COUNTER_SURGE, Bonus.WARDING_HEAL, Bonus.ABSORBING, Bonus.WILD_GUARD);
    private static final EnumSet<Drawback> UNIQUE_DRAWBACKS = EnumSet.of(Drawback.OATH, Drawback.CURSED_HEART, Drawback.GLASS_CANNON, Drawback.HUNTED, Drawback.WITHERING, Drawback.BLOOD_TITHE, Drawback.LEADEN, Drawback.TERRORS);
    private static final EnumSet<Drawback> RARE_DRAWBACKS = EnumSet.of(Drawback.GLASS_BODY, Drawback.SLUGGISH, Drawback.FRAIL, Drawback.HEAVY_HANDED, Drawback.THIN_ARMOR, Drawback.UNSTEADY, Drawback.MARKED, Drawback.SUNBURN, Drawback.BLOOD_PRICE, Drawback.RALLYING, Drawback.PROVOKED, Drawback.CHARGED_CREEPERS, Drawback.ENDER_GRUDGE, Drawback.PIGLIN_SCORN, Drawback.SHAKY_GUARD, Drawback.SLOW_HEALING, Drawback.BUTTERFINGERS, Drawback.SHORT_REACH, Drawback.BLUNTED, Drawback.HORDE_BAIT, Drawback.FRAGILE_GEAR, Drawback.POISON_PRONE, Drawback.PHANTOM_BAIT, Drawback.FESTERING, Drawback.EXHAUSTING, Drawback.STIFF_LEGS, Drawback.NAUSEOUS, Drawback.DISTRUSTED);

    /** The rarity of a specific rolled augment. */
    public static Rarity rarityOf(Bonus b) { return UNIQUE_BONUSES.contains(b) ? Rarity.UNIQUE : (RARE_BONUSES.contains(b) ? Rarity.RARE : Rarity.COMMON); }
    /** The rarity of a specific rolled downside. */
    public static Rarity rarityOf(Drawback d) { return UNIQUE_DRAWBACKS.contains(d) ? Rarity.UNIQUE : (RARE_DRAWBACKS.contains(d) ? Rarity.RARE : Rarity.COMMON); }

    /** The kind of item an augment pool belongs to. */
    public enum Kind { MELEE, RANGED, ARMOR, SHIELD }

    /** The kind of an item, or {@code null} if it cannot carry augments at all. */
    @Nullable
    public static Kind kindOf(ItemStack stack) {
        // An empty stack can carry nothing. The vanilla categories are tested before the AnimSlots
        // fallback, so an armour, shield or projectile weapon item is never classed as melee.
        if (stack.m_41619_()) return null;
        if (stack.m_41720_() instanceof ArmorItem) return Kind.ARMOR;
        if (stack.m_41720_() instanceof ShieldItem) return Kind.SHIELD;
        if (stack.m_41720_() instanceof ProjectileWeaponItem) return Kind.RANGED;
        // Anything that isn't armour, a shield or a projectile weapon counts as melee only when
        // AnimSlots.supports accepts it; otherwise the item has no kind and onAnvil refuses it.
        if (AnimSlots.supports(stack)) return Kind.MELEE;
        return null;
    }

    /****************************************************************
     ** Pools
     ****************************************************************/

    private static final Map<Kind, List<Bonus>> POOLS = Map.of(
            Kind.MELEE, List.of(Bonus.UNDEAD_BANE, Bonus.STORMBLADE, Bonus.CREEPER_BANE, Bonus.SHARPENED, Bonus.QUICKSILVER, Bonus.BLOODTHIRST, Bonus.BUG_CRUSHER, Bonus.INFERNAL, Bonus.VOIDBANE, Bonus.NIGHTBLADE, Bonus.SUNBLADE, Bonus.ILLAGER_BANE, Bonus.PIGLIN_BANE, Bonus.TIDEBREAKER, Bonus.STOUT, Bonus.SWIFT, Bonus.IRONSKIN, Bonus.TOUGH, Bonus.STEADFAST, Bonus.VAMPIRIC, Bonus.EXECUTIONER, Bonus.GIANT_SLAYER, Bonus.FIRST_STRIKE, Bonus.BERSERK, Bonus.AERIAL, Bonus.DEEP_DELVER, Bonus.FIREPROOF, Bonus.FEATHERFALL, Bonus.SCHOLAR, Bonus.ENDURANT, Bonus.WILD_MAGIC, Bonus.OATH, Bonus.TITAN, Bonus.REAPER, Bonus.CHAIN_STRIKE, Bonus.SOULREND, Bonus.VAMPIRE_LORD),
            Kind.RANGED, List.of(Bonus.SHARPSHOOTER, Bonus.HEADHUNTER, Bonus.POINT_BLANK, Bonus.FLETCHER, Bonus.SKY_HUNTER, Bonus.SWIFT_SHOT, Bonus.INCENDIARY, Bonus.FROST_TIPPED, Bonus.WILD_SHOTS, Bonus.UNDEAD_BANE, Bonus.STORMBLADE, Bonus.CREEPER_BANE, Bonus.BUG_CRUSHER, Bonus.INFERNAL, Bonus.VOIDBANE, Bonus.NIGHTBLADE, Bonus.SUNBLADE, Bonus.ILLAGER_BANE, Bonus.PIGLIN_BANE, Bonus.TIDEBREAKER, Bonus.EXECUTIONER, Bonus.GIANT_SLAYER, Bonus.FIRST_STRIKE, Bonus.SCHOLAR, Bonus.ENDURANT, Bonus.SWIFT, Bonus.BLOODTHIRST, Bonus.TRIPLE_SHOT, Bonus.EXPLOSIVE_ARROWS, Bonus.DEADEYE, Bonus.PIERCER, Bonus.HOMING, Bonus.VOLLEY, Bonus.HUNTERS_MARK, Bonus.VENOM_TIPPED, Bonus.STAGGERING_SHOT, Bonus.GLOWING_SHOT),
            Kind.ARMOR, List.of(Bonus.STOUT, Bonus.SWIFT, Bonus.IRONSKIN, Bonus.TOUGH, Bonus.STEADFAST, Bonus.FIREPROOF, Bonus.FEATHERFALL, Bonus.ENDURANT, Bonus.SCHOLAR, Bonus.THORNED, Bonus.EVASIVE, Bonus.REGENERATIVE, Bonus.GRIT, Bonus.BLAST_GUARD, Bonus.ARROW_WARD, Bonus.DEEP_LUNGS, Bonus.NIGHT_EYE, Bonus.WILD_WARD, Bonus.AQUA_AFFINITY, Bonus.SWIMMER, Bonus.LEAPING, Bonus.SURE_STEP, Bonus.FROST_RESIST, Bonus.POISON_PROOF, Bonus.CLEAR_SIGHT, Bonus.WELL_FED, Bonus.MAGNETIC, Bonus.LUCKY, Bonus.THICK_HIDE, Bonus.FIRE_WALKER, Bonus.UNDYING, Bonus.JUGGERNAUT, Bonus.FORTRESS, Bonus.PHASE_STEP, Bonus.LIFEBLOOD),
            Kind.SHIELD, List.of(Bonus.SPIKED_RIM, Bonus.REPELLING, Bonus.STURDY, Bonus.COUNTER_SURGE, Bonus.WARDING_HEAL, Bonus.RALLY_SPEED, Bonus.ABSORBING, Bonus.FLAME_GUARD, Bonus.FROST_GUARD, Bonus.STUNNING_BLOCK, Bonus.ARROW_CATCHER, Bonus.WILD_GUARD, Bonus.STOUT, Bonus.IRONSKIN, Bonus.TOUGH, Bonus.STEADFAST, Bonus.ARROW_WARD, Bonus.BLAST_GUARD, Bonus.FIREPROOF, Bonus.REGENERATIVE, Bonus.THORNED, Bonus.GRIT, Bonus.FIRM_FOOTING, Bonus.SPARKS, Bonus.MARKING_GUARD, Bonus.SALVAGE, Bonus.REFLECTOR, Bonus.AEGIS, Bonus.SHOCKWAVE, Bonus.SANCTUARY, Bonus.PARRY_MASTER));

    /** Which downsides must never sit beside which advantages (otherwise a roll cancels itself out). */
    private static final List<Map.Entry<Bonus, Drawback>> OPPOSITE = List.of(
            Map.entry(Bonus.SUNBLADE, Drawback.DAY_WEAK),
            Map.entry(Bonus.SHARPENED, Drawback.BLUNTED),
            Map.entry(Bonus.QUICKSILVER, Drawback.HEAVY_HANDED),
            Map.entry(Bonus.SWIFT, Drawback.SLUGGISH),
            Map.entry(Bonus.STOUT, Drawback.FRAIL),
            Map.entry(Bonus.IRONSKIN, Drawback.THIN_ARMOR),
            Map.entry(Bonus.STEADFAST, Drawback.UNSTEADY),
            Map.entry(Bonus.FIREPROOF, Drawback.FLAMMABLE),
            Map.entry(Bonus.FEATHERFALL, Drawback.BRITTLE_BONES),
            Map.entry(Bonus.SCHOLAR, Drawback.CURSED_XP),
            Map.entry(Bonus.ENDURANT, Drawback.TIRED),
            Map.entry(Bonus.BLOODTHIRST, Drawback.BLOOD_PRICE),
            Map.entry(Bonus.CREEPER_BANE, Drawback.CHARGED_CREEPERS),
            Map.entry(Bonus.UNDEAD_BANE, Drawback.HORDE_BAIT),
            Map.entry(Bonus.BLAST_GUARD, Drawback.BLAST_FRAGILE),
            Map.entry(Bonus.ARROW_WARD, Drawback.ARROW_MAGNET),
            Map.entry(Bonus.REGENERATIVE, Drawback.SLOW_HEALING),
            Map.entry(Bonus.DEEP_LUNGS, Drawback.SHORT_BREATH),
            Map.entry(Bonus.THICK_HIDE, Drawback.HORDE_BAIT),
            Map.entry(Bonus.WELL_FED, Drawback.HUNGRY),
            Map.entry(Bonus.LEAPING, Drawback.STIFF_LEGS),
            Map.entry(Bonus.SWIMMER, Drawback.HEAVY_STROKE),
            Map.entry(Bonus.FROST_RESIST, Drawback.COLD_BLOODED),
            Map.entry(Bonus.LUCKY, Drawback.UNLUCKY),
            Map.entry(Bonus.WELL_FED, Drawback.POOR_DIGESTION),
            Map.entry(Bonus.NIGHTBLADE, Drawback.MOON_CURSED),
            Map.entry(Bonus.STORMBLADE, Drawback.RAIN_SHY),
            Map.entry(Bonus.DEEP_DELVER, Drawback.DEEP_DREAD),
            Map.entry(Bonus.POISON_PROOF, Drawback.POISON_PRONE),
            Map.entry(Bonus.POISON_PROOF, Drawback.FESTERING),
            Map.entry(Bonus.STURDY, Drawback.SHIELD_WEAR),
            Map.entry(Bonus.FLETCHER, Drawback.ARROW_HUNGRY),
            Map.entry(Bonus.AQUA_AFFINITY, Drawback.WEAK_MINER),
            Map.entry(Bonus.FIREPROOF, Drawback.SLOW_TO_COOL));

    /** Drawback groups that only make sense on one kind of item. */
    private static final Map<Drawback, Kind> ONLY_ON = Map.of(
            Drawback.SHIELD_WEAR, Kind.SHIELD,
            Drawback.SHAKY_GUARD, Kind.SHIELD,
            Drawback.ARROW_HUNGRY, Kind.RANGED,
            Drawback.DULLING, Kind.MELEE);

    /**
     * Scans OPPOSITE for any pair whose drawback is this one and whose bonus is already in the
     * list. A drawback can have several opposing bonuses (HORDE_BAIT is opposed by UNDEAD_BANE and
     * THICK_HIDE), so every pair is checked. For example, bonuses [WELL_FED] against
     * POOR_DIGESTION returns true.
     */
    private static boolean opposed(List<Bonus> bonuses, Drawback drawback) {
        for (Map.Entry<Bonus, Drawback> pair : OPPOSITE)
            if (pair.getValue() == drawback && bonuses.contains(pair.getKey())) return true;
        return false;
    }

    /****************************************************************
     ** Flow
     ****************************************************************/

    /** The bonuses and drawbacks a player has in effect. */
    private record Active(EnumSet<Bonus> bonuses, EnumSet<Drawback> drawbacks) {
        /**
         * Builds fresh mutable sets on every call, because hotbar() adds into the returned sets; a
         * shared constant would pick up whatever was added to it.
         */
        static Active none() { return new Active(EnumSet.noneOf(Bonus.class), EnumSet.noneOf(Drawback.class)); }
    }

    /** The bonuses an item carries (empty if none). */
    public static List<Bonus> bonusesOf(ItemStack weapon) {
        // Each pair from AnimSlots.augments holds the bonus id at index 0 and the drawback id at
        // index 1. Ids that match no constant, including a blank half, are dropped, so a
        // drawback-only template adds nothing here. Duplicates stay in slot order.
        List<Bonus> out = new ArrayList<>();
        for (String[] pair : AnimSlots.augments(weapon)) {
            // The stored id "glass_edge" is read as SHARPENED, so items that carry that id still
            // resolve to a current bonus.
            Bonus bonus = byId(Bonus.values(), "glass_edge".equals(pair[0]) ? "sharpened" : pair[0]);
            if (bonus != null) out.add(bonus);
        }
        return out;
    }

    /** The drawbacks an item carries (empty if none). */
    public static List<Drawback> drawbacksOf(ItemStack weapon) {
        List<Drawback> out = new ArrayList<>();
        for (String[] pair : AnimSlots.augments(weapon)) {
            // A "legacy:" prefix is seven characters long. The rest is an old bonus id, translated
            // through LEGACY_DRAWBACKS: "legacy:nightblade" becomes "day_weak" and then DAY_WEAK.
            // An unmapped old id turns into a string that no constant matches, so it is dropped.
            String drawback = pair[1].startsWith("legacy:") ? LEGACY_DRAWBACKS.getOrDefault(pair[1].substring(7), "") : pair[1];
            Drawback d = byId(Drawback.values(), drawback);
            if (d != null) out.add(d);
        }
        return out;
    }

    /** An old-fashioned one-word drawback, as once mapped from its advantage. */
    private static final Map<String, String> LEGACY_DRAWBACKS = Map.of(
            "undead_bane", "horde_bait", "stormblade", "restless", "creeper_bane", "charged_creepers",
            "glass_edge", "glass_body", "quicksilver", "sluggish", "bloodthirst", "frail",
            "bug_crusher", "brittle_bones", "infernal", "flammable", "voidbane", "ender_grudge",
            "nightblade", "day_weak");

    /**
     * Linear scan over the constants, comparing lower-cased names with the id. It returns null
     * rather than throwing on unknown ids, so every caller filters nulls out.
     */
    @Nullable
    private static <T extends Enum<T>> T byId(T[] values, String id) {
        for (T v : values) if (v.name().toLowerCase(Locale.ROOT).equals(id)) return v;
        return null;
    }

    /** Whether a weapon carries the sworn Oath. */
    public static boolean sworn(ItemStack weapon) { return bonusesOf(weapon).contains(Bonus.OATH); }

    /**
     * Roll an augment (bonus <i>and</i> drawback) onto the anvil output, seeded
     * by the player's enchantment seed and the weapon.
     */
    private static void roll(Player player, ItemStack weapon, ItemStack out) {
        // The seed combines the player's enchantment seed with the item and its damage value.
        // Repeated anvil updates with the same inputs therefore preview the same augment, and
        // taking the result (onAnvilTake) moves the player's seed on, so the next roll differs.
        RandomSource rand = RandomSource.m_216335_(player.m_36322_() * 31L
                + weapon.m_41720_().hashCode() + weapon.m_41773_());
        // Anvil rolls pass allowOath = true, so a template applied at an anvil may produce the
        // Oath pair.
        String[] pair = pick(weapon, rand, true);
        AnimSlots.addTemplate(out, pair[0], pair[1]);
    }

    /**
     * Roll a fresh augment template onto a loot item (skipped when it already
     * holds three). {@code mode}: 0 both, 1 bonus only, 2 drawback only; only
     * mode 0 may roll the Oath.
     */
    public static void lootAugment(ItemStack stack, RandomSource rand, int mode) {
        // A stack that already holds AnimSlots.MAX_SLOTS templates is left unchanged rather than
        // overwritten.
        if (AnimSlots.templates(stack) >= AnimSlots.MAX_SLOTS) return;
        // A full pair is picked whatever the mode, so the random draws are the same in every mode.
        // Only mode 0 allows the Oath, because a one-sided Oath would split the OATH bonus from
        // its OATH drawback.
        String[] pair = pick(stack, rand, mode == 0);
        // Mode 2 blanks the bonus half and mode 1 blanks the drawback half; bonusesOf and
        // drawbacksOf later drop the blank half.
        AnimSlots.addTemplate(stack, mode == 2 ? "" : pair[0], mode == 1 ? "" : pair[1]);
    }

    /**
     * Choose a bonus from the item's pool at a rolled rarity, then a drawback of
     * the same rarity (or lower, if none fits) that doesn't cancel it.
     * Returns {@code [bonus, drawback]}.
     */
    private static String[] pick(ItemStack weapon, RandomSource rand, boolean allowOath) {
        // bonusesOf builds a new list on each call, so the add at the drawback step only affects
        // this local list, not the item.
        List<Bonus> have = bonusesOf(weapon);
        List<Drawback> haveDrawbacks = drawbacksOf(weapon);
        Kind kind = kindOf(weapon);
        // An item with no kind draws from the melee pool. kind itself stays null, so the ONLY_ON
        // test below rejects every kind-specific drawback for such an item.
        Kind pool = kind == null ? Kind.MELEE : kind;
        // Rarity is rolled first. Every bonus in the pool whose own rarity matches, and which the
        // item doesn't already carry, becomes a candidate.
        Rarity rarity = Rarity.roll(rand);
        List<Bonus> candidates = new ArrayList<>();
        for (Bonus b : POOLS.get(pool))
            if (rarityOf(b) == rarity && !have.contains(b)
                    && (allowOath || b != Bonus.OATH) && !(b == Bonus.OATH && have.contains(Bonus.OATH)))
                candidates.add(b);
        // If nothing at the rolled rarity is left (say all six unique melee bonuses are already on
        // the item), any bonus not yet held is allowed, except OATH.
        if (candidates.isEmpty())
            for (Bonus b : POOLS.get(pool)) if (!have.contains(b) && b != Bonus.OATH) candidates.add(b);
        Bonus bonus = candidates.get(rand.m_188503_(candidates.size()));

        // The Oath always pairs with its own drawback and skips the drawback search.
        if (bonus == Bonus.OATH) return new String[]{bonus.id(), Drawback.OATH.id()};

        // The new bonus joins the held list so that opposed() also rules out drawbacks that would
        // cancel it, not only those that would cancel older bonuses.
        have.add(bonus);
        // The drawback aims for the rarity of the chosen bonus, not the rolled rarity, since the
        // fallback above may have picked a bonus of another rarity.
        Rarity wanted = rarityOf(bonus);
        List<Drawback> options = new ArrayList<>();
        // Pass 0 accepts only drawbacks of exactly the wanted rarity. Pass 1 runs only if that
        // found nothing and accepts any rarity up to the wanted one, comparing COMMON < RARE <
        // UNIQUE by ordinal. For example, a unique bonus on an item already holding all seven
        // non-Oath unique drawbacks falls through to rare or common ones.
        for (int pass = 0; pass < 2 && options.isEmpty(); pass++)
            for (Drawback d : Drawback.values()) {
                // The Oath drawback is only ever produced alongside the Oath bonus, never drawn on
                // its own.
                if (d == Drawback.OATH) continue;
                if (!(pass == 1 ? rarityOf(d).ordinal() <= wanted.ordinal() : rarityOf(d) == wanted)) continue;
                // Drawbacks already on the item are skipped so that none is doubled, and so are
                // those that would cancel one of its bonuses.
                if (haveDrawbacks.contains(d) || opposed(have, d)) continue;
                // A drawback tied to one kind in ONLY_ON, such as SHIELD_WEAR, is accepted only
                // for that kind of item.
                if (ONLY_ON.containsKey(d) && ONLY_ON.get(d) != kind) continue;
                options.add(d);
            }
        Drawback db = options.get(rand.m_188503_(options.size()));
        return new String[]{bonus.id(), db.id()};
    }

    /** An Augment Template on the anvil rolls a new augment onto the item. */
    @SubscribeEvent
    public static void onAnvil(AnvilUpdateEvent event) {
        ItemStack weapon = event.getLeft();
        ItemStack template = event.getRight();
        // Leaves the anvil untouched unless the right slot holds an Augment Template, augments are
        // switched on, the left item can carry augments, a template slot is free and a player is
        // present.
        if (!template.m_150930_(AugmentTemplate.ITEM) || !AnimSlots.on() || kindOf(weapon) == null || AnimSlots.templates(weapon) >= AnimSlots.MAX_SLOTS || event.getPlayer() == null) return;
        // The result is a copy, so the left input keeps its templates until the player takes the
        // output.
        ItemStack out = weapon.m_41777_();
        roll(event.getPlayer(), weapon, out);
        // Keep a custom name if one was set.
        String name = event.getName();
        // Setting the output ourselves skips vanilla renaming. The typed name is applied only when
        // it is non-blank and differs from the item's current display name, so an untouched name
        // field does not turn the item's name into a custom one.
        if (name != null && !name.isBlank() && !name.equals(weapon.m_41786_().getString()))
            out.m_41714_(Component.m_237113_(name));
        event.setOutput(out);
        // Costs ANVIL_COST levels and uses up exactly one template from the right slot.
        event.setCost(ANVIL_COST);
        event.setMaterialCost(1);
    }

    @SubscribeEvent
    public static void onAnvilTake(AnvilRepairEvent event) {
        // Runs on the server only. It calls the player's enchant-performed hook with an empty
        // stack and zero levels, which takes no experience but moves on the enchantment seed that
        // roll() draws from.
        if (event.getRight().m_150930_(AugmentTemplate.ITEM) && !event.getEntity().m_9236_().m_5776_())
            event.getEntity().m_7408_(ItemStack.f_41583_, 0);
    }

    /****************************************************************
     ** Removal: a weapon carries no more than three augments.
     ****************************************************************/

    /** Whether shift-using an augmented item on this block strips an augment. */
    public static boolean isSoulBlock(BlockState state) {
        // Returns true for any block in one block tag or for any of five specific blocks;
        // onSoulBlock uses this to decide where templates can be stripped.
        return state.m_204336_(BlockTags.f_13085_)
                || state.m_60713_(Blocks.f_50684_) || state.m_60713_(Blocks.f_50682_)
                || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50084_);
    }

    @SubscribeEvent
    public static void onSoulBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack weapon = event.getItemStack();
        // Requires the player to be sneaking and the held item to carry at least one template;
        // otherwise the click goes ahead as usual.
        if (!player.m_6144_() || !AnimSlots.hasTemplate(weapon)) return;
        if (!isSoulBlock(event.getLevel().m_8055_(event.getPos()))) return;

        // The interaction is cancelled on both sides so the block's own use action does not run;
        // SUCCESS makes the hand swing.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The client stops after cancelling. The template removal and the effects happen once, on
        // the server.
        if (!(event.getLevel() instanceof ServerLevel level)) return;

        // AnimSlots decides which template is taken off.
        AnimSlots.removeTemplate(weapon);
        // Effects are centred on the top face of the clicked block: half a block in along x and z,
        // one block up.
        double x = event.getPos().m_123341_() + 0.5, y = event.getPos().m_123342_() + 1.0, z = event.getPos().m_123343_() + 0.5;
        level.m_8767_(ParticleTypes.f_123746_, x, y, z, 16, 0.3, 0.3, 0.3, 0.03);
        level.m_5594_(null, event.getPos(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0F, 0.9F);
        level.m_5594_(null, event.getPos(), SoundEvents.f_215750_, SoundSource.PLAYERS, 0.25F, 1.6F);
        // The final true sends the message to the action bar rather than chat.
        player.m_5661_(Component.m_237115_("augment.bowbash.removed").m_130940_(ChatFormatting.DARK_AQUA), true);
    }

    /****************************************************************
     ** Runtime effects
     ****************************************************************/

    /** The hotbar, offhand shield and worn armour a player carries right now. */
    private static Active hotbar(Player player) {
        // Builds a new set of active augments from scratch. With augments switched off globally it
        // returns the empty set, which onPlayerTick then treats as every augment being lifted.
        Active active = Active.none();
        if (!AnimSlots.on()) return active;
        // Slots 0–8 of the main inventory list are the hotbar. Armour there is skipped so that it
        // only counts when worn, while a shield on the hotbar still counts. Because EnumSets
        // collapse duplicates, two items with the same bonus count once.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (kindOf(stack) == Kind.ARMOR) continue;
            active.bonuses().addAll(bonusesOf(stack));
            active.drawbacks().addAll(drawbacksOf(stack));
        }
        // The offhand counts only when it holds a shield; a weapon in the offhand contributes
        // nothing.
        ItemStack offhand = player.m_21206_();
        if (kindOf(offhand) == Kind.SHIELD) {
            active.bonuses().addAll(bonusesOf(offhand));
            active.drawbacks().addAll(drawbacksOf(offhand));
        }
        // Worn armour.
        for (ItemStack armour : player.m_150109_().f_35975_) {
            // The worn-armour list is filtered by kind as well, so only true armour items
            // contribute.
            if (kindOf(armour) != Kind.ARMOR) continue;
            active.bonuses().addAll(bonusesOf(armour));
            active.drawbacks().addAll(drawbacksOf(armour));
        }
        return active;
    }

    /** Server-side record of each player's active augments, refreshed every tick. */
    private static final Map<UUID, Active> ACTIVE = new HashMap<>();
    /**
     * Persistent-data key on a mob, holding the UUID of the player whose drawback turned it.
     * undoMarks looks for it to reverse the effect when the drawback goes away.
     */
    private static final String MARK = "bowbash_augment_for";

    private static Active active(Player player) {
        // On the client the set is worked out live from the inventory each call. The server reads
        // the per-tick cache instead, which is empty until onPlayerTick first stores an entry for
        // the player.
        if (player.m_9236_().m_5776_()) return hotbar(player);
        Active a = ACTIVE.get(player.m_20148_());
        return a == null ? Active.none() : a;
    }

    public static boolean has(@Nullable Entity entity, Bonus bonus) {
        // Only players have augments; any other entity, or null, fails the instanceof test and
        // returns false.
        return entity instanceof Player player && active(player).bonuses().contains(bonus);
    }

    public static boolean has(@Nullable Entity entity, Drawback drawback) {
        return entity instanceof Player player && active(player).drawbacks().contains(drawback);
    }

    /** Stamina regeneration's advantages: ENDURANT quickens it, TIRED blunts it. */
    public static float staminaRegenScale(Player player) {
        // The two factors multiply, so ENDURANT with TIRED gives 1.25 × 0.75 = 0.9375 of the
        // normal regeneration.
        return (has(player, Bonus.ENDURANT) ? 1.25F : 1.0F) * (has(player, Drawback.TIRED) ? 0.75F : 1.0F);
    }

    /** EXHAUSTING makes charged and guarded swings cost more. */
    public static float staminaCostScale(Player player) {
        return has(player, Drawback.EXHAUSTING) ? 1.2F : 1.0F;
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END phase, for server players only; clients never fill ACTIVE.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        // ---- re-apply when the carried augments change ------------------
        Active nowActive = hotbar(player), before = ACTIVE.getOrDefault(player.m_20148_(), Active.none());
        if (!nowActive.equals(before)) {
            ACTIVE.put(player.m_20148_(), nowActive);
            // Attribute modifiers are rebuilt only on a change; ticks with the same augments leave
            // them alone.
            applyAttributes(player, nowActive);
            // lifted holds the drawbacks that were active before but not now. Copying from an
            // EnumSet works even when it is empty, unlike the general Collection overload.
            EnumSet<Drawback> lifted = EnumSet.copyOf(before.drawbacks());
            lifted.removeAll(nowActive.drawbacks());
            if (!lifted.isEmpty()) undoMarks(player, lifted);
            // GLOWING is reapplied every second for 60 ticks, so it is removed here at once rather
            // than left to run out.
            if (lifted.contains(Drawback.GLOWING)) player.m_21195_(MobEffects.f_19619_);
            // NIGHT_EYE keeps a 400-tick effect refreshed, so losing the bonus has to remove the
            // effect directly.
            if (before.bonuses().contains(Bonus.NIGHT_EYE) && !nowActive.bonuses().contains(Bonus.NIGHT_EYE))
                player.m_21195_(MobEffects.f_19611_);
        }

        EnumSet<Bonus> bonuses = nowActive.bonuses();
        // Bonus upkeep is skipped for spectators and when the player carries no bonuses at all.
        if (!bonuses.isEmpty() && !player.m_5833_()) {
            // DEEP_LUNGS adds one air point every second tick while the player is in the tagged
            // fluid, stopping at the maximum.
            if (bonuses.contains(Bonus.DEEP_LUNGS) && player.m_204029_(FluidTags.f_13131_) && player.f_19797_ % 2 == 0 && player.m_20146_() < player.m_6062_())
                player.m_20301_(player.m_20146_() + 1);
            // Every 200 ticks (ten seconds) REGENERATIVE heals 1 health, half a heart, unless the
            // player is already at full health.
            if (bonuses.contains(Bonus.REGENERATIVE) && player.f_19797_ % 200 == 0 && player.m_21223_() < player.m_21233_())
                player.m_5634_(1.0F);
            // Refreshed every 20 ticks with a 400-tick ambient effect, so at least 380 ticks
            // remain while the bonus is carried.
            if (bonuses.contains(Bonus.NIGHT_EYE) && player.f_19797_ % 20 == 0)
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 400, 0, true, false, true));
            // FROST_RESIST clears the frozen-tick counter every tick, so powder snow never builds
            // it up.
            if (bonuses.contains(Bonus.FROST_RESIST) && player.m_146888_() > 0) player.m_146917_(0);
            // Every second tick, item entities within six blocks that pass the filter are pulled
            // toward a point half a block above the player's feet. Each pull keeps 70% of the
            // item's speed and adds 0.12 toward the player.
            if (bonuses.contains(Bonus.MAGNETIC) && player.f_19797_ % 2 == 0)
                for (ItemEntity item : player.m_9236_().m_6443_(ItemEntity.class, player.m_20191_().m_82400_(6.0), e -> !e.m_32063_())) {
                    Vec3 to = player.m_20182_().m_82520_(0, 0.5, 0).m_82546_(item.m_20182_());
                    // The pull stops once the item is within 0.5 blocks (squared length 0.25), so
                    // it does not jitter around the target point.
                    if (to.m_82556_() > 0.25) item.m_20256_(item.m_20184_().m_82490_(0.7).m_82549_(to.m_82541_().m_82490_(0.12)));
                }
        }

        EnumSet<Drawback> drawbacks = nowActive.drawbacks();
        // Drawbacks don't apply in creative or spectator, and a player with none leaves here.
        if (drawbacks.isEmpty() || player.m_7500_() || player.m_5833_()) return;

        // ---- drawbacks ---------------------------------------------------
        Level level = player.m_9236_();
        // COLD_BLOODED adds 2 frozen ticks per tick on top of vanilla freezing while the player is
        // in powder snow and able to freeze.
        if (drawbacks.contains(Drawback.COLD_BLOODED) && player.f_146808_ && player.m_142079_()) {
            // Freezes faster in powder snow, up to just past fully frozen.
            player.m_146917_(Math.min(player.m_146888_() + 2, player.m_146891_() + 1));
        }
        // Every second tick adds back one fire tick. Vanilla burns one down each tick, so burning
        // lasts about twice as long: 100 fire ticks take roughly 200 ticks to run out.
        if (drawbacks.contains(Drawback.SLOW_TO_COOL) && player.m_20094_() > 0 && player.f_19797_ % 2 == 0)
            player.m_7311_(player.m_20094_() + 1);
        // SHORT_BREATH takes an extra air point each tick underwater unless the player has either
        // of two effects. It stops lowering air once air reaches -19.
        if (drawbacks.contains(Drawback.SHORT_BREATH) && player.m_204029_(FluidTags.f_13131_) && !player.m_21023_(MobEffects.f_19608_) && !player.m_21023_(MobEffects.f_19592_) && player.m_20146_() > -19)
            player.m_20301_(player.m_20146_() - 1);
        // Everything below runs only once a second. The 600, 1200 and 2400-tick checks are
        // multiples of 20, so they still line up past this return.
        if (player.f_19797_ % 20 != 0) return;
        // HUNGRY adds 0.05 food exhaustion per second.
        if (drawbacks.contains(Drawback.HUNGRY)) player.m_36399_(0.05F);
        // A 1-in-120 chance each second, so about once every two minutes on average, gives a
        // six-second (120-tick) effect.
        if (drawbacks.contains(Drawback.NAUSEOUS) && player.m_217043_().m_188503_(120) == 0)
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 120, 0));
        // Every 600 ticks (30 seconds), WITHERING deals 1 damage, but only while health is above
        // 6.
        if (drawbacks.contains(Drawback.WITHERING) && player.f_19797_ % 600 == 0 && player.m_21223_() > 6)
            player.m_6469_(player.m_269291_().m_269251_(), 1.0F);
        // Every 2400 ticks (two minutes), outside Peaceful, at night or in dim light below 0.3,
        // HUNTED spawns an ambusher through hunt().
        if (drawbacks.contains(Drawback.HUNTED) && player.f_19797_ % 2400 == 0 && level.m_46791_() != Difficulty.PEACEFUL
                && (!level.m_46461_() || player.m_213856_() < 0.3F) && level instanceof ServerLevel server)
            hunt(player, server);
        // The checks inside run once a minute (1200 ticks).
        if (player.f_19797_ % 1200 == 0) {
            // XP_DRAIN takes one experience point a minute, as long as the player still has a
            // level above zero.
            if (drawbacks.contains(Drawback.XP_DRAIN) && player.f_36079_ > 0) player.m_6756_(-1);
            if (drawbacks.contains(Drawback.PHANTOM_BAIT)) { // keep the time since rest high enough for phantoms
                Stat<?> asleep = Stats.f_12988_.m_12902_(Stats.f_12992_);
                // The stat is only raised to 72000, never lowered, so a longer real count is kept.
                if (player.m_8951_().m_13015_(asleep) < 72000) player.m_8951_().m_6085_(player, asleep, 72000);
            }
        }
        if (drawbacks.contains(Drawback.GLOWING))
            player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, true, false, true));
        // SUNBURN sets the player alight for 4 seconds each second when it is day and not raining,
        // the player stands in brightness above 0.5 with sky visible at eye level, is not wet or
        // in powder snow, and wears nothing on the head.
        if (drawbacks.contains(Drawback.SUNBURN) && level.m_46461_() && !level.m_46471_()
                && player.m_213856_() > 0.5F && level.m_45527_(BlockPos.m_274561_(player.m_20185_(), player.m_20188_(), player.m_20189_()))
                && !player.m_20071_() && !player.f_146808_ && player.m_6844_(EquipmentSlot.HEAD).m_41619_())
            player.m_20254_(4);

        boolean charged = drawbacks.contains(Drawback.CHARGED_CREEPERS);
        boolean grudge = drawbacks.contains(Drawback.ENDER_GRUDGE);
        boolean terrors = drawbacks.contains(Drawback.TERRORS);
        boolean provoked = drawbacks.contains(Drawback.MARKED) || terrors;
        boolean piglins = drawbacks.contains(Drawback.PIGLIN_SCORN);
        // Leaves before the mob scan when no mob-affecting drawback is active, sparing the entity
        // search on most ticks.
        if (!charged && !grudge && !provoked && !piglins) return;
        // MARKED and TERRORS scan 32 blocks; the creeper, enderman and piglin drawbacks reach 24.
        for (Mob mob : level.m_45976_(Mob.class, player.m_20191_().m_82400_(provoked ? 32.0 : 24.0))) {
            // Only uncharged creepers are charged. The mark is written only when the reflective
            // write worked, so undoMarks only uncharges creepers this code actually charged. A
            // creeper not caught by this branch can still fall through to the MARKED branch below.
            if (mob instanceof Creeper creeper && charged && !creeper.m_7090_()) {
                if (setPowered(creeper, true)) mark(mob, player);
            } else if (mob instanceof EnderMan && grudge && mob.m_5448_() == null) {
                mob.m_6710_(player); mark(mob, player);
            } else if (mob instanceof AbstractPiglin piglin
                    && piglins && mob.m_20280_(player) < 256) {
                piglin.m_6274_().m_21882_(MemoryModuleType.f_26334_, player.m_20148_(), 600L); mark(mob, player);
            } else if (provoked && mob instanceof Monster && !(mob instanceof NeutralMob)
                    && !(mob instanceof AbstractPiglin)
                    && mob.m_5448_() == null && mob.m_20280_(player) < 1024
                    && (terrors || mob.m_142582_(player))) { // terrors reach past the eye; a mark needs the sight
                mob.m_6710_(player); mark(mob, player);
            }
        }
    }

    /**
     * Makes up to eight tries at a random spot 8–14 blocks away, at the surface height given by
     * the heightmap. It gives up for good if the entity can't be created, and stops after the
     * first mob it places.
     */
    private static void hunt(Player player, ServerLevel level) {
        for (int i = 0; i < 8; i++) {
            double angle = player.m_217043_().m_188500_() * Math.PI * 2, dist = 8 + player.m_217043_().m_188500_() * 6;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * dist), z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * dist);
            BlockPos pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            // A spot whose surface is more than 8 blocks above or below the player is skipped, so
            // the ambusher appears roughly at the player's level.
            if (Math.abs(pos.m_123342_() - player.m_20186_()) > 8) continue;
            Mob mob = (player.m_217043_().m_188499_() ? EntityType.f_20501_ : EntityType.f_20524_).m_20615_(level);
            if (mob == null) return;
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, player.m_217043_().m_188501_() * 360, 0);
            // The mob is placed first so that the collision check uses its real box; a blocked
            // spot moves on to the next try.
            if (!level.m_45786_(mob)) continue;
            // The mob is finalised as an EVENT spawn before it is added, then set straight onto
            // the player.
            mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
            level.m_7967_(mob);
            mob.m_6710_(player);
            return;
        }
    }

    /**
     * A later mark overwrites an earlier one, so a mob answers only to the last player who turned
     * it.
     */
    private static void mark(Mob mob, Player player) { mob.getPersistentData().m_128362_(MARK, player.m_20148_()); }

    /** The attribute change an augment makes: {attribute, amount, operation}, or {@code null}. */
    @Nullable
    private static Object[] attributeOf(Enum<?> augment) {
        // Describes each augment's modifier as {attribute, amount, operation}. MULTIPLY_TOTAL
        // amounts compound, so SWIFT (+0.1) with SLUGGISH (-0.1) gives ×1.1 × 0.9 = ×0.99, not
        // ×1.0. Augments not listed have no attribute effect.
        if (augment instanceof Bonus bonus) {
            return switch (bonus) {
                case STOUT -> new Object[]{Attributes.f_22276_, 4.0, AttributeModifier.Operation.ADDITION};
                case SWIFT -> new Object[]{Attributes.f_22279_, 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL};
                case IRONSKIN -> new Object[]{Attributes.f_22284_, 2.0, AttributeModifier.Operation.ADDITION};
                case TOUGH -> new Object[]{Attributes.f_22285_, 2.0, AttributeModifier.Operation.ADDITION};
                case STEADFAST -> new Object[]{Attributes.f_22278_, 0.3, AttributeModifier.Operation.ADDITION};
                case QUICKSILVER -> new Object[]{Attributes.f_22283_, 0.1, AttributeModifier.Operation.MULTIPLY_BASE};
                case SWIMMER -> new Object[]{ForgeMod.SWIM_SPEED.get(), 0.3, AttributeModifier.Operation.ADDITION};
                case SURE_STEP -> new Object[]{ForgeMod.STEP_HEIGHT_ADDITION.get(), 0.5, AttributeModifier.Operation.ADDITION};
                case LUCKY -> new Object[]{Attributes.f_22286_, 1.0, AttributeModifier.Operation.ADDITION};
                // LIFEBLOOD adds 12 on the same attribute STOUT adds 4 to; each augment has its
                // own modifier id, so both stack to +16.
                case LIFEBLOOD -> new Object[]{Attributes.f_22276_, 12.0, AttributeModifier.Operation.ADDITION};
                case JUGGERNAUT -> new Object[]{Attributes.f_22278_, 1.0, AttributeModifier.Operation.ADDITION};
                default -> null;
            };
        }
        if (augment instanceof Drawback drawback) {
            return switch (drawback) {
                case SLUGGISH -> new Object[]{Attributes.f_22279_, -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL};
                case FRAIL -> new Object[]{Attributes.f_22276_, -2.0, AttributeModifier.Operation.ADDITION};
                case HEAVY_HANDED -> new Object[]{Attributes.f_22283_, -0.1, AttributeModifier.Operation.MULTIPLY_BASE};
                case THIN_ARMOR -> new Object[]{Attributes.f_22284_, -2.0, AttributeModifier.Operation.ADDITION};
                case SHORT_REACH -> new Object[]{ForgeMod.ENTITY_REACH.get(), -0.5, AttributeModifier.Operation.ADDITION};
                case HEAVY_STROKE -> new Object[]{ForgeMod.SWIM_SPEED.get(), -0.3, AttributeModifier.Operation.ADDITION};
                case UNLUCKY -> new Object[]{Attributes.f_22286_, -1.0, AttributeModifier.Operation.ADDITION};
                // CURSED_HEART is a MULTIPLY_TOTAL of -0.5, halving that attribute after every
                // additive change.
                case CURSED_HEART -> new Object[]{Attributes.f_22276_, -0.5, AttributeModifier.Operation.MULTIPLY_TOTAL};
                case LEADEN -> new Object[]{Attributes.f_22279_, -0.25, AttributeModifier.Operation.MULTIPLY_TOTAL};
                default -> null;
            };
        }
        return null;
    }

    /** A stable modifier id per augment. */
    private static UUID idOf(Enum<?> augment) {
        // A name-based UUID from the enum class name and the constant name, so Bonus.OATH and
        // Drawback.OATH get different ids. The id is the same on every run and load, which lets
        // applyAttributes find and remove a modifier saved earlier.
        return UUID.nameUUIDFromBytes(("bowbash_augment_" + augment.getDeclaringClass().getSimpleName() + "_"
                + augment.name()).getBytes(StandardCharsets.UTF_8));
    }

    /** Re-sets every augment's attribute modifier to match what is active now. */
    private static void applyAttributes(Player player, Active active) {
        // Goes through every constant of both enums, not just the active ones, so a lifted
        // augment's modifier is found and removed too.
        for (Enum<?>[] all : new Enum<?>[][]{Bonus.values(), Drawback.values()})
            for (Enum<?> augment : all) {
                Object[] change = attributeOf(augment);
                if (change == null) continue;
                AttributeInstance instance = player.m_21051_((Attribute) change[0]);
                // Attributes the player doesn't have return no instance and are skipped.
                if (instance == null) continue;
                UUID id = idOf(augment);
                // The old modifier is always removed first and re-added only if the augment is
                // active, so calling this repeatedly never doubles a modifier.
                instance.m_22120_(id);
                boolean on = augment instanceof Bonus bonus ? active.bonuses().contains(bonus)
                        : active.drawbacks().contains((Drawback) augment);
                if (on)
                    instance.m_22118_(new AttributeModifier(id, "Augment: " + augment.name(),
                            (Double) change[1], (AttributeModifier.Operation) change[2]));
            }
        // Losing a health bonus (such as STOUT or LIFEBLOOD) can leave current health above the
        // new maximum, so it is clamped down.
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    /** Sets a creeper's charged flag through its synched data. */
    @Nullable private static Field poweredField;
    /**
     * Finds the creeper's static synched-data accessor once, by field name, then writes the
     * charged flag through the entity's synched data. Any failure is logged and returns false, and
     * the caller then leaves the creeper unmarked.
     */
    private static boolean setPowered(Creeper creeper, boolean on) {
        try {
            if (poweredField == null) poweredField = ObfuscationReflectionHelper
                    .findField(Creeper.class, "f_32274_");
            //noinspection unchecked,rawtypes
            creeper.m_20088_().m_135381_((EntityDataAccessor) poweredField.get(null), on);
            return true;
        } catch (Exception e) {
            BowbashMod.LOGGER.warn("Couldn't change a creeper's charge", e);
            return false;
        }
    }

    /** Undo what stopped drawbacks did to nearby mobs this player marked. */
    private static void undoMarks(Player player, EnumSet<Drawback> vanished) {
        // Looks only at mobs within 64 blocks whose mark holds this player's UUID; mobs farther
        // away keep their mark and their state.
        for (Mob mob : player.m_9236_().m_6443_(Mob.class, player.m_20191_().m_82400_(64),
                e -> e.getPersistentData().m_128403_(MARK)
                        && player.m_20148_().equals(e.getPersistentData().m_128342_(MARK)))) {
            boolean undo = false;
            // Creepers are uncharged only when CHARGED_CREEPERS is among the lifted drawbacks.
            if (mob instanceof Creeper creeper && vanished.contains(Drawback.CHARGED_CREEPERS)) { Augments.setPowered(creeper, false); undo = true; }
            else if (mob instanceof AbstractPiglin piglin && vanished.contains(Drawback.PIGLIN_SCORN)) {
                // Piglins have two memories erased, including the one onPlayerTick set from the
                // player's UUID.
                piglin.m_6274_().m_21936_(MemoryModuleType.f_26334_);
                piglin.m_6274_().m_21936_(MemoryModuleType.f_26372_); undo = true;
            }
            else if ((mob instanceof EnderMan && vanished.contains(Drawback.ENDER_GRUDGE))
                    || (!(mob instanceof EnderMan) && !(mob instanceof Creeper)
                    && !(mob instanceof AbstractPiglin)
                    && (vanished.contains(Drawback.MARKED) || vanished.contains(Drawback.RALLYING)
                    || vanished.contains(Drawback.TERRORS)))) {
                // A mob's target is cleared only if it is still this player. The mark is dropped
                // either way once this branch matches.
                if (mob.m_5448_() == player) mob.m_6710_(null); undo = true;
            }
            // Mobs that matched no lifted drawback keep their mark, so a later lifting can still
            // undo them.
            if (undo) mob.getPersistentData().m_128473_(MARK);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Removing the cache entry means has() reads empty until the player's next tick after
        // logging back in. Every drawback still active at logout is treated as lifted, so the
        // marks are undone.
        Active last = ACTIVE.remove(event.getEntity().m_20148_());
        if (last != null && !last.drawbacks().isEmpty())
            undoMarks(event.getEntity(), last.drawbacks());
    }

    /** A death rebuilds the player; the next tick diffs from scratch. */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) { ACTIVE.remove(event.getEntity().m_20148_()); }

    /****************************************************************
     ** RALLYING: a monster that targets the player calls its neighbours in.
     ****************************************************************/

    private static boolean rallying;
    /**
     * Persistent-data keys on a struck animal or villager: the provoking player's UUID, and the
     * game time at which the grudge ends.
     */
    private static final String PROVOKED_BY = "bowbash_provoked_by", PROVOKED_UNTIL = "bowbash_provoked_until";

    /** When a monster targets a RALLYING player, idle monsters nearby join in. */
    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        // The rallying flag stops the targets set below from firing this handler again, which
        // would otherwise spread the rally from mob to mob across the area.
        if (rallying || !(event.getNewTarget() instanceof ServerPlayer player)) return;
        // Only hostile monsters start a rally; neutral mobs that target the player don't.
        if (!(event.getEntity() instanceof Monster caller) || caller instanceof NeutralMob) return;
        // A player in creative or spectator does not draw rallies.
        if (!has(player, Drawback.RALLYING) || player.m_7500_() || player.m_5833_()) return;

        rallying = true;
        try { // the pack joins the instant one of them targets you
            // Other hostile, non-neutral, non-piglin mobs within 16 blocks of the caller that have
            // no target join in, and are marked so that undoMarks can release them when RALLYING
            // is lifted.
            for (Mob mob : caller.m_9236_().m_6443_(Mob.class, caller.m_20191_().m_82400_(16),
                    e -> e != caller && e instanceof Monster && !(e instanceof NeutralMob)
                            && !(e instanceof AbstractPiglin) && e.m_5448_() == null)) {
                mob.m_6710_(player); mark(mob, player);
            }
        } finally { rallying = false; }
    }

    /****************************************************************
     ** PROVOKED: struck animals and villagers fight back.
     ****************************************************************/

    private static boolean provokable(Entity entity) {
        // Animals and villagers count, unless they are also neutral mobs or enemies, which already
        // fight back on their own terms.
        return (entity instanceof Animal
                || entity instanceof AbstractVillager)
                && !(entity instanceof NeutralMob) && !(entity instanceof Enemy);
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Every provokable pathfinding mob gets the goal at priority 0 when it joins on the
        // server. The goal stays idle until onProvoke writes the persistent keys.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof PathfinderMob mob && provokable(mob))
            mob.f_21345_.m_25352_(0, new FightBackGoal(mob));
    }

    @SubscribeEvent
    public static void onProvoke(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().m_5776_() || !provokable(target)) return;
        // Uses the responsible entity, so an arrow shot by a PROVOKED player provokes too.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || !has(player, Drawback.PROVOKED)) return;
        target.getPersistentData().m_128362_(PROVOKED_BY, player.m_20148_());
        // The grudge lasts 600 ticks (30 seconds) from the hit; each new hit overwrites the player
        // and resets the deadline.
        target.getPersistentData().m_128356_(PROVOKED_UNTIL, target.m_9236_().m_46467_() + 600L);
    }

    /** A mob that remembers you lunging at you for thirty seconds. */
    public static class FightBackGoal extends Goal {
        /**
         * The goal works from the mob's persistent data, not from fields set at construction, so
         * the grudge survives goal restarts.
         */
        private final PathfinderMob mob;
        @Nullable private Player target;
        /**
         * Ticks left before the mob can strike again.
         */
        private int cooldown;

        public FightBackGoal(PathfinderMob mob) {
            this.mob = mob;
            // Claiming MOVE and LOOK stops the mob's other movement and look goals while it fights
            // back.
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Nullable private Player provoker() {
            CompoundTag data = mob.getPersistentData();
            // Without a stored UUID, or once the deadline has passed, there is no provoker.
            if (!data.m_128403_(PROVOKED_BY) || mob.m_9236_().m_46467_() > data.m_128454_(PROVOKED_UNTIL)) return null;
            // The provoker must be found in this level by UUID, alive, not creative or spectator,
            // within 24 blocks (576 is 24 squared), and still carrying PROVOKED.
            Player player = mob.m_9236_().m_46003_(data.m_128342_(PROVOKED_BY));
            if (player == null || !player.m_6084_() || player.m_7500_() || player.m_5833_()
                    || player.m_20280_(mob) > 24 * 24 || !has(player, Drawback.PROVOKED)) return null;
            return player;
        }

        /**
         * canUse stores the provoker, and tick works from that stored player.
         */
        @Override public boolean m_8036_() { target = provoker(); return target != null; }
        /**
         * The goal keeps running only while the current provoker is the same player object it
         * started with.
         */
        @Override public boolean m_8045_() { return provoker() == target && target != null; }
        /**
         * The first strike waits 10 ticks after the goal starts.
         */
        @Override public void m_8056_() { cooldown = 10; }
        /**
         * Stopping clears the path and both persistent keys, so the goal does not restart from an
         * old grudge.
         */
        @Override public void m_8041_() {
            mob.m_21573_().m_26573_();
            target = null;
            mob.getPersistentData().m_128473_(PROVOKED_BY);
            mob.getPersistentData().m_128473_(PROVOKED_UNTIL);
        }
        /**
         * Ticks every game tick, so the cooldown counts real ticks.
         */
        @Override public boolean m_183429_() { return true; }

        @Override public void m_8037_() {
            Player player = target;
            if (player == null) return;
            mob.m_21563_().m_24960_(player, 30, 30);
            // Villagers move through their brain, so two memories are erased and a walk target on
            // the player is set at speed 0.65; other mobs pathfind directly at speed 1.3.
            if (mob instanceof AbstractVillager villager) { // pathfinding alone won't move them
                villager.m_6274_().m_21936_(MemoryModuleType.f_26381_);
                villager.m_6274_().m_21936_(MemoryModuleType.f_26382_);
                villager.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                        new WalkTarget(player, 0.65F, 0));
            } else mob.m_21573_().m_5624_(player, 1.3);
            if (cooldown > 0) cooldown--;
            // reach is a squared distance: (2 × width)² plus the player's width. A mob 0.9 wide
            // gets 1.8² + 0.6 = 3.84, about 1.96 blocks, and never less than 2.25 (1.5 blocks).
            double reach = mob.m_20205_() * 2 * mob.m_20205_() * 2 + player.m_20205_();
            // A hit needs the cooldown run down, the player in reach and in line of sight. It
            // resets the cooldown to 20 ticks and deals 1 damage if the mob is narrower than 0.6,
            // otherwise 2.
            if (cooldown <= 0 && mob.m_20280_(player) <= Math.max(reach, 2.25) && mob.m_142582_(player)) {
                cooldown = 20;
                mob.m_6674_(InteractionHand.MAIN_HAND);
                player.m_6469_(mob.m_269291_().m_269333_(mob), mob.m_20205_() < 0.6F ? 1.0F : 2.0F);
            }
        }
    }

    /** Guards hits that augments deal themselves. */
    private static boolean sweeping;

    /** Applies every damage-scaling augment, for attacker and victim. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Works on the server only. An empty cache means no player has had augments stored yet, so
        // nothing here can apply.
        if (target.m_9236_().m_5776_() || ACTIVE.isEmpty()) return;
        float mult = 1.0F;
        Player vampire = null;
        float heal = 0, bonusDamage = 0;

        // The direct entity tells melee (the attacker itself) apart from ranged (a projectile).
        // sweeping excludes hits that augments deal themselves, so those don't pick up the
        // attacker's bonuses a second time.
        Entity via = event.getSource().m_7640_();
        if (event.getSource().m_7639_() instanceof Player attacker && (via == attacker || via instanceof Projectile) && !sweeping) {
            // Any direct hit by the player counts as melee here; only projectile hits count as
            // ranged.
            boolean melee = via == attacker, ranged = !melee;
            Active active = active(attacker);
            EnumSet<Bonus> b = active.bonuses();
            Level level = attacker.m_9236_();
            // day needs the dimension's sky flag as well, so in a dimension without it NIGHTBLADE,
            // SUNBLADE, DAY_WEAK and MOON_CURSED all do nothing.
            boolean sky = level.m_6042_().f_223549_();
            boolean day = sky && level.m_46461_();

            // All factors multiply into mult, which is applied once at the end. For example
            // SHARPENED (1.2) with FIRST_STRIKE (1.4) makes a 10-damage blow 16.8.
            if (b.contains(Bonus.UNDEAD_BANE) && target.m_6336_() == MobType.f_21641_) mult *= 1.15F;
            if (b.contains(Bonus.STORMBLADE) && level.m_46471_()) mult *= 1.20F;
            if (b.contains(Bonus.CREEPER_BANE) && target instanceof Creeper) mult *= 1.60F;
            if (melee && b.contains(Bonus.SHARPENED)) mult *= 1.20F;
            if (b.contains(Bonus.BUG_CRUSHER) && target.m_6336_() == MobType.f_21642_) mult *= 1.25F;
            if (b.contains(Bonus.INFERNAL) && level.m_46472_() == Level.f_46429_) mult *= 1.25F;
            if (b.contains(Bonus.VOIDBANE) && (target instanceof EnderMan || target instanceof Endermite
                    || target instanceof Shulker || target instanceof EnderDragon)) mult *= 1.30F;
            if (b.contains(Bonus.NIGHTBLADE) && sky && !day) mult *= 1.20F;
            if (b.contains(Bonus.SUNBLADE) && day) mult *= 1.20F;
            if (b.contains(Bonus.ILLAGER_BANE) && target.m_6336_() == MobType.f_21643_) mult *= 1.30F;
            if (b.contains(Bonus.PIGLIN_BANE) && (target instanceof AbstractPiglin
                    || target instanceof Hoglin
                    || target instanceof Zoglin)) mult *= 1.30F;
            if (b.contains(Bonus.TIDEBREAKER) && target.m_6336_() == MobType.f_21644_) mult *= 1.30F;
            // EXECUTIONER counts at or below 30% of the target's maximum: a 20-max target
            // qualifies at 6 health or less.
            if (b.contains(Bonus.EXECUTIONER) && target.m_21223_() <= target.m_21233_() * 0.30F) mult *= 1.30F;
            if (b.contains(Bonus.GIANT_SLAYER) && target.m_21233_() >= 40) mult *= 1.25F;
            // FIRST_STRIKE needs the target at full health, so only the opening blow qualifies.
            if (b.contains(Bonus.FIRST_STRIKE) && target.m_21223_() >= target.m_21233_()) mult *= 1.40F;
            if (melee && b.contains(Bonus.BERSERK) && attacker.m_21223_() < attacker.m_21233_() * 0.5F) mult *= 1.25F;
            if (melee && b.contains(Bonus.AERIAL) && !attacker.m_20096_() && !attacker.m_20069_()) mult *= 1.25F;
            if (melee && b.contains(Bonus.DEEP_DELVER) && attacker.m_20186_() < 0) mult *= 1.20F;
            // Takes effect only when the main-hand item is itself sworn, so an OATH bonus from
            // another hotbar item does not multiply an unsworn blow.
            if (melee && b.contains(Bonus.OATH) && sworn(attacker.m_21205_())) mult *= OATH_DAMAGE;

            // The mark is checked before the ranged block below refreshes it, so the arrow that
            // places the mark gets no bonus; any hit by the same player within the next 100 ticks
            // gets 1.15.
            if (b.contains(Bonus.HUNTERS_MARK) && target.getPersistentData().m_128403_("bowbash_hunted_by")
                    && attacker.m_20148_().equals(target.getPersistentData().m_128342_("bowbash_hunted_by"))
                    && attacker.m_9236_().m_46467_() <= target.getPersistentData().m_128454_("bowbash_hunted_until"))
                mult *= 1.15F;
            if (ranged) {
                // The distance is measured between attacker and target when the hit lands: a
                // target 25 blocks away qualifies for HEADHUNTER and one 4 blocks away for
                // POINT_BLANK.
                double dist = attacker.m_20270_(target);
                if (b.contains(Bonus.SHARPSHOOTER)) mult *= 1.20F;
                if (b.contains(Bonus.HEADHUNTER) && dist > 20) mult *= 1.40F;
                if (b.contains(Bonus.POINT_BLANK) && dist < 6) mult *= 1.30F;
                if (b.contains(Bonus.SKY_HUNTER) && (target instanceof FlyingMob
                        || target instanceof Blaze
                        || target instanceof Vex
                        || target instanceof EnderDragon || target instanceof Bat
                        || (!target.m_20096_() && target.m_20068_()))) mult *= 1.30F;
                // Slowness at amplifier 1 (level II) for 60 ticks, as FROST_TIPPED's doc says.
                if (b.contains(Bonus.FROST_TIPPED)) target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
                if (b.contains(Bonus.VENOM_TIPPED)) target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
                if (b.contains(Bonus.GLOWING_SHOT)) target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));
                // Marks the target for 100 ticks with this attacker's UUID; the check above reads
                // it on later hits.
                if (b.contains(Bonus.HUNTERS_MARK)) {
                    target.getPersistentData().m_128362_("bowbash_hunted_by", attacker.m_20148_());
                    target.getPersistentData().m_128356_("bowbash_hunted_until", attacker.m_9236_().m_46467_() + 100L);
                }
            }
            // The 40-tick window is opened by a shield block in onBlock. The first melee hit
            // inside it takes the bonus and removes the key.
            if (melee && b.contains(Bonus.COUNTER_SURGE) && attacker.m_9236_().m_46467_() <= attacker.getPersistentData().m_128454_("bowbash_counter_until")) {
                mult *= 1.4F;
                attacker.getPersistentData().m_128473_("bowbash_counter_until");
            }
            // Every fourth melee hit, counted per player, rolls one wild effect; any extra damage
            // it returns is added after the scaling.
            if (melee && b.contains(Bonus.WILD_MAGIC) && count(attacker, "bowbash_wild_magic", 4))
                bonusDamage += wildMagic(attacker, target);

            EnumSet<Drawback> d = active.drawbacks();
            if (d.contains(Drawback.DAY_WEAK) && day) mult *= 0.85F;
            if (d.contains(Drawback.BLUNTED)) mult *= 0.9F;
            if (d.contains(Drawback.MOON_CURSED) && sky && !day) mult *= 0.8F;
            if (d.contains(Drawback.RAIN_SHY) && level.m_46471_()) mult *= 0.85F;
            if (d.contains(Drawback.DEEP_DREAD) && attacker.m_20186_() < 0) mult *= 0.85F;
            // DULLING costs the main-hand item one extra durability per melee hit, when it can
            // take damage.
            if (melee && d.contains(Drawback.DULLING) && attacker.m_21205_().m_41763_())
                attacker.m_21205_().m_41622_(1, attacker, who -> who.m_21166_(EquipmentSlot.MAINHAND));
            // The heal itself happens at the end, from the final damage.
            if (melee && b.contains(Bonus.VAMPIRIC)) vampire = attacker;
            if (melee && b.contains(Bonus.TITAN))  mult *= 1.5F;
            if (ranged && b.contains(Bonus.DEADEYE)) mult *= 1.6F;
            if (melee && b.contains(Bonus.VAMPIRE_LORD)) heal = Math.max(heal, 0.25F);
            // a PARRIED striker; a stale mark must not keep the parry twinkling forever
            if (melee && b.contains(Bonus.PARRY_MASTER) && target.getPersistentData().m_128403_("bowbash_parried_by")
                    && attacker.m_20148_().equals(target.getPersistentData().m_128342_("bowbash_parried_by"))
                    && attacker.m_9236_().m_46467_() <= target.getPersistentData().m_128454_("bowbash_parried_until"))
                mult *= 1.5F;
            // finish off anything the blow leaves at or below 15% health
            if (melee && b.contains(Bonus.REAPER) && !Finishers.isBoss(target)
                    && target.m_21223_() - event.getAmount() * mult <= target.m_21233_() * 0.15F)
                bonusDamage += target.m_21223_();
            // The nearest other enemy within 4 blocks of the target takes half the scaled damage
            // as this player's attack. sweeping keeps that hit from applying the attacker's
            // augments again or chaining further.
            if (melee && b.contains(Bonus.CHAIN_STRIKE) && !sweeping) {
                LivingEntity next = target.m_9236_().m_45963_(LivingEntity.class,
                        TargetingConditions.m_148352_().m_26883_(4.0)
                                .m_26888_(e -> e != target && e != attacker && e instanceof Enemy),
                        attacker, target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_20191_().m_82400_(4));
                if (next != null) {
                    sweeping = true;
                    try { next.m_6469_(attacker.m_269291_().m_269075_(attacker), event.getAmount() * mult * 0.5F); }
                    finally { sweeping = false; }
                }
            }
        }

        // The victim's own augments apply to any damage to a player, whoever causes it; in
        // player-versus-player both sides' factors multiply together.
        if (target instanceof Player victim) {
            Active active = active(victim);
            EnumSet<Drawback> d = active.drawbacks();
            EnumSet<Bonus> b = active.bonuses();
            Entity src = event.getSource().m_7639_();
            boolean fall = event.getSource().m_269533_(DamageTypeTags.f_268549_),
                    fire = event.getSource().m_269533_(DamageTypeTags.f_268745_);
            // HORDE_BAIT raises damage from hostile living sources except those of the one mob
            // type it excludes.
            if (d.contains(Drawback.HORDE_BAIT) && src instanceof LivingEntity mob && mob instanceof Enemy && mob.m_6336_() != MobType.f_21641_)
                mult *= 1.1F;
            if (d.contains(Drawback.GLASS_BODY)) mult *= 1.15F;
            // Defensive factors multiply with the rest, so GLASS_CANNON (1.5) with FORTRESS (0.75)
            // leaves ×1.125.
            if (d.contains(Drawback.GLASS_CANNON)) mult *= 1.5F;
            if (b.contains(Bonus.FORTRESS)) mult *= 0.75F;
            if (b.contains(Bonus.JUGGERNAUT)) mult *= 0.85F;
            if (d.contains(Drawback.BRITTLE_BONES) && fall) mult *= 1.25F;
            if (d.contains(Drawback.FLAMMABLE) && fire) mult *= 1.25F;
            if (d.contains(Drawback.BLAST_FRAGILE) && event.getSource().m_269533_(DamageTypeTags.f_268415_)) mult *= 1.3F;
            if (d.contains(Drawback.ARROW_MAGNET) && event.getSource().m_269533_(DamageTypeTags.f_268524_)) mult *= 1.25F;
            if (d.contains(Drawback.NETHER_SICK) && victim.m_9236_().m_46472_() == Level.f_46429_) mult *= 1.15F;
            if (d.contains(Drawback.END_SICK) && victim.m_9236_().m_46472_() == Level.f_46430_) mult *= 1.15F;
            // Any mob source adds 40 ticks of the same effect POISON_PROOF denies; with
            // POISON_PROOF active, onEffect blocks it.
            if (d.contains(Drawback.FESTERING) && src instanceof Mob)
                victim.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 0));
            // Any hit with a source entity gives each worn, damageable armour piece a coin-flip
            // chance of losing one extra durability.
            if (d.contains(Drawback.FRAGILE_GEAR) && src != null)
                for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                        EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
                    ItemStack piece = victim.m_6844_(slot);
                    if (piece.m_41763_() && victim.m_217043_().m_188499_())
                        piece.m_41622_(1, victim, who -> who.m_21166_(slot));
                }

            if (b.contains(Bonus.FIREPROOF) && fire) mult *= 0.7F;
            if (b.contains(Bonus.FEATHERFALL) && fall) mult *= 0.7F;
            if (b.contains(Bonus.BLAST_GUARD) && event.getSource().m_269533_(DamageTypeTags.f_268415_)) mult *= 0.7F;
            if (b.contains(Bonus.ARROW_WARD) && event.getSource().m_269533_(DamageTypeTags.f_268524_)) mult *= 0.75F;
            if (b.contains(Bonus.THICK_HIDE) && src instanceof Mob) mult *= 0.9F;
            // thorns damage never triggers the reflective augments
            boolean thorns = event.getSource().m_276093_(DamageTypes.f_268440_);
            // Returns 20% of the unscaled damage, at least 1, to a living direct striker as thorns
            // damage: a 3-damage hit returns 1 and a 10-damage hit returns 2. Thorns damage is
            // excluded here, so two THORNED players don't bounce damage back and forth.
            if (b.contains(Bonus.THORNED) && !thorns && via instanceof LivingEntity striker && striker != victim)
                striker.m_6469_(victim.m_269291_().m_269374_(victim), Math.max(1.0F, event.getAmount() * 0.2F));
            // Every fourth qualifying hit, counted per player; the effect's multiplier (0.5 or 1)
            // joins the rest.
            if (b.contains(Bonus.WILD_WARD) && !thorns && src != null && count(victim, "bowbash_wild_ward", 4))
                mult *= wildWard(victim, src);
            // Fires when the scaled hit would leave health below 30% of maximum and the ready time
            // has passed; a missing key reads as 0, so the first time always works. It then gives
            // 100 ticks of level-II regeneration and a 1200-tick (one-minute) wait.
            if (b.contains(Bonus.GRIT) && victim.m_21223_() - event.getAmount() * mult < victim.m_21233_() * 0.3F
                    && victim.m_9236_().m_46467_() >= victim.getPersistentData().m_128454_("bowbash_grit_ready")) {
                victim.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, 1));
                victim.getPersistentData().m_128356_("bowbash_grit_ready", victim.m_9236_().m_46467_() + 1200L);
            }
        }

        // Scaling comes first and flat bonus damage after, so bonus damage is never multiplied: 10
        // × 1.2 + 4 = 16.
        if (mult != 1) event.setAmount(event.getAmount() * mult);
        if (bonusDamage != 0) event.setAmount(event.getAmount() + bonusDamage);
        // VAMPIRIC heals 10% of the final damage, bonus damage included.
        if (vampire != null && event.getAmount() > 0) vampire.m_5634_(event.getAmount() * 0.1F);
        // The cap uses the target's health before this damage lands, since the hurt event comes
        // first: 20 damage to a target on 8 health heals 8 × 0.25 = 2.
        if (heal > 0 && event.getSource().m_7639_() instanceof Player lord && event.getAmount() > 0)
            lord.m_5634_(Math.min(event.getAmount(), target.m_21223_()) * heal);
    }

    /** True on every {@code every}-th call for this key. */
    private static boolean count(Player player, String key, int every) {
        // The stored value is kept as a remainder, and a missing key reads as 0. With every = 4,
        // calls one to three store 1, 2 and 3 and return false; the fourth reaches 4, stores 0 and
        // returns true.
        int n = player.getPersistentData().m_128451_(key) + 1;
        player.getPersistentData().m_128405_(key, n % every);
        return n >= every;
    }

    /** Names a wild effect to the player and shows sparks at {@code at}. */
    private static void announce(Player player, String effect, LivingEntity at) {
        // The effect name is a translation key, shown on the action bar; particles and sound are
        // produced only on a server level.
        player.m_5661_(Component.m_237110_("augment.bowbash.wild", Component.m_237115_("augment.bowbash.wild." + effect))
                .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123808_, at.m_20185_(), at.m_20227_(0.6), at.m_20189_(), 12, 0.3, 0.3, 0.3, 0.2);
            level.m_6263_(null, at.m_20185_(), at.m_20186_(), at.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }

    /** WILD_MAGIC: one random enchantment-like effect; returns any extra damage. */
    private static float wildMagic(Player attacker, LivingEntity target) {
        // Six outcomes, each with chance 1 in 6. Only sharpness (+4) and smite (+6 against one mob
        // type, +2 otherwise) return extra damage; the others act at once and return 0.
        switch (attacker.m_217043_().m_188503_(6)) {
            case 0 -> { target.m_20254_(4); announce(attacker, "fire_aspect", target); }
            case 1 -> {
                // Converts the attacker's yaw from degrees to radians (π/180).
                float yaw = attacker.m_146908_() * 0.017453292F;
                // Pushes the target in the direction the attacker is facing, with strength 1.2.
                target.m_147240_(1.2, Mth.m_14031_(yaw), -Mth.m_14089_(yaw));
                announce(attacker, "knockback", target);
            }
            case 2 -> { announce(attacker, "sharpness", target); return 4.0F; }
            case 3 -> {
                // sweeping covers the whole loop and is cleared in finally even if a hurt call
                // throws, so later hits do not lose their augments.
                sweeping = true;
                try {
                    // Hits living things within 3 blocks sideways and half a block up or down.
                    // Players, the attacker, the target and tamed animals the attacker owns are
                    // spared.
                    for (LivingEntity other : target.m_9236_().m_6443_(LivingEntity.class, target.m_20191_().m_82377_(3, 0.5, 3),
                            e -> e != target && e != attacker && !(e instanceof Player) && e.m_6084_()
                                    && !(e instanceof TamableAnimal tame && tame.m_21830_(attacker))))
                        other.m_6469_(attacker.m_269291_().m_269075_(attacker), 3.0F);
                } finally { sweeping = false; }
                announce(attacker, "sweeping", target);
            } // re-entry would chain a sweep through the whole square
            case 4 -> { target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2)); announce(attacker, "frost", target); }
            default -> { announce(attacker, "smite", target); return target.m_6336_() == MobType.f_21641_ ? 6.0F : 2.0F; }
        }
        return 0;
    }

    /** WILD_WARD: one random protective effect; returns the damage multiplier. */
    private static float wildWard(Player victim, Entity source) {
        // Six outcomes, each with chance 1 in 6. Only protection changes damage, halving it; every
        // other branch falls through to return 1.
        switch (victim.m_217043_().m_188503_(6)) {
            // Thorns deals a flat 3 to a living striker other than the victim; with no such
            // striker only the announcement happens.
            case 0 -> { if (source instanceof LivingEntity striker && striker != victim)
                        striker.m_6469_(victim.m_269291_().m_269374_(victim), 3.0F); announce(victim, "thorns", victim); }
            case 1 -> { announce(victim, "protection", victim); return 0.5F; }
            case 2 -> { victim.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 100, 0)); announce(victim, "fire_protection", victim); }
            case 3 -> { victim.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 0)); announce(victim, "absorption", victim); }
            case 4 -> {
                for (LivingEntity other : victim.m_9236_().m_6443_(LivingEntity.class,
                        victim.m_20191_().m_82400_(4), e -> e != victim && !(e instanceof Player) && e.m_6084_()))
                    other.m_147240_(1.0, victim.m_20185_() - other.m_20185_(), victim.m_20189_() - other.m_20189_());
                announce(victim, "blast", victim);
            }
            // Mending heals 2 health, one heart.
            default -> { victim.m_5634_(2.0F); announce(victim, "mending", victim); }
        }
        return 1.0F;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttacked(LivingAttackEvent event) {
        // HIGH priority cancels the attack before it turns into hurt or damage, so the other
        // damage handlers never see it.
        if (!(event.getEntity() instanceof ServerPlayer walker)) return;
        // One damage type is always cancelled; the second only while the block at the player's
        // position is in a given block tag.
        if (has(walker, Bonus.FIRE_WALKER)
                && (event.getSource().m_276093_(DamageTypes.f_268434_)
                || (event.getSource().m_276093_(DamageTypes.f_268631_)
                && walker.m_9236_().m_8055_(walker.m_20183_()).m_204336_(BlockTags.f_13087_)))) {
            event.setCanceled(true); return;
        }
    }

    /****************************************************************
     ** RANGED
     ****************************************************************/

    /** Guards the extra arrows so they don't spawn their own. */
    private static boolean extraArrows;

    /** Arrows that HOMING steers, held weakly. */
    private static final Set<AbstractArrow> HOMING_ARROWS =
            Collections.newSetFromMap(new WeakHashMap<>());

    @SubscribeEvent
    public static void onArrow(EntityJoinLevelEvent event) {
        // Skipped: arrows spawned by this code itself, arrows reloaded from disk (so saved arrows
        // are not augmented again), the client side, tridents, and arrows not owned by a server
        // player.
        if (extraArrows || event.loadedFromDisk() || event.getLevel().m_5776_()
                || !(event.getEntity() instanceof AbstractArrow arrow)
                || arrow instanceof ThrownTrident || !(arrow.m_19749_() instanceof ServerPlayer player))
            return;

        // ARROW_HUNGRY: a quarter of shots devour one of your arrows outright.
        if (has(player, Drawback.ARROW_HUNGRY) && arrow.f_36705_ == AbstractArrow.Pickup.ALLOWED
                && !player.m_150110_().f_35937_ && player.m_217043_().m_188501_() < 0.25F) {
            // Takes one item from the first ArrowItem stack found in the main inventory, in slot
            // order, which is not always the arrow that was shot.
            for (ItemStack stack : player.m_150109_().f_35974_)
                if (stack.m_41720_() instanceof ArrowItem) { stack.m_41774_(1); break; }
        }

        EnumSet<Bonus> b = active(player).bonuses();
        if (b.isEmpty()) return;

        // +4 pierce level, capped at 127 because the level is a byte. Base damage is scaled by 1.3
        // before any extras are made, so extras copy it.
        if (b.contains(Bonus.PIERCER)) {
            arrow.m_36767_((byte) Math.min(127, arrow.m_36796_() + 4));
            arrow.m_36781_(arrow.m_36789_() * 1.3);
        }
        // onImpact reads this flag when the arrow lands.
        if (b.contains(Bonus.EXPLOSIVE_ARROWS))
            arrow.getPersistentData().m_128379_("bowbash_explosive", true);
        // The set holds arrows weakly, so arrows that get unloaded drop out even if onServerTick
        // never removes them.
        if (b.contains(Bonus.HOMING)) HOMING_ARROWS.add(arrow);
        // TRIPLE_SHOT adds two extras on every shot. Because of the else, the VOLLEY counter does
        // not advance while TRIPLE_SHOT is active.
        if (b.contains(Bonus.TRIPLE_SHOT)) extra(event.getLevel(), player, arrow);
        else if (b.contains(Bonus.VOLLEY) && count(player, "bowbash_volley", 5)) // every fifth shot
            extra(event.getLevel(), player, arrow);
        // The steps from here on run after the extras have copied this arrow, so the extras get no
        // extra knockback, speed or fire.
        if (b.contains(Bonus.STAGGERING_SHOT)) arrow.m_36735_(arrow.m_150123_() + 1);
        // Velocity is scaled by 1.25.
        if (b.contains(Bonus.SWIFT_SHOT)) arrow.m_20256_(arrow.m_20184_().m_82490_(1.25));
        // Burns for 100 seconds, long enough to outlast the flight.
        if (b.contains(Bonus.INCENDIARY)) arrow.m_20254_(100);
        // A 25% chance to hand back an arrow, only for shots whose arrow can be picked up. refund
        // always gives the same arrow item, whatever was shot.
        if (b.contains(Bonus.FLETCHER) && arrow.f_36705_ == AbstractArrow.Pickup.ALLOWED && !player.m_150110_().f_35937_
                && player.m_217043_().m_188501_() < 0.25F) refund(player);

        // Every third shot, counted per player, rolls one of six effects, each with chance 1 in 6.
        if (b.contains(Bonus.WILD_SHOTS) && count(player, "bowbash_wild_shots", 3)) // every third shot
            switch (player.m_217043_().m_188503_(6)) {
                case 0 -> { arrow.m_20254_(100); announce(player, "flame", player); } // Flame: ignite the target
                case 1 -> { arrow.m_36781_(arrow.m_36789_() * 1.5); announce(player, "power", player); } // Power: half again the damage
                case 2 -> { arrow.m_36735_(arrow.m_150123_() + 2); announce(player, "punch", player); } // Punch: +2 knockback
                case 3 -> { arrow.m_36767_((byte) Math.min(127, arrow.m_36796_() + 2)); announce(player, "piercing", player); }
                case 4 -> { extra(event.getLevel(), player, arrow); announce(player, "multishot", player); } // Multishot
                default -> { if (arrow.f_36705_ == AbstractArrow.Pickup.ALLOWED && !player.m_150110_().f_35937_) refund(player); announce(player, "infinity", player); }
            } // Infinity, within reason: the arrow returns
    }

    /** Shield augments, applied on each block. */
    @SubscribeEvent
    public static void onBlock(ShieldBlockEvent event) {
        // Shield effects only on server players; the drawbacks run before the check for empty
        // bonuses.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        EnumSet<Drawback> drawbacks = active(player).drawbacks();
        // SHAKY_GUARD blocks only 75% of what the shield would stop, and the rest gets through: of
        // 8 damage, 6 is blocked and 2 taken.
        if (drawbacks.contains(Drawback.SHAKY_GUARD)) event.setBlockedDamage(event.getBlockedDamage() * 0.75F);
        // A blocked hit of 3 or more costs the shield 1 plus the damage rounded down as extra
        // durability: 5.5 damage costs 6.
        if (drawbacks.contains(Drawback.SHIELD_WEAR)
                && player.m_21211_().m_41720_() instanceof ShieldItem
                && event.getOriginalBlockedDamage() >= 3) {
            InteractionHand hand = player.m_7655_();
            // The break callback uses the hand that is raising the shield, so breaking shows on
            // the right side.
            player.m_21211_().m_41622_(1 + Mth.m_14143_(event.getOriginalBlockedDamage()),
                    player, who -> who.m_21190_(hand));
        }
        EnumSet<Bonus> b = active(player).bonuses();
        if (b.isEmpty()) return;
        long now = player.m_9236_().m_46467_();
        CompoundTag data = player.getPersistentData();

        Entity direct = event.getDamageSource().m_7640_();
        // striker is set only when the direct entity is living and not the player. A blocked arrow
        // leaves it null, so striker-only effects skip projectiles.
        LivingEntity striker = direct instanceof LivingEntity living && living != player ? living : null;

        if (striker != null) {
            if (b.contains(Bonus.SPIKED_RIM))
                striker.m_6469_(player.m_269291_().m_269374_(player), 3.0F);
            if (b.contains(Bonus.REPELLING))
                striker.m_147240_(1.2, player.m_20185_() - striker.m_20185_(), player.m_20189_() - striker.m_20189_());
            if (b.contains(Bonus.FLAME_GUARD))
                striker.m_20254_(3);                                             // 3 seconds of fire
            if (b.contains(Bonus.FROST_GUARD))
                striker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1)); // 3s Slowness II
            if (b.contains(Bonus.STUNNING_BLOCK))
                striker.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1)); // 3s Weakness II
        }

        // A coin flip; on heads the shield takes no durability loss from this block at all.
        if (b.contains(Bonus.STURDY) && player.m_217043_().m_188499_())
            event.setShieldTakesDamage(false);                                 // half the blocks cost nothing
        // onHurt reads this time for the next melee hit.
        if (b.contains(Bonus.COUNTER_SURGE))
            data.m_128356_("bowbash_counter_until", now + 40L);               // next swing hits +40% for 2s
        // Heals half a heart at most once every 60 ticks; a missing key reads as 0, so the first
        // block always heals.
        if (b.contains(Bonus.WARDING_HEAL) && now >= data.m_128454_("bowbash_ward_heal")) {
            player.m_5634_(1.0F);
            data.m_128356_("bowbash_ward_heal", now + 60L);
        }
        if (b.contains(Bonus.RALLY_SPEED))
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 60, 0)); // 3s speed I
        // Absorption for 100 ticks, at most once every 300 ticks (15 seconds).
        if (b.contains(Bonus.ABSORBING) && now >= data.m_128454_("bowbash_absorbing")) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 0)); // 5s absorption
            data.m_128356_("bowbash_absorbing", now + 300L);
        }
        // Only arrows that can be picked up are caught. A spectral arrow comes back as its own
        // item and anything else as the plain arrow item; if the inventory is full the item is
        // dropped. The arrow itself is discarded.
        if (b.contains(Bonus.ARROW_CATCHER) && direct instanceof AbstractArrow arrow
                && !(arrow instanceof ThrownTrident) && arrow.f_36705_ == AbstractArrow.Pickup.ALLOWED) {
            ItemStack caught = new ItemStack(arrow instanceof SpectralArrow ? Items.f_42737_ : Items.f_42412_);
            if (!player.m_150109_().m_36054_(caught))
                player.m_36176_(caught, false);
            arrow.m_146870_();
        }
        if (b.contains(Bonus.SPARKS))
            player.m_6756_(1);                                                 // one experience point per block
        if (b.contains(Bonus.MARKING_GUARD) && striker != null)
            striker.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0)); // 5s Glowing
        // SALVAGE lowers the damage value by 2, not below 0, whenever a projectile is blocked.
        if (b.contains(Bonus.SALVAGE) && direct instanceof Projectile && player.m_21211_().m_41763_())
            player.m_21211_().m_41721_(Math.max(0, player.m_21211_().m_41773_() - 2)); // projectile blocks mend it
        // Heals one heart at most every 20 ticks.
        if (b.contains(Bonus.SANCTUARY) && now >= data.m_128454_("bowbash_sanctuary")) {
            player.m_5634_(2.0F);
            data.m_128356_("bowbash_sanctuary", now + 20L);
        }
        // Passes 20 to BowDash.grantImmunity, at most once every 100 ticks.
        if (b.contains(Bonus.AEGIS) && now >= data.m_128454_("bowbash_aegis")) {
            BowDash.grantImmunity(player, 20);
            data.m_128356_("bowbash_aegis", now + 100L);
        }
        // Slowness IV and Weakness II for 40 ticks. onHurt gives this player's next melee blow
        // against this one striker ×1.5 within 60 ticks.
        if (b.contains(Bonus.PARRY_MASTER) && striker != null) {
            striker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3));
            striker.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 40, 1));
            // your NEXT blow against THAT foe hits 50% harder — not any foe you beat next
            striker.getPersistentData().m_128362_("bowbash_parried_by", player.m_20148_());
            striker.getPersistentData().m_128356_("bowbash_parried_until", now + 60L);
        }
        // The cooldown is set before the loop; living enemies within 4 blocks take 3 damage and a
        // push away from the player.
        if (b.contains(Bonus.SHOCKWAVE) && now >= data.m_128454_("bowbash_shockwave")) {
            data.m_128356_("bowbash_shockwave", now + 60L);
            for (LivingEntity foe : player.m_9236_().m_6443_(LivingEntity.class,
                    player.m_20191_().m_82400_(4), e -> e != player && e instanceof Enemy && e.m_6084_())) {
                foe.m_6469_(player.m_269291_().m_269374_(player), 3.0F);
                foe.m_147240_(1.0, player.m_20185_() - foe.m_20185_(), player.m_20189_() - foe.m_20189_());
            }
            if (player.m_9236_() instanceof ServerLevel level)
                level.m_8767_(ParticleTypes.f_123766_, player.m_20185_(), player.m_20227_(0.5),
                        player.m_20189_(), 6, 1.5, 0.2, 1.5, 0);
        }
        // Sends a new arrow from the player's eyes toward the shooter's eyes at speed 2.2 with no
        // spread. It deals at least 2 damage and cannot be picked up. extraArrows stops onArrow
        // from applying the player's ranged augments to it. The incoming arrow is discarded.
        if (b.contains(Bonus.REFLECTOR) && direct instanceof AbstractArrow incoming
                && !(incoming instanceof ThrownTrident) && incoming.m_19749_() instanceof LivingEntity shooter
                && shooter != player) {
            Arrow back = new Arrow(player.m_9236_(), player);
            Vec3 to = shooter.m_146892_().m_82546_(player.m_146892_());
            back.m_6686_(to.f_82479_, to.f_82480_, to.f_82481_, 2.2F, 0);
            back.m_36781_(Math.max(2, incoming.m_36789_()));
            back.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            extraArrows = true;
            try { player.m_9236_().m_7967_(back); } finally { extraArrows = false; }
            incoming.m_146870_();
        }
        // Every third block, counted per player, rolls one of six effects; striker-based ones need
        // a living striker, but the announcement plays anyway.
        if (b.contains(Bonus.WILD_GUARD) && count(player, "bowbash_wild_guard", 3))
            switch (player.m_217043_().m_188503_(6)) {
                case 0 -> { if (striker != null) striker.m_6469_(player.m_269291_().m_269374_(player), 4.0F); announce(player, "thorns", player); }
                case 1 -> { if (striker != null) striker.m_147240_(1.5, player.m_20185_() - striker.m_20185_(), player.m_20189_() - striker.m_20189_()); announce(player, "knockback", player); }
                case 2 -> { if (striker != null) striker.m_20254_(5); announce(player, "fire_aspect", player); }
                case 3 -> { if (striker != null) striker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 2)); announce(player, "frost", player); }
                case 4 -> { player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 0)); announce(player, "absorption", player); }
                default -> { player.m_5634_(2.0F); announce(player, "mending", player); }
            }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Multiplies by 5 in water unless EnchantmentHelper's check already passes, so it does not
        // stack with that.
        if (player.m_204029_(FluidTags.f_13131_) && !EnchantmentHelper.m_44934_(player)
                && has(player, Bonus.AQUA_AFFINITY))
            event.setNewSpeed(event.getNewSpeed() * 5.0F);
        // WEAK_MINER applies after AQUA_AFFINITY, so both together give ×5 × 0.8 = ×4.
        if (has(player, Drawback.WEAK_MINER))
            event.setNewSpeed(event.getNewSpeed() * 0.8F);
    }

    @SubscribeEvent
    public static void onJump(LivingEvent.LivingJumpEvent event) {
        // LEAPING adds 0.1 upward speed after the jump and STIFF_LEGS takes 0.045; together they
        // leave +0.055.
        if (event.getEntity() instanceof Player player && has(player, Bonus.LEAPING))
            player.m_20256_(player.m_20184_().m_82520_(0, 0.1, 0)); // extra lift on top of the vanilla jump
        if (event.getEntity() instanceof Player taxed && has(taxed, Drawback.STIFF_LEGS))
            taxed.m_20256_(taxed.m_20184_().m_82520_(0, -0.045, 0));
    }

    private static boolean lengthening;

    @SubscribeEvent
    public static void onEffect(MobEffectEvent.Applicable event) {
        MobEffect effect = event.getEffectInstance().m_19544_();
        LivingEntity entity = event.getEntity();
        // POISON_PROOF denies one effect; CLEAR_SIGHT denies two others.
        if ((effect == MobEffects.f_19614_ && has(entity, Bonus.POISON_PROOF))
                || ((effect == MobEffects.f_19610_ || effect == MobEffects.f_216964_)
                && has(entity, Bonus.CLEAR_SIGHT)))
            event.setResult(Event.Result.DENY);
        // POISON_PRONE: poison and wither last twice as long
        else if (!lengthening && !entity.m_9236_().m_5776_()
                && (effect == MobEffects.f_19614_ || effect == MobEffects.f_19615_)
                && has(entity, Drawback.POISON_PRONE)) {
            MobEffectInstance given = event.getEffectInstance();
            // Both arms give DENY, so the original instance is always denied here.
            event.setResult(event.getResult() == Event.Result.DENY
                    ? event.getResult() : Event.Result.DENY);
            // lengthening lets the doubled copy pass through this handler without being denied and
            // doubled again.
            lengthening = true;
            try { // a direct add from here would re-enter this handler and deny itself
                entity.m_7292_(new MobEffectInstance(effect, given.m_19557_() * 2, given.m_19564_(),
                        given.m_19571_(), given.m_19572_(), given.m_19575_()));
            } finally { lengthening = false; }
        }
    }

    @SubscribeEvent
    public static void onEat(LivingEntityUseItemEvent.Finish event) {
        // POOR_DIGESTION takes back a quarter of the food's nutrition
        if (event.getEntity() instanceof ServerPlayer hungry && event.getItem().m_41614_()
                && has(hungry, Drawback.POOR_DIGESTION)) {
            // POOR_DIGESTION takes back a quarter of the food's nutrition, at least 1, never below
            // zero food. Math.round(1.5) is 2, so a 6-nutrition food loses 2 and a 1-nutrition
            // food still loses 1.
            FoodProperties food = event.getItem().getFoodProperties(hungry);
            if (food != null) hungry.m_36324_().m_38705_(Math.max(0,
                    hungry.m_36324_().m_38702_() - Math.max(1, Math.round(food.m_38744_() * 0.25F))));
        }
        if (event.getEntity() instanceof ServerPlayer player && event.getItem().m_41614_()
                && has(player, Bonus.WELL_FED)) {
            FoodProperties food = event.getItem().getFoodProperties(player);
            // WELL_FED adds a quarter of the food's nutrition and saturation
            if (food != null) player.m_36324_().m_38707_(Math.max(1, Math.round(food.m_38744_() * 0.25F)), food.m_38745_());
        }
    }

    /** NIGHTMARES: waking brings a minute of Weakness. */
    @SubscribeEvent
    public static void onWake(PlayerWakeUpEvent event) {
        // 1200 ticks of Weakness, one minute.
        if (event.getEntity() instanceof ServerPlayer player && has(player, Drawback.NIGHTMARES))
            player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 1200, 0));
    }

    /** Two extra arrows, ten degrees either side of the shot. */
    private static void extra(Level level, Player player, AbstractArrow centre) {
        // extraArrows stops onArrow from treating the extras as shots, so they don't recurse, cost
        // arrows or roll augments.
        extraArrows = true;
        try {
            for (float degrees : new float[]{-10, 10}) {
                Arrow side = new Arrow(level, player);
                side.m_6034_(centre.m_20185_(), centre.m_20186_(), centre.m_20189_());
                // Each extra starts at the centre arrow's position, with its velocity turned 10
                // degrees either way about the vertical axis and the same base damage.
                side.m_20256_(centre.m_20184_().m_82524_(degrees * 0.017453292F));
                side.m_36781_(centre.m_36789_());
                side.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY; // the extras can't be picked up
                level.m_7967_(side);
            }
        } finally { extraArrows = false; }
    }

    /**
     * HOMING: each tick gently turns tracked arrows toward the
     * nearest {@link Enemy}.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Works only at the end of the server tick, and leaves at once when no arrows are tracked.
        if (event.phase != TickEvent.Phase.END || HOMING_ARROWS.isEmpty()) return;
        Iterator<AbstractArrow> itr = HOMING_ARROWS.iterator();
        while (itr.hasNext()) {
            AbstractArrow arrow = itr.next();
            // An arrow stops being steered once removed, older than 100 ticks, slower than 0.1
            // blocks per tick (squared speed 0.01), or stuck in the ground.
            if (arrow.m_213877_() || arrow.f_19797_ > 100 || arrow.m_20184_().m_82556_() < 0.01 || arrow.m_36797_()) { // hit the ground — stop
                itr.remove();
                continue;
            }
            Vec3 velocity = arrow.m_20184_();
            // Picks the nearest enemy within 16 blocks other than the shooter.
            LivingEntity target = arrow.m_9236_().m_45963_(LivingEntity.class,
                    TargetingConditions.m_148352_().m_26883_(16)
                            .m_26888_(e -> e instanceof Enemy && e != arrow.m_19749_()),
                    null, arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), arrow.m_20191_().m_82400_(16));
            if (target != null) {
                Vec3 toward = target.m_20191_().m_82399_().m_82546_(arrow.m_20182_());
                // Steers only when the target is within about 78 degrees of the current heading
                // (dot product above 0.2). Each tick the velocity moves 20% of the way toward the
                // same speed aimed at the target's centre, so turns are gradual.
                if (toward.m_82541_().m_82526_(velocity.m_82541_()) > 0.2)
                    arrow.m_20256_(velocity.m_82549_(toward.m_82541_().m_82490_(velocity.m_82553_()).m_82546_(velocity).m_82490_(0.2)));
            }
        }
    }

    /** EXPLOSIVE_ARROWS: detonate exactly where an arrow lands. */
    @SubscribeEvent
    public static void onImpact(ProjectileImpactEvent event) {
        // Only flagged arrows explode, and only on the server.
        if (!(event.getProjectile() instanceof AbstractArrow arrow)
                || !arrow.getPersistentData().m_128471_("bowbash_explosive")
                || arrow.m_9236_().m_5776_()) return;
        // The flag is removed before the explosion, so an arrow that impacts again does not blow
        // up a second time.
        arrow.getPersistentData().m_128473_("bowbash_explosive");
        Vec3 at = event.getRayTraceResult().m_82450_();
        // Power 1.5 at the hit point, with the arrow as the source; interaction NONE leaves blocks
        // intact.
        arrow.m_9236_().m_254849_(arrow, at.f_82479_, at.f_82480_, at.f_82481_,
                1.5F, Level.ExplosionInteraction.NONE);
    }

    /** Gives the player back one arrow. */
    private static void refund(Player player) {
        ItemStack arrow = new ItemStack(Items.f_42412_);
        // If the inventory can't take it, the arrow is dropped at the player instead of lost.
        if (!player.m_150109_().m_36054_(arrow)) player.m_36176_(arrow, false);
    }

    /** UNSTEADY: more knockback. FIRM_FOOTING: none while blocking. */
    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        // UNSTEADY raises knockback strength by a quarter, on the server only.
        if (!event.getEntity().m_9236_().m_5776_() && has(event.getEntity(), Drawback.UNSTEADY))
            event.setStrength(event.getStrength() * 1.25F);
        // FIRM_FOOTING cancels all knockback, but only while the player is blocking.
        if (event.getEntity() instanceof Player player && player.m_21254_()
                && has(player, Bonus.FIRM_FOOTING))
            event.setCanceled(true);
    }

    /** UNDYING: a killing blow leaves you on half a heart instead. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLethal(LivingDamageEvent event) {
        // LOWEST priority sees the damage after every other handler has changed it, so the lethal
        // check uses the final number.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getAmount() >= player.m_21223_() && has(player, Bonus.UNDYING)
                && player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_("bowbash_undying_ready")) {
            // Damage becomes health minus 1, leaving 1 health: a player on 5 health hit for 9
            // takes 4. At 1 health or less the damage becomes 0.
            event.setAmount(Math.max(0, player.m_21223_() - 1));             // leave one health point
            // 12,000 ticks is ten minutes; a missing key reads as 0, so the first lethal hit is
            // always caught.
            player.getPersistentData().m_128356_("bowbash_undying_ready", player.m_9236_().m_46467_() + 12_000L); // 10 minutes
            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));
            player.m_9236_().m_7605_(player, (byte) 35);                     // the totem burst
        }
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Only kills credited to a server player count, and a player's own death does not.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player) || event.getEntity() == player) return;
        if (has(player, Bonus.BLOODTHIRST))
            player.m_5634_(1.0F);                                            // half a heart per kill
        // Only when health is above 1; it takes 1 but never drops below 1, so 1.5 becomes 1.
        if (has(player, Drawback.BLOOD_PRICE) && player.m_21223_() > 1.0F)
            player.m_21153_(Math.max(1.0F, player.m_21223_() - 1.0F));      // half a heart paid instead
        if (has(player, Bonus.SOULREND)) { // 2 hearts and five seconds of Strength
            player.m_5634_(4); player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));
        }
        // 3 health becomes 1 rather than -1.
        if (has(player, Drawback.BLOOD_TITHE) && player.m_21223_() > 1.0F) // costs 2 hearts, never below one health point
            player.m_21153_(Math.max(1.0F, player.m_21223_() - 4.0F));
    }

    /** SCHOLAR: a quarter more experience. CURSED_XP: half as much. */
    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        Player player = event.getAttackingPlayer();
        if (player == null || player.m_9236_().m_5776_()) return;
        // The factors multiply: SCHOLAR with CURSED_XP gives 0.625, so 10 experience drops as
        // round(6.25) = 6.
        float mult = (has(player, Bonus.SCHOLAR) ? 1.25F : 1) * (has(player, Drawback.CURSED_XP) ? 0.5F : 1);
        if (mult != 1) event.setDroppedExperience(Math.round(event.getDroppedExperience() * mult));
    }

    /** SLOW_HEALING: only seven tenths of every mending count. */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Scales every heal on the server, including those from REGENERATIVE, VAMPIRIC and shield
        // bonuses.
        if (!event.getEntity().m_9236_().m_5776_() && has(event.getEntity(), Drawback.SLOW_HEALING))
            event.setAmount(event.getAmount() * 0.7F);
    }

    /** RESTLESS: beds refuse you in the early night. */
    @SubscribeEvent
    public static void onSleepCheck(SleepingTimeCheckEvent event) {
        Player player = event.getEntity();
        // Skipped on the client, without the drawback, or when the level check at the end of the
        // condition passes.
        if (player.m_9236_().m_5776_() || !has(player, Drawback.RESTLESS) || player.m_9236_().m_46470_()) return;
        // Time of day within the 24000-tick day; anything below 14342 is refused, so 13000 is
        // denied and 15000 is left to the usual rules.
        long time = player.m_9236_().m_46468_() % 24000;
        if (time < 14342) event.setResult(Event.Result.DENY);
    }

    /** DISTRUSTED: villagers refuse to deal with you. */
    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Cancelled on both sides with FAIL, so no trading screen opens; the message is sent only
        // from the server.
        if (event.getTarget() instanceof AbstractVillager && has(event.getEntity(), Drawback.DISTRUSTED)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            if (!event.getLevel().m_5776_())
                event.getEntity().m_5661_(Component.m_237115_("augment.bowbash.distrusted.refused").m_130940_(ChatFormatting.RED), true);
        }
    }

    /** A weapon proper — the only item an Oath answers to. */
    private static boolean isWeapon(ItemStack stack) {
        // Empty stacks are not weapons, and neither are items that are none of the listed weapon
        // types, so they stay usable under the Oath.
        Item item = stack.m_41720_();
        return !stack.m_41619_() && (item instanceof SwordItem || item instanceof TridentItem
                || item instanceof ProjectileWeaponItem || SwingHits.swingsLikeSword(stack)
                || Gauntlets.tierOf(stack) != null);
    }

    /** OATH: no weapon but the sworn one will answer. BUTTERFINGERS: a tenth of swings slip. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        // HIGH priority cancels before other attack handlers. Only real weapons are blocked, so
        // fists and tools not counted by isWeapon still hit. Because of the else, an Oath refusal
        // does not also roll Butterfingers.
        if (has(player, Drawback.OATH) && isWeapon(player.m_21205_()) && !sworn(player.m_21205_())) {
            event.setCanceled(true);
            if (!player.m_9236_().m_5776_())
                player.m_5661_(Component.m_237115_("augment.bowbash.oath.forbidden").m_130940_(ChatFormatting.RED), true);
        } else if (!player.m_9236_().m_5776_() && has(player, Drawback.BUTTERFINGERS)
                && player.m_217043_().m_188501_() < 0.1F) {
            event.setCanceled(true);
            player.m_5661_(Component.m_237115_("augment.bowbash.butterfingers.slip").m_130940_(ChatFormatting.GRAY), true);
        }
    }

    /** OATH: unsworn bows, crossbows and tridents refuse to be drawn. */
    @SubscribeEvent
    public static void onUseStart(LivingEntityUseItemEvent.Start event) {
        ItemStack stack = event.getItem();
        // Stops the draw of unsworn projectile weapons and tridents before it starts, matching the
        // melee check in onAttack.
        if ((stack.m_41720_() instanceof ProjectileWeaponItem || stack.m_41720_() instanceof TridentItem)
                && !sworn(stack) && has(event.getEntity(), Drawback.OATH)) {
            event.setCanceled(true);
            if (event.getEntity() instanceof Player player && !player.m_9236_().m_5776_())
                player.m_5661_(Component.m_237115_("augment.bowbash.oath.forbidden").m_130940_(ChatFormatting.RED), true);
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // One entry per template, either half null when it is blank or unknown, so a bonus-only
        // template and a drawback-only one stay two augments.
        List<Bonus> bonuses = new ArrayList<>();
        List<Drawback> drawbacks = new ArrayList<>();
        // The group is summarised by its rarest member.
        List<Rarity> rarities = new ArrayList<>();
        Rarity groupRarity = Rarity.COMMON;
        for (String[] pair : AnimSlots.augments(event.getItemStack())) {
            Bonus b = byId(Bonus.values(), "glass_edge".equals(pair[0]) ? "sharpened" : pair[0]);
            Drawback db = byId(Drawback.values(), pair[1].startsWith("legacy:") ? LEGACY_DRAWBACKS.getOrDefault(pair[1].substring(7), "") : pair[1]);
            // Pairs in which both halves are unknown are skipped and don't count as augments.
            if (b == null && db == null) continue;
            bonuses.add(b);
            drawbacks.add(db);
            // The rarity shown is the bonus's, or the drawback's when the bonus half is blank.
            Rarity r = b != null ? rarityOf(b) : (db != null ? rarityOf(db) : Rarity.COMMON);
            rarities.add(r);
            // Ordinal order makes UNIQUE beat RARE beat COMMON, so the colour of the collapsed
            // title is the rarest template's.
            if (r.ordinal() > groupRarity.ordinal()) groupRarity = r;
        }
        int count = rarities.size();
        if (count == 0) return;

        List<Component> lines = new ArrayList<>();
        // A single template is always shown in full; several collapse into a count line unless
        // TooltipDetails.expanded() says otherwise.
        boolean open = count == 1 || TooltipDetails.expanded();
        if (!open) {
            lines.add(Component.m_237110_("augment.bowbash.title_count", count).m_130940_(groupRarity.colour));
            lines.add(TooltipDetails.hint());
        } else {
            // The i-th template's bonus is shown beside its own drawback, whichever it has.
            for (int i = 0; i < count; i++) {
                Bonus bonus = i < bonuses.size() ? bonuses.get(i) : null;
                Drawback drawback = i < drawbacks.size() ? drawbacks.get(i) : null;
                boolean oath = bonus == Bonus.OATH;
                Rarity r = i < rarities.size() ? rarities.get(i) : Rarity.COMMON;
                Component word = Component.m_237115_("augment.bowbash.rarity." + r.id());
                // One template gets an unnumbered title; several are numbered from 1. The Oath has
                // its own title key.
                lines.add((count == 1
                        ? Component.m_237110_(oath ? "augment.bowbash.title_oath" : "augment.bowbash.title", word)
                        : Component.m_237110_(oath ? "augment.bowbash.title_oath_n" : "augment.bowbash.title_n", word, i + 1))
                        .m_130940_(r.colour));
                if (bonus != null)
                    lines.add(Component.m_237113_(" + ")
                            .m_7220_(Component.m_237115_("augment.bowbash.bonus." + bonus.id()))
                            .m_130940_(ChatFormatting.BLUE));
                if (drawback != null)
                    lines.add(Component.m_237113_(" - ")
                            .m_7220_(Component.m_237115_("augment.bowbash.drawback." + drawback.id()))
                            .m_130940_(ChatFormatting.RED));
            }
            // The footer names where the item must be to count, matching what hotbar() gathers:
            // worn armour, a shield in the offhand, anything else on the hotbar.
            Kind kind = kindOf(event.getItemStack());
            lines.add(Component.m_237115_(kind == Kind.ARMOR ? "augment.bowbash.worn"
                            : (kind == Kind.SHIELD ? "augment.bowbash.shield_held" : "augment.bowbash.hotbar"))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        // Goes straight after the item's name, where enchantments sit.
        List<Component> tooltip = event.getToolTip();
        // Inserted at index 1, right after the item name, or at 0 when the tooltip is empty.
        tooltip.addAll(Math.min(1, tooltip.size()), lines);
    }
}
