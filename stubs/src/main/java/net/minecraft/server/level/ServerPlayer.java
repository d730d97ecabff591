// Stand-in for Minecraft's ServerPlayer (1.20.1): a player on the server, with its game mode, permission, menus and stats.
package net.minecraft.server.level;

import java.util.OptionalInt;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    /** The stand-in's own: the title of the menu last opened (what the client's screen shows). */
    public net.minecraft.network.chat.Component menuTitle = net.minecraft.network.chat.Component.m_237119_();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        m_7678_(0.5, Level.GROUND_Y, 0.5, 0.0F, 0.0F);
        m_6853_(true);
    }

    /** setGameMode: the mode and the abilities it grants */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        mode.m_46398_(f_36077_);
        return true;
    }

    /** isCreative */
    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    /** isSpectator */
    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    /** hasPermissions: the operator level the server's player list gives this player */
    @Override
    public boolean m_20310_(int level) {
        return server.m_6846_().opLevel(m_20148_()) >= level;
    }

    /** resetLastActionTime: the player just did something (no idle kick in the stand-in) */
    public void m_9243_() {
    }

    /** getStats */
    public ServerStatsCounter m_8951_() {
        return stats;
    }

    /** openMenu: the provider's menu becomes the open one, under the next container id */
    @Override
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        menuTitle = provider.m_5446_();
        return OptionalInt.of(containerCounter);
    }

    /**
     * The stand-in's own, what ServerPlayerGameMode.useItemOn does for a right click on a block: Forge's RightClickBlock
     * first (cancelled: its result); the stand-in's blocks have no use of their own.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(this, hand, hit.m_82425_(), hit);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        return InteractionResult.PASS;
    }

    /** tick: the player's tick, and the time since the last rest counted */
    @Override
    public void m_8119_() {
        super.m_8119_();
        stats.m_13023_(this, Stats.f_12988_.m_12902_(Stats.f_12992_), 1);
    }
}
