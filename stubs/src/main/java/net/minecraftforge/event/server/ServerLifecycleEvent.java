// Stand-in for Forge's ServerLifecycleEvent (1.20.1): a server start/stop event.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerLifecycleEvent extends Event {
    public ServerLifecycleEvent(MinecraftServer server) {
    }
}
