// Stand-in for Minecraft's MinecraftServer (1.20.1): an integrated server with one flat overworld, its players and its tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class MinecraftServer {
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private boolean running = true;

    /** The stand-in's own constructor: a server for the world folder, with its flat overworld; posts ServerStartedEvent. */
    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getWorldPath */
    public Path getWorldPath(LevelResource resource) { return worldDir.resolve(resource.m_78187_()).normalize(); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** The stand-in's own: false makes this a multiplayer server. */
    public boolean singleplayer = true;

    /** isSingleplayer */
    public boolean m_129792_() { return singleplayer; }

    /**
     * The stand-in's own: logs a player in: {@code new ServerPlayer(this, overworld, name)}, into the level and
     * the player list, then Forge's PlayerLoggedInEvent.
     */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer player = new ServerPlayer(this, m_129783_(), name);
        m_129783_().m_8834_(player);
        playerList.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** The stand-in's own: logs a player out: Forge's PlayerLoggedOutEvent, then off the list and out of the level. */
    public void removePlayer(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        playerList.remove(player);
        player.m_9236_().removeEntity(player);
    }

    /**
     * The stand-in's own: respawns a player as a new ServerPlayer of the same name (so the same UUID) that keeps
     * the {@code PlayerPersisted} data; posts PlayerEvent.Clone and then PlayerRespawnEvent.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerPlayer fresh = new ServerPlayer(this, m_129783_(), old.m_36316_().getName());
        CompoundTag persisted = old.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        fresh.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted.m_6426_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
        old.m_9236_().removeEntity(old);
        m_129783_().m_8834_(fresh);
        playerList.replace(old, fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        return fresh;
    }

    /**
     * The stand-in's own: one server tick: ServerTickEvent START, each level's tick (entities, clocks),
     * ServerTickEvent END.
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.m_8793_(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
    }

    /** The stand-in's own: stops the server: ServerStoppingEvent, then every player logs out. */
    public void stop() {
        if (!running) return;
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        List<ServerPlayer> players = new ArrayList<>(playerList.m_11314_());
        for (ServerPlayer p : players) removePlayer(p);
        running = false;
    }
}
