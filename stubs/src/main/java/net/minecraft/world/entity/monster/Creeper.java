// Stand-in for Minecraft's Creeper (1.20.1): a creeper whose charged flag lives in its synched data.
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    /** DATA_IS_POWERED: the charged flag (the mod finds it by reflection) */
    private static final EntityDataAccessor<Boolean> f_32274_ = SynchedEntityData.defineId(Creeper.class);

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        entityData.m_135372_(f_32274_, false);
    }

    /** isPowered */
    public boolean m_7090_() {
        return entityData.m_135370_(f_32274_);
    }
}
