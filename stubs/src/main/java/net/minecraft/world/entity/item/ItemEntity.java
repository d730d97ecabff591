// Stand-in for Minecraft's ItemEntity (1.20.1): a dropped stack with a pick-up delay, falling and sliding; players pick it up.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    /** age */
    public int f_31985_;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_146922_(random.m_188501_() * 360.0F);
        m_20334_(random.m_188500_() * 0.2 - 0.1, 0.2, random.m_188500_() * 0.2 - 0.1);
        m_32045_(stack);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    /** hasPickUpDelay */
    public boolean m_32063_() {
        return pickupDelay > 0;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** tick: pick-up delay, gravity, sliding, despawn after 5 minutes or once empty */
    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        Vec3 motion = m_20184_();
        // This stub applies gravity and drag after the move and zeroes vertical speed on the
        // ground. Minecraft pulls down before moving, bounces on landing, floats items in fluids
        // and merges nearby stacks.
        if (!m_20096_() || motion.m_165925_() > 1.0E-5) {
            move(motion.f_82479_, motion.f_82480_, motion.f_82481_);
            double friction = m_20096_() ? 0.588 : 0.98;
            motion = m_20184_();
            m_20334_(motion.f_82479_ * friction, m_20096_() ? 0.0 : (motion.f_82480_ - 0.04) * 0.98, motion.f_82481_ * friction);
        }
        if (!m_9236_().m_5776_() && ++f_31985_ >= 6000) m_146870_();
    }
}
