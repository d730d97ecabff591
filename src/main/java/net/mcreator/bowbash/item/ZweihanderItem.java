package net.mcreator.bowbash.item;

import java.util.function.Consumer;

import net.mcreator.bowbash.client.ThirdPersonSwing;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A two-handed greatsword. Holding use with it in the main hand is half-swording: the item stays
 * in use (a guard) for as long as the button is held.
 */
public class ZweihanderItem extends SwordItem {

    /** Long enough that only letting go ends half-swording. */
    private static final int USE_DURATION = 72000;

    public ZweihanderItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    /**
     * The player is using a zweihander in the main hand. The using flag and hand are synced entity
     * data and the main-hand stack is synced equipment, so this answers alike on both sides and
     * for other players on a client.
     */
    public static boolean isHalfSwording(Player player) {
        return player.m_6117_() && player.m_7655_() == InteractionHand.MAIN_HAND
                && player.m_21205_().m_41720_() instanceof ZweihanderItem;
    }

    /** Right-click starts half-swording; only the main hand does, an off-hand one has no use. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (hand != InteractionHand.MAIN_HAND) return InteractionResultHolder.m_19098_(stack);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** getUseAnimation */
    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }

    /** getUseDuration */
    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(ThirdPersonSwing.extensions());
    }
}
