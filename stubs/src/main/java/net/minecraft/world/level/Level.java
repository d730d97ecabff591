// Stand-in for Minecraft's Level (1.20.1): a flat world holding its entities, time, placed blocks, and what was played in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    /** The flat world's ground: the top solid block is at y = 63, so feet rest at y = 64. */
    public static final int GROUND_Y = 64;
    private static final int MIN_Y = -64, MAX_Y = 319;

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> placed = new HashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    private final List<Particle> particles = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;

    protected Level(boolean clientSide, ResourceKey<Level> dimension) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.dimensionType = new DimensionType(dimension == f_46428_);
    }

    // ---- side, time, weather ----

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }

    public boolean isClientSide() { return m_5776_(); }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    public long getGameTime() { return m_46467_(); }

    /** getDayTime */
    public long m_46468_() { return dayTime; }

    /** isDay: the sun is up (ticks 23000..12999 of the day) */
    public boolean m_46461_() {
        long t = Math.floorMod(dayTime, 24000L);
        return dimensionType.f_223549_() && (t < 13000 || t >= 23000);
    }

    /** isRaining */
    public boolean m_46471_() { return false; }

    /** isThundering */
    public boolean m_46470_() { return false; }

    /** isRainingAt: raining and open to the sky */
    public boolean m_46758_(BlockPos pos) { return m_46471_() && m_45527_(pos); }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** dimensionType */
    public DimensionType m_6042_() { return dimensionType; }

    /** getDifficulty */
    public Difficulty m_46791_() { return difficulty; }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance(m_46791_(), m_46468_(), 0L, 0.0F);
    }

    /** registryAccess */
    public RegistryAccess m_9598_() { return RegistryAccess.STANDIN; }

    /** damageSources */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    // ---- blocks ----

    /** getBlockState: a placed block, else the flat world's layers */
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = placed.get(pos);
        if (state != null) return state;
        int y = pos.m_123342_();
        if (y < MIN_Y || y >= GROUND_Y) return Blocks.f_50016_.m_49966_();
        if (y == MIN_Y) return Blocks.f_50752_.m_49966_();
        if (y < GROUND_Y - 4) return Blocks.f_50069_.m_49966_();
        return (y == GROUND_Y - 1 ? Blocks.f_50440_ : Blocks.f_50493_).m_49966_();
    }

    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        placed.put(pos, state);
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    private boolean collides(BlockPos pos) { return m_8055_(pos).m_60734_().f_60443_; }

    /** getHeight: one above the highest block of the column (solid ones for the motion-blocking kinds) */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        boolean solidOnly = type == Heightmap.Types.MOTION_BLOCKING || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
        for (int y = MAX_Y; y >= MIN_Y; y--) {
            BlockState state = m_8055_(new BlockPos(x, y, z));
            if (solidOnly ? state.m_60734_().f_60443_ : !state.m_60795_()) return y + 1;
        }
        return MIN_Y;
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** canSeeSky: nothing above the position */
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    /** noCollision: the entity's box overlaps no solid block */
    public boolean m_45786_(Entity entity) {
        AABB box = entity.m_20191_();
        for (int x = (int) Math.floor(box.f_82288_); x < box.f_82291_; x++)
            for (int y = (int) Math.floor(box.f_82289_); y < box.f_82292_; y++)
                for (int z = (int) Math.floor(box.f_82290_); z < box.f_82293_; z++)
                    if (collides(new BlockPos(x, y, z))) return false;
        return true;
    }

    /** clip: walks the ray block by block and stops at the first solid one (fluids are not stood in) */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        Vec3 d = to.m_82546_(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(d.x);
        double tdy = sy == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(d.y);
        double tdz = sz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(d.z);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - from.x : from.x - x) * tdx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - from.y : from.y - y) * tdy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - from.z : from.z - z) * tdz;
        Direction back = nearest(-d.x, -d.y, -d.z);
        boolean outline = context.block() != ClipContext.Block.COLLIDER;
        double t = 0;
        Direction face = back;
        boolean inside = true;
        while (t <= 1.0) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            if (outline ? !state.m_60795_() : state.m_60734_().f_60443_)
                return new BlockHitResult(from.m_165921_(to, t), face, pos, inside);
            inside = false;
            if (tx <= ty && tx <= tz) {
                t = tx; tx += tdx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty; ty += tdy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz; tz += tdz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.m_82426_(to, back, BlockPos.m_274561_(to.x, to.y, to.z));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ay >= ax && ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- entities ----

    /** The stand-in's own: the entities present (not removed), in the order they joined. */
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    /** addFreshEntity: posts Forge's EntityJoinLevelEvent; a cancelled join adds nothing */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    /** The stand-in's own: takes an entity out of this level (a player leaving, a respawn). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_19879_(), entity);
    }

    /** Drops entities that have been removed (the stand-in does it after each tick). */
    protected void purgeRemoved() {
        entities.values().removeIf(Entity::m_213877_);
    }

    /** getEntity(id) */
    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities()) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getEntities(except, box, predicate) */
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities())
            if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        return out;
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities())
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && predicate.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    /** getEntitiesOfClass(class, box): spectators left out */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }

    /** getNearestEntity: the closest entity of the class in the box that passes the targeting conditions */
    @Nullable
    public <T extends LivingEntity> T m_45963_(Class<? extends T> type, TargetingConditions conditions, @Nullable LivingEntity source,
            double x, double y, double z, AABB box) {
        T best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : m_6443_(type, box, e -> true)) {
            if (!conditions.m_26885_(source, e)) continue;
            double dist = e.m_20182_().m_82531_(x, y, z);
            if (dist < bestDist) {
                bestDist = dist;
                best = e;
            }
        }
        return best;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** getPlayerByUUID */
    @Nullable
    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** broadcastEntityEvent: the event byte is handed to the entity (what the clients would do with it) */
    public void m_7605_(Entity entity, byte event) {
        entity.m_7822_(event);
    }

    // ---- sounds, particles, explosions ----

    /** playSound at a position (not to {@code except}, who played it locally) */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch));
    }

    /** playSound at a block's centre */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playLocalSound: heard on this client only */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        sounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
    }

    /** explode: hurts and pushes the living entities around the point */
    public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.m_46061_();
        return explosion;
    }

    /** The stand-in's own: every sound played in this level so far. */
    public List<PlayedSound> sounds() { return Collections.unmodifiableList(sounds); }

    /** The stand-in's own: every particle shown in this level so far. */
    public List<Particle> particles() { return Collections.unmodifiableList(particles); }

    protected void recordParticle(Particle particle) { particles.add(particle); }

    /** A sound played in the level (the stand-in's record). */
    public record PlayedSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Particles shown in the level (the stand-in's record). */
    public record Particle(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
