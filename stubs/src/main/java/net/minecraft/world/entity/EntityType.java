// Stand-in for Minecraft's EntityType (1.20.1): the vanilla types the mod and its runs use, with size, factory and base attributes.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = reg("zombie", Zombie::new, 0.6F, 1.95F)
            .base(Attributes.f_22281_, 3.0).base(Attributes.f_22284_, 2.0).base(Attributes.f_22279_, 0.23);
    /** SKELETON */
    public static final EntityType<Skeleton> f_20524_ = reg("skeleton", Skeleton::new, 0.6F, 1.99F)
            .base(Attributes.f_22279_, 0.25);
    /** PLAYER (players are made by the server, not by this factory) */
    public static final EntityType<Player> f_20532_ = EntityType.<Player>reg("player", null, 0.6F, 1.8F)
            .base(Attributes.f_22281_, 1.0).base(Attributes.f_22279_, 0.1);
    /** COW */
    public static final EntityType<Cow> f_20557_ = reg("cow", Cow::new, 0.9F, 1.4F).base(Attributes.f_22276_, 10.0);
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = reg("ender_dragon", EnderDragon::new, 16.0F, 8.0F)
            .base(Attributes.f_22276_, 200.0).fireImmune();
    /** WITHER */
    public static final EntityType<WitherBoss> f_20496_ = reg("wither", WitherBoss::new, 0.9F, 3.5F)
            .base(Attributes.f_22276_, 300.0).base(Attributes.f_22284_, 4.0).fireImmune();
    /** ARROW */
    public static final EntityType<Arrow> f_20548_ = reg("arrow", Arrow::new, 0.5F, 0.5F);
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = reg("item", ItemEntity::new, 0.25F, 0.25F);

    static {
        // Forge's forge:bosses entity tag (data/forge/tags/entity_types/bosses.json in the game).
        TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses")).add(f_20565_, f_20496_);
    }

    /** How a type makes its entities. */
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    @Nullable
    private final EntityFactory<T> factory;
    private final float width, height;
    private boolean fireImmune;
    private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

    public EntityType(@Nullable EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> reg(String id, @Nullable EntityFactory<T> factory, float width, float height) {
        return ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), new EntityType<>(factory, width, height));
    }

    /** The stand-in's own: a base attribute value of this type's entities (what the game's default attribute suppliers hold). */
    public EntityType<T> base(Attribute attribute, double value) {
        baseValues.put(attribute, value);
        return this;
    }

    private EntityType<T> fireImmune() {
        fireImmune = true;
        return this;
    }

    /** The base attribute values of this type. */
    public Map<Attribute, Double> baseValues() {
        return baseValues;
    }

    /** create: a new entity of this type in the level (not yet added to it), or null when the type has no factory */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** getWidth */
    public float m_20678_() {
        return width;
    }

    /** getHeight */
    public float m_20679_() {
        return height;
    }

    /** fireImmune */
    public boolean m_20672_() {
        return fireImmune;
    }

    /** The bounding box of an entity of this type standing at a position. */
    public AABB dimensionsAt(Vec3 pos) {
        double w = width / 2.0;
        return new AABB(pos.f_82479_ - w, pos.f_82480_, pos.f_82481_ - w, pos.f_82479_ + w, pos.f_82480_ + height, pos.f_82481_ + w);
    }

    /** is: whether this type is in the entity-type tag */
    public boolean is(TagKey<EntityType<?>> tag) {
        return tag.contains(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return "EntityType[" + id + "]";
    }
}
