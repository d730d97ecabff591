// The example: does the host's part and no more. Starts the stand-in host with the mod, opens a world with
// one player and a few mobs, runs some ticks and prints what was loaded and what happened.
package net.minecraftforge.standin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class Example {
    public static void main(String[] args) {
        Host host = Host.start();
        System.out.println("Loaded mod '" + Host.modId + "': " + Host.mod.getClass().getName());
        System.out.println(Host.SUBSCRIBERS.size() + " event subscriber classes:");
        Host.SUBSCRIBERS.forEach(c -> System.out.println("  " + c.getName()));
        for (SimpleChannel channel : SimpleChannel.all())
            System.out.println("Channel " + channel.getName() + ": " + channel.messages().size() + " messages "
                    + channel.messages().values().stream().map(Class::getSimpleName).toList());
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            var ids = registry.getKeys().stream().filter(id -> id.m_135827_().equals(Host.modId)).toList();
            if (!ids.isEmpty())
                System.out.println("Registered " + ids.size() + " in " + registry.getRegistryKey().m_135782_() + ": " + ids);
        }

        ServerLevel level = host.server.m_129783_();
        double x = host.player.m_20185_(), y = host.player.m_20186_(), z = host.player.m_20189_();
        Mob zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(x + 2, y, z);
        level.m_7967_(zombie);
        Mob skeleton = EntityType.f_20524_.m_20615_(level);
        skeleton.m_6034_(x - 6, y, z + 4);
        level.m_7967_(skeleton);
        host.tick(20);
        System.out.println("Player '" + host.player.m_6302_() + "' at " + host.player.m_20182_() + " with "
                + level.m_6907_().size() + " player(s) and " + level.m_6443_(Mob.class, host.player.m_20191_().m_82400_(16), m -> true).size()
                + " mobs around");
        float before = zombie.m_21223_();
        host.player.m_5706_(zombie);
        System.out.println("The player hit the zombie: health " + before + " -> " + zombie.m_21223_());
        host.tick(40);
        System.out.println("After " + level.m_46467_() + " ticks: zombie alive " + zombie.m_6084_() + ", skeleton alive " + skeleton.m_6084_());
        Host.stop();
    }
}
