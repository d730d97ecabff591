package net.mcreator.bowbash;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Feature switches, all on by default.
 *
 * <p>Client-side features follow this client's own choice unless the server forces them off.
 * Server-side features follow the server's switches: on the server its own, on a client what the
 * server sent (so both read the same), and outside a world this client's own choice.</p>
 *
 * <p>The client's choices live in {@code bowbash_features.properties} in the game directory, the
 * server's switches in a file of the same name in the world folder.</p>
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class Features {
    private static final String FILE = "bowbash_features.properties";

    /** This client's own choices (feature ids and other client settings), read on first use. */
    private static Properties choices;
    /** The switches of the server running in this process, null when none runs. */
    private static Map<Feature, Boolean> serverSwitches;
    /** The server the switches were read for. */
    private static MinecraftServer switchesOf;
    /** What the connected server sent; empty when none has. */
    private static final Map<Feature, Boolean> REMOTE = new EnumMap<>(Feature.class);

    private Features() {
    }

    public enum Feature {
        AUTO_DODGE, AXE_SWINGS, BUCKLERS, CHAINMAIL, COMBO_DISPLAY, CROSSBOWS, CUSTOM_ANIMATIONS, DAGGERS,
        DASHING, ENCHANT_LOCKS, ENCHANTMENTS, GAUNTLETS, HEAVY_ARMOR, LONGSWORDS, LOOT_EXTRAS, MASTERY,
        SHIELDS, STUDDED_LEATHER, SWORD_SWINGS, THROWING_AXES, TRIDENT_SWINGS, UPGRADES, WARAXES, ZWEIHANDERS;

        /** The lang key suffix: {@code features.bowbash.<id>}. */
        public String id() {
            return this.name().toLowerCase(Locale.ROOT);
        }

        /** Only the swings and the combo HUD are asked on the client alone; loot, items, upgrades, locks, enchantments, dodge, dashing, mastery and custom animations are asked on the server. */
        public boolean clientSide() {
            return this == SWORD_SWINGS || this == AXE_SWINGS || this == TRIDENT_SWINGS || this == COMBO_DISPLAY;
        }
    }

    /** The effective state. */
    public static boolean on(Feature feature) {
        if (feature.clientSide()) return own(feature) && !forcedOff(feature);
        Boolean server = serverSwitches != null ? serverSwitches.get(feature) : REMOTE.get(feature);
        return server != null ? server : own(feature);
    }

    /** This client's own choice for the feature. */
    public static boolean own(Feature feature) {
        return choice(feature.id());
    }

    /** Stores this client's own choice; {@link #on} follows it at once. */
    public static void setShown(Feature feature, boolean shown) {
        choose(feature.id(), shown);
        // A server-side toggle (sent as SetMessage where this client may edit) reads as the server's switch
        // until the server's reply settles it.
        if (!feature.clientSide()) {
            REMOTE.put(feature, shown);
            if (serverSwitches != null) serverSwitches.put(feature, shown);
        }
    }

    /** True while the server forces a client-side feature off. */
    public static boolean forcedOff(Feature feature) {
        return feature.clientSide() && Boolean.FALSE.equals(REMOTE.get(feature));
    }

    /** Forgets what the server sent. */
    public static void clearRemote() {
        REMOTE.clear();
    }

    /** A stored client setting, true when never set (also on a dedicated server, which has none). */
    public static boolean choice(String key) {
        return !"false".equals(choices().getProperty(key));
    }

    /** Stores a client setting and writes the file. */
    public static void choose(String key, boolean value) {
        choices().setProperty(key, Boolean.toString(value));
        if (FMLEnvironment.dist.isClient()) write(clientFile(), choices);
    }

    private static Properties choices() {
        if (choices == null) choices = FMLEnvironment.dist.isClient() ? read(clientFile()) : new Properties();
        return choices;
    }

    private static Path clientFile() {
        return Minecraft.m_91087_().f_91069_.toPath().resolve(FILE);
    }

    /** The switches of {@code server}, read from its world folder the first time. */
    private static Map<Feature, Boolean> switches(MinecraftServer server) {
        if (switchesOf != server) {
            Properties stored = read(server.getWorldPath(LevelResource.ROOT).resolve(FILE));
            Map<Feature, Boolean> read = new EnumMap<>(Feature.class);
            for (Feature feature : Feature.values())
                read.put(feature, !"false".equals(stored.getProperty(feature.id())));
            serverSwitches = read;
            switchesOf = server;
        }
        return serverSwitches;
    }

    private static Properties read(Path file) {
        Properties properties = new Properties();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                properties.load(reader);
            } catch (IOException e) {
                BowbashMod.LOGGER.warn("Could not read " + file, e);
            }
        }
        return properties;
    }

    private static void write(Path file, Properties properties) {
        try (Writer writer = Files.newBufferedWriter(file)) {
            properties.store(writer, "bowbash features");
        } catch (IOException e) {
            BowbashMod.LOGGER.warn("Could not write " + file, e);
        }
    }

    /** Sends the server's switches to one player, or to everyone when {@code player} is null. */
    private static void sync(MinecraftServer server, ServerPlayer player) {
        boolean[] values = new boolean[Feature.values().length];
        switches(server).forEach((feature, value) -> values[feature.ordinal()] = value);
        BowbashMod.PACKET_HANDLER.send(player != null ? PacketDistributor.PLAYER.with(() -> player)
                : PacketDistributor.ALL.noArg(), new SyncMessage(values));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player.server, player);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        serverSwitches = null;
        switchesOf = null;
    }

    /** Client → server: set a server-side switch (single-player or permission level 2 only). */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SetMessage(int ordinal, boolean value) {
        public static void encode(SetMessage msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.ordinal);
            buf.writeBoolean(msg.value);
        }

        public static SetMessage decode(FriendlyByteBuf buf) {
            return new SetMessage(buf.m_130242_(), buf.readBoolean());
        }

        public static void handle(SetMessage msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player == null || msg.ordinal < 0 || msg.ordinal >= Feature.values().length
                        || !(player.server.m_129792_() || player.m_20310_(2)))
                    return;
                Map<Feature, Boolean> switches = switches(player.server);
                switches.put(Feature.values()[msg.ordinal], msg.value);
                Properties stored = new Properties();
                switches.forEach((feature, value) -> stored.setProperty(feature.id(), value.toString()));
                write(player.server.getWorldPath(LevelResource.ROOT).resolve(FILE), stored);
                sync(player.server, null);
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SetMessage.class, SetMessage::encode, SetMessage::decode, SetMessage::handle);
        }
    }

    /** Server → client: the server's switches, by ordinal (both sides share the enum order). */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SyncMessage(boolean[] values) {
        public static void encode(SyncMessage msg, FriendlyByteBuf buf) {
            buf.m_130130_(msg.values.length);
            for (boolean value : msg.values) buf.writeBoolean(value);
        }

        public static SyncMessage decode(FriendlyByteBuf buf) {
            boolean[] values = new boolean[buf.m_130242_()];
            for (int i = 0; i < values.length; i++) values[i] = buf.readBoolean();
            return new SyncMessage(values);
        }

        public static void handle(SyncMessage msg, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context context = ctx.get();
            context.enqueueWork(() -> {
                for (int i = 0; i < Math.min(msg.values.length, Feature.values().length); i++)
                    REMOTE.put(Feature.values()[i], msg.values[i]);
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SyncMessage.class, SyncMessage::encode, SyncMessage::decode, SyncMessage::handle);
        }
    }
}
