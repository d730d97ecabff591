// Stand-in for Minecraft's Spider (1.20.1): a spider.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;

public class Spider extends Monster {
    public Spider(EntityType<? extends Spider> type, Level level) {
        super(type, level);
    }

    /** getMobType */
    @Override
    public MobType m_6336_() {
        return MobType.f_21642_;
    }
}
