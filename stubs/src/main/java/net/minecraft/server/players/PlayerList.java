// Stand-in for Minecraft's PlayerList (1.20.1): the players on the server and their operator levels.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, Integer> opLevels = new HashMap<>();

    public PlayerList(MinecraftServer server) {
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(players); }

    /** The stand-in's own: puts a player on the list (MinecraftServer does it on login and respawn). */
    public void add(ServerPlayer player) { players.add(player); }

    /** The stand-in's own: takes a player off the list. */
    public void remove(ServerPlayer player) { players.remove(player); }

    /** The stand-in's own: replaces a player object (a respawn) keeping its place. */
    public void replace(ServerPlayer old, ServerPlayer fresh) {
        int i = players.indexOf(old);
        if (i >= 0) players.set(i, fresh);
        else players.add(fresh);
    }

    /** The stand-in's own: makes the player an operator of that permission level (0 removes it), as /op does. */
    public void op(UUID id, int level) {
        if (level <= 0) opLevels.remove(id);
        else opLevels.put(id, level);
    }

    /** The stand-in's own: the player's operator permission level (0 when not an operator). */
    public int opLevel(UUID id) { return opLevels.getOrDefault(id, 0); }
}
