// Stand-in for Minecraft's Entity (1.20.1): only what the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.m_216327_();
    protected final SynchedEntityData entityData;
    private final CompoundTag persistentData = new CompoundTag();

    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private float yRot, xRot;
    /** xo, yo, zo: the position at the start of this tick */
    public double f_19854_, f_19855_, f_19856_;
    /** yRotO: the yaw at the start of this tick */
    public float f_19859_;
    /** xRotO: the pitch at the start of this tick */
    public float f_19860_;
    /** tickCount */
    public int f_19797_;
    /** hurtMarked: motion changed by a hit, to be sent to clients */
    public boolean f_19864_;
    /** hasImpulse */
    public boolean f_19812_;
    /** isInPowderSnow: set by the level (or a test) while the entity stands in powder snow */
    public boolean f_146808_;
    /** fallDistance */
    public float f_19789_;
    /** Touching water / eyes in water: set by the level (or a test); the stand-in's world has no fluids. */
    public boolean wasTouchingWater, wasEyeInWater;

    private boolean onGround;
    private boolean sprinting, shiftKeyDown;
    private int remainingFireTicks;
    private int ticksFrozen;
    private int airSupply = 300;
    @Nullable
    private RemovalReason removalReason;

    /** invulnerableTime (f_19802_): hurt-cooldown ticks left; both names are the same value. */
    public int f_19802_;
    public int invulnerableTime;
    private int invulnerableSeen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.entityData = new SynchedEntityData(this);
        this.bb = type.dimensionsAt(position);
        defineSynchedData();
    }

    /** defineSynchedData */
    protected void defineSynchedData() {
    }

    // ---- identity ----

    /** getId */
    public int m_19879_() {
        return id;
    }

    public int getId() {
        return m_19879_();
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public UUID getUUID() {
        return m_20148_();
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    public Level level() {
        return m_9236_();
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return entityData;
    }

    /** Forge's per-entity data: the same compound for the entity's whole life. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    public DamageSources damageSources() {
        return m_269291_();
    }

    // ---- position and motion ----

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    public Vec3 position() {
        return m_20182_();
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** getY(scale): a height given as a share of the bounding box height */
    public double m_20227_(double scale) {
        return m_20186_() + m_20206_() * scale;
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_());
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = type.dimensionsAt(position);
    }

    /** setPos */
    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    /** moveTo: position, rotation and the old position all set at once */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        m_146922_(yRot);
        m_146926_(xRot);
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** teleportTo */
    public void teleportTo(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** getPosition: interpolated between the last tick and this one */
    public Vec3 m_20318_(float partialTick) {
        return new Vec3(f_19854_ + (m_20185_() - f_19854_) * partialTick,
                f_19855_ + (m_20186_() - f_19855_) * partialTick,
                f_19856_ + (m_20189_() - f_19856_) * partialTick);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(Vec3 motion) {
        m_20256_(motion);
    }

    /** setDeltaMovement */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** push: adds to the motion */
    public void m_5997_(double x, double y, double z) {
        m_20256_(deltaMovement.m_82520_(x, y, z));
        f_19812_ = true;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    public AABB getBoundingBox() {
        return m_20191_();
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.m_20678_();
    }

    /** getBbHeight */
    public float m_20206_() {
        return type.m_20679_();
    }

    /** getEyeHeight */
    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return m_20186_() + m_20192_();
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    public Vec3 getEyePosition() {
        return m_146892_();
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void setYRot(float yRot) {
        m_146922_(yRot);
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
    }

    public void setXRot(float xRot) {
        m_146926_(xRot);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        double h = Math.cos(yaw), i = Math.sin(yaw), j = Math.cos(pitch), k = Math.sin(pitch);
        return new Vec3(i * j, -k, h * j);
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr */
    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    /** distanceToSqr */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setOnGround */
    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    /** isNoGravity: a plain entity falls; flyers say otherwise */
    public boolean m_20068_() {
        return false;
    }

    // ---- state flags ----

    /** isSprinting */
    public boolean m_20142_() {
        return sprinting;
    }

    /** setSprinting */
    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** isInvisible */
    public boolean m_20145_() {
        return false;
    }

    /** isPassenger */
    public boolean m_20159_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** isAlliedTo */
    public boolean m_20365_(Entity other) {
        return false;
    }

    /** isInWater */
    public boolean m_20069_() {
        return wasTouchingWater;
    }

    /** isInWaterRainOrBubble */
    public boolean m_20071_() {
        return wasTouchingWater || level.m_46758_(m_20183_());
    }

    /** isEyeInFluid: only water is known to the stand-in */
    public boolean m_204029_(TagKey<Fluid> fluid) {
        return wasEyeInWater && "water".equals(fluid.f_203868_().m_135815_());
    }

    /** getLightLevelDependentMagicValue: open sky assumed, full by day, sky light 4 by night */
    public float m_213856_() {
        float f = level.m_46461_() ? 1.0F : 4.0F / 15.0F;
        return f / (4.0F - 3.0F * f);
    }

    /** hasPermissions */
    public boolean m_20310_(int level) {
        return false;
    }

    // ---- air, fire, frost ----

    /** getAirSupply */
    public int m_20146_() {
        return airSupply;
    }

    /** setAirSupply */
    public void m_20301_(int air) {
        this.airSupply = air;
    }

    /** getMaxAirSupply */
    public int m_6062_() {
        return 300;
    }

    /** getRemainingFireTicks */
    public int m_20094_() {
        return remainingFireTicks;
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /** setSecondsOnFire: never shortens a longer fire */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) m_7311_(ticks);
    }

    /** clearFire */
    public void m_20095_() {
        m_7311_(0);
    }

    /** isOnFire */
    public boolean m_6060_() {
        return remainingFireTicks > 0 && !m_5825_();
    }

    /** fireImmune */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** getTicksFrozen */
    public int m_146888_() {
        return ticksFrozen;
    }

    /** setTicksFrozen */
    public void m_146917_(int ticks) {
        this.ticksFrozen = ticks;
    }

    /** getTicksRequiredToFreeze */
    public int m_146891_() {
        return 140;
    }

    /** isFullyFrozen */
    public boolean m_146890_() {
        return ticksFrozen >= m_146891_();
    }

    /** canFreeze */
    public boolean m_142079_() {
        return true;
    }

    // ---- damage and removal ----

    /** The hurt cooldown, whichever of its two names was written last. */
    protected int invulnerableTicks() {
        if (f_19802_ != invulnerableSeen) invulnerableSeen = invulnerableTime = f_19802_;
        else if (invulnerableTime != invulnerableSeen) invulnerableSeen = f_19802_ = invulnerableTime;
        return invulnerableSeen;
    }

    protected void setInvulnerableTicks(int ticks) {
        invulnerableSeen = f_19802_ = invulnerableTime = ticks;
    }

    /** isInvulnerableTo: removed entities take nothing */
    public boolean m_6673_(DamageSource source) {
        return removalReason != null;
    }

    /** hurt: a plain entity only notes the hit */
    public boolean m_6469_(DamageSource source, float amount) {
        return !m_6673_(source);
    }

    public boolean hurt(DamageSource source, float amount) {
        return m_6469_(source, amount);
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    public boolean isAlive() {
        return m_6084_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    public boolean isRemoved() {
        return m_213877_();
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** kill */
    public void kill() {
        m_142687_(RemovalReason.KILLED);
    }

    /** handleEntityEvent: what a client does with an entity event byte (the stand-in has nothing to show) */
    public void m_7822_(byte event) {
    }

    // ---- ticking ----

    /** tick */
    public void m_8119_() {
        m_6075_();
    }

    /** baseTick: old position and rotation, tick count, cooldown, fire and air */
    public void m_6075_() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        int invulnerable = invulnerableTicks();
        if (invulnerable > 0) setInvulnerableTicks(invulnerable - 1);
        if (!level.m_5776_() && remainingFireTicks > 0) {
            if (m_5825_() || wasTouchingWater) {
                m_7311_(Math.max(0, remainingFireTicks - 4));
                if (wasTouchingWater) m_20095_();
            } else {
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                m_7311_(remainingFireTicks - 1);
            }
        }
    }

    /**
     * move: the motion applied with a flat-world floor; falling accumulates fall distance and landing calls
     * checkFallDamage. No walls: the stand-in only stops downward motion at solid blocks.
     */
    protected void move(double dx, double dy, double dz) {
        double x = m_20185_() + dx, y = m_20186_() + dy, z = m_20189_() + dz;
        boolean landed = false;
        if (dy < 0)
            for (int block = (int) Math.floor(m_20186_() - 1.0E-7); block >= (int) Math.floor(y); block--)
                if (solidAt(x, block, z)) {
                    y = block + 1.0;
                    landed = true;
                    break;
                }
        m_6034_(x, y, z);
        if (landed) {
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
            onGround = true;
            m_7840_(f_19789_);
            f_19789_ = 0;
        } else {
            onGround = dy <= 0 && solidAt(x, y - 1.0E-3, z);
            if (dy < 0 && !onGround) f_19789_ -= (float) dy;
        }
    }

    /** Whether the block at a point is not air. */
    protected boolean solidAt(double x, double y, double z) {
        return !level.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_();
    }

    /** checkFallDamage: called on landing with the distance fallen */
    protected void m_7840_(float fallDistance) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + ", " + String.format("%.2f, %.2f, %.2f", m_20185_(), m_20186_(), m_20189_()) + "]";
    }

    public enum RemovalReason {
        KILLED(true), DISCARDED(true), UNLOADED_TO_CHUNK(false), UNLOADED_WITH_PLAYER(false), CHANGED_DIMENSION(false);

        RemovalReason(boolean destroy) {
        }
    }
}
