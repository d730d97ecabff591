/*
 * Starts the Host and checks what loading the mod produced: the mod instance and a player, and a
 * count of event-subscriber classes under a fixed set of top-level names. It also checks the
 * network messages with their contiguous ids, some enchantments and two loot-modifier codecs. The
 * second test sends one client message and follows the server's relay into the other players'
 * outboxes.
 */
package net.mcreator.bowbash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.mcreator.bowbash.sync.AnimSync;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

/** The host loads the mod, subscribes its classes, registers its messages and registry entries. */
class LoadTest {
    /** The first commit's files that hold @Mod.EventBusSubscriber classes (38 classes in all). */
    private static final Set<String> FIRST_COMMIT = Set.of("LootExtras", "SwingHits", "CooldownPiercingShots",
            "ArbalestBolts", "Augments", "SoundStore", "Finishers", "AnimSlots", "AugmentTemplate", "AnimSync",
            "SlamImpactMessage", "AnimEffectsClient", "GauntletHandClient", "FeaturesScreen", "SwordSwingClient",
            "ThirdPersonSwing", "FinisherClient", "Puppets", "ComboHud", "Gauntlets", "SkillEnchants", "Skills",
            "GenericUpgrades", "ArmorEffects", "AutoDodge");

    /**
     * Walks out through the enclosing classes to the outermost one, so a nested class such as
     * Finishers$FinisherMessage is matched under the name Finishers.
     */
    private static String topLevel(Class<?> c) {
        while (c.getEnclosingClass() != null) c = c.getEnclosingClass();
        return c.getSimpleName();
    }

    @Test
    void loadTheMod() {
        Host host = Host.start();
        assertInstanceOf(BowbashMod.class, Host.mod);
        assertNotNull(host.player);
        // Subscribers are counted per class, nested ones included, so the 25 names can yield 38
        // classes. Adding or removing one subscriber under these names changes the count.
        assertEquals(38, Host.SUBSCRIBERS.stream().filter(c -> FIRST_COMMIT.contains(topLevel(c))).count());

        var messages = BowbashMod.PACKET_HANDLER.messages();
        // Keeps only the text after the last dot, so nested classes appear as Outer$Inner, the
        // form listed below.
        List<String> names = messages.values().stream().map(c -> c.getName().substring(c.getName().lastIndexOf('.') + 1)).toList();
        // The ids must be exactly 0, 1, 2 and so on in the map's key order. A gap, a repeat or an
        // out-of-order key fails.
        assertEquals(List.copyOf(messages.keySet()), java.util.stream.IntStream.range(0, names.size()).boxed().toList());
        // containsAll rather than equality, because other messages such as Stamina's SyncMessage
        // are registered too.
        assertTrue(names.containsAll(List.of("Features$SetMessage", "SkillEffects$SkillStateMessage",
                "AnimSlots$SaveMessage", "AnimSlots$ApplyMessage", "Finishers$FinisherMessage", "Finishers$EffectMessage",
                "SoundStore$UploadMessage", "SoundStore$RequestMessage", "SoundStore$DownloadMessage",
                "AnimSync$StateMessage", "AnimSync$RelayMessage", "AnimSync$SoundMessage", "Skills$SkillUnlockMessage",
                "Skills$MasteryUnlockMessage", "Skills$SkillRefundMessage", "Skills$BuyAllMessage",
                "Skills$SkillSyncMessage", "AutoDodge$DodgeMessage", "SwingHits$SwingHitMessage", "SlamImpactMessage")));

        // Each id doubles as the failure message, so a missing enchantment is named in the report.
        for (String id : List.of("tempo_theft", "momentum", "accelerating", "chain_lightning", "echoing", "adrenaline"))
            assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("bowbash", id)), id);
        // Both loot modifiers must have their codecs registered under their bowbash ids.
        var codecs = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get();
        assertTrue(codecs.containsKey(new ResourceLocation("bowbash:loot_extras")));
        assertTrue(codecs.containsKey(new ResourceLocation("bowbash:augment_template")));
    }

    @Test
    void aClientMessageReachesItsHandlerWithTheSender() {
        Host host = Host.start();
        ServerPlayer other = host.addPlayer("Other");
        // Clearing the outbox keeps messages sent while Other joined from being counted as relays.
        Host.outbox(other).clear();
        // The three bytes are never interpreted; they are only compared once they arrive in the
        // relay.
        BowbashMod.PACKET_HANDLER.sendToServer(new AnimSync.StateMessage(new byte[]{1, 2, 3}));
        // The server relays the state, tagged with the sender's id, to the other player only.
        var relayed = Host.outbox(other).stream().filter(m -> m instanceof AnimSync.RelayMessage).toList();
        assertEquals(1, relayed.size());
        AnimSync.RelayMessage relay = (AnimSync.RelayMessage) relayed.get(0);
        // The relay is tagged with the sender's entity id.
        assertEquals(host.player.m_19879_(), relay.entityId());
        assertEquals(List.of((byte) 1, (byte) 2, (byte) 3), List.of(relay.data()[0], relay.data()[1], relay.data()[2]));
        // The sender itself receives nothing back.
        assertTrue(Host.outbox(host.player).isEmpty());
    }
}
