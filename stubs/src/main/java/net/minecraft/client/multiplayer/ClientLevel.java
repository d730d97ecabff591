// Stand-in for Minecraft's ClientLevel (1.20.1): the client's view of the integrated server's level. It shows the
// server's entities by id (the same objects, except players: the local player and RemotePlayer mirrors), its blocks
// and its time; sounds played here go to the client's sound manager.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel server;
    private final Map<Integer, AbstractClientPlayer> players = new HashMap<>();

    public ClientLevel(Minecraft minecraft, ServerLevel server) {
        super(true, server.m_46472_());
        this.minecraft = minecraft;
        this.server = server;
    }

    /** The server's entities, players replaced by their client-side players. */
    @Override
    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : server.entities()) {
            if (!(entity instanceof ServerPlayer)) out.add(entity);
            else if (players.containsKey(entity.m_19879_())) out.add(players.get(entity.m_19879_()));
        }
        return out;
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() {
        return entities();
    }

    /** Stand-in: the client-side players follow the server's: the local one for its own player, mirrors for the rest. */
    public void syncPlayers(LocalPlayer local, ServerPlayer localServer) {
        Map<Integer, AbstractClientPlayer> next = new HashMap<>();
        for (ServerPlayer player : server.m_6907_()) {
            if (player.m_213877_()) continue;
            AbstractClientPlayer view = local;
            if (player != localServer) {
                RemotePlayer remote = players.get(player.m_19879_()) instanceof RemotePlayer r && r.source() == player
                        ? r : new RemotePlayer(this, player);
                remote.mirror();
                view = remote;
            }
            next.put(player.m_19879_(), view);
        }
        players.clear();
        players.putAll(next);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public long m_46467_() {
        return server.m_46467_();
    }

    @Override
    public long m_46468_() {
        return server.m_46468_();
    }

    @Override
    public RegistryAccess m_9598_() {
        return server.m_9598_();
    }

    /** playSound: on a client only the local player's own sounds are heard from here */
    @Override
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                        float volume, float pitch) {
        if (except == minecraft.f_91074_) m_7785_(x, y, z, sound, source, volume, pitch, false);
    }

    /** playLocalSound: played through the sound manager */
    @Override
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                        boolean distanceDelay) {
        super.m_7785_(x, y, z, sound, source, volume, pitch, distanceDelay);
        minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, f_46441_, x, y, z));
    }
}
