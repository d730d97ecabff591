// The stand-in host's loader: does Forge's part (finds the mod through META-INF/mods.toml, constructs its
// @Mod class, subscribes its @Mod.EventBusSubscriber classes, posts the lifecycle events) and starts a
// single-player session (integrated server, one player, the client). Not part of Minecraft or Forge.
package net.minecraftforge.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    /** What loading found, once per JVM. */
    public static String modId;
    public static Object mod;
    public static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static Minecraft minecraft;
    private static Host current;

    public final MinecraftServer server;
    public ServerPlayer player;
    /** The client, or null on a dedicated server. */
    public final Minecraft client;
    private UUID clientId;
    private final Map<UUID, List<Object>> outboxes = new HashMap<>();

    private Host(MinecraftServer server, Minecraft client) {
        this.server = server;
        this.client = client;
    }

    /** Loads the mod (first call only) and opens a new single-player session with one player and the client. */
    public static synchronized Host start() {
        if (mod == null) load(Dist.CLIENT);
        if (current != null) stop();
        try {
            MinecraftServer server = new MinecraftServer(Files.createTempDirectory("bowbash-world"));
            current = new Host(server, minecraft);
            // What the server sends while the player logs in waits in its outbox until the client has joined.
            current.player = server.addPlayer("Player");
            if (minecraft != null) {
                minecraft.joinWorld(server, current.player);
                current.clientId = current.player.m_20148_();
                List<Object> early = new ArrayList<>(outbox(current.player));
                outbox(current.player).clear();
                early.forEach(SimpleChannel::deliverToClient);
            }
            return current;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Ends the session: the client leaves, the player logs out. */
    public static synchronized void stop() {
        Host host = current;
        if (host == null) return;
        if (host.client != null) host.client.leaveWorld();
        host.server.stop();
        current = null;
    }

    /** Another player joining the session (no client of its own: its messages wait in its outbox). */
    public ServerPlayer addPlayer(String name) {
        return server.addPlayer(name);
    }

    /** One game tick: the server's, then the client's. */
    public void tick() {
        server.tick();
        if (client != null) client.tick();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    /** The players of the current session. */
    public static List<ServerPlayer> players() {
        if (current == null) return List.of();
        List<ServerPlayer> out = new ArrayList<>();
        current.server.m_129783_().m_6907_().forEach(p -> out.add((ServerPlayer) p));
        return out;
    }

    /** The server-side player the local client plays as (looked up again, so a respawn is followed). */
    public static ServerPlayer clientPlayer() {
        if (current == null || current.clientId == null) return null;
        for (ServerPlayer p : players()) if (p.m_20148_().equals(current.clientId)) return p;
        return null;
    }

    public static boolean isLocalClient(ServerPlayer player) {
        return current != null && current.clientId != null && current.clientId.equals(player.m_20148_());
    }

    /** Server → client messages for a player without a client here, oldest first. */
    public static List<Object> outbox(ServerPlayer player) {
        if (current == null) return new ArrayList<>();
        return current.outboxes.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>());
    }

    private static void load(Dist dist) {
        FMLEnvironment.dist = dist;
        Bootstrap.m_135870_();
        try {
            Path root = modRoot();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                    String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                    if (!bytes.contains("Lnet/minecraftforge/fml/common/Mod")) continue;
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false,
                            Host.class.getClassLoader()));
                }
            }
            for (Class<?> c : classes) {
                Mod annotation = c.getAnnotation(Mod.class);
                if (annotation != null && annotation.value().equals(modId))
                    mod = c.getDeclaredConstructor().newInstance();
            }
            if (mod == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class under " + root);
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !sub.modid().equals(modId) || !List.of(sub.value()).contains(dist)) continue;
                if (sub.bus() == Mod.EventBusSubscriber.Bus.MOD) FMLJavaModLoadingContext.get().getModEventBus().register(c);
                else MinecraftForge.EVENT_BUS.register(c);
                SUBSCRIBERS.add(c);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        modBus.post(new FMLCommonSetupEvent());
        if (dist.isClient()) {
            try {
                minecraft = new Minecraft(Files.createTempDirectory("bowbash-client"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            modBus.post(new FMLClientSetupEvent());
        }
    }

    /** The build output holding META-INF/mods.toml (the mod's classes and data); reads its modId. */
    private static Path modRoot() throws IOException, URISyntaxException {
        Enumeration<URL> found = Host.class.getClassLoader().getResources("META-INF/mods.toml");
        for (URL url : Collections.list(found)) {
            if (!url.getProtocol().equals("file")) continue;
            try (InputStream in = url.openStream()) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    String t = line.trim();
                    if (t.startsWith("modId") && modId == null) modId = t.substring(t.indexOf('"') + 1, t.lastIndexOf('"'));
                }
            }
            return Paths.get(url.toURI()).getParent().getParent();
        }
        throw new IllegalStateException("No META-INF/mods.toml on the classpath");
    }
}
