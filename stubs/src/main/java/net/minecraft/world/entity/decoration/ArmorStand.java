// Stand-in for Minecraft's ArmorStand (1.20.1): a living entity that never moves by itself.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
        super(type, level);
    }

    /** isPickable */
    @Override
    public boolean m_6087_() {
        return true;
    }
}
