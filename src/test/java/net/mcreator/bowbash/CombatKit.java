package net.mcreator.bowbash;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** What the combat tests set up: zombies beside the player, registered items in hand. */
public final class CombatKit {
    private CombatKit() {
    }

    /** A zombie added to the player's level at this offset from the player. */
    public static Zombie zombie(Host host, double dx, double dz) {
        ServerPlayer player = host.player;
        Zombie zombie = EntityType.f_20501_.m_20615_(player.m_9236_());
        zombie.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_() + dz);
        player.m_9236_().m_7967_(zombie);
        return zombie;
    }

    /** A stack of a registered item, e.g. "bowbash:iron_longsword". */
    public static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    public static ItemStack hold(ServerPlayer player, InteractionHand hand, ItemStack stack) {
        player.m_21008_(hand, stack);
        return stack;
    }
}
