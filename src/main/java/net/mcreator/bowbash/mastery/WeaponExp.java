package net.mcreator.bowbash.mastery;

import java.util.Locale;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.skill.SkillTree;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Weapon EXP: per player and weapon type, a spendable balance and a lifetime total. A kill made
 * with a weapon earns its type the experience the kill drops; the lifetime total gives the mastery
 * rank (one per {@link #EXP_PER_RANK}, at most {@link #MAX_RANK}). Kept in the player's persisted
 * data, so it survives respawn; balance and rank are synced to their owner, so the client answers
 * {@link #canAfford} and {@link #masteryRank} too.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class WeaponExp {
    /** Persisted-data compound holding one {Balance, Total} compound per weapon type id. */
    private static final String KEY = "bowbash_weapon_exp";
    private static final int EXP_PER_RANK = 100;
    private static final int MAX_RANK = 5;

    /** Client-side cache of this player's balance and rank, by type ordinal. */
    private static int[] clientBalance = new int[WeaponType.values().length];
    private static int[] clientRank = new int[WeaponType.values().length];

    private WeaponExp() {
    }

    /** One type per skill-tree kind, so every tree's global nodes can be bought with its EXP. */
    public enum WeaponType {
        DAGGER, SWORD, LONGSWORD, ZWEIHANDER, WARAXE, GAUNTLET, SHIELD, BUCKLER, BOW, SHORTBOW, LONGBOW,
        CROSSBOW, THROWING_AXE, AXE, CHAINMAIL, STUDDED, ARMOR, HEAVY_ARMOR, TRIDENT;

        public String id() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** The type of the stack's skill tree, null for items without a tree. */
        @Nullable
        public static WeaponType of(ItemStack stack) {
            SkillTree.Kind kind = SkillTree.kindOf(stack);
            return kind == null ? null : valueOf(kind.name());
        }
    }

    private static CompoundTag entry(Player player, WeaponType type) {
        return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128469_(KEY).m_128469_(type.id());
    }

    /** The spendable weapon EXP of this type (the synced value on the client). */
    public static int balance(Player player, WeaponType type) {
        return player.m_9236_().m_5776_() ? clientBalance[type.ordinal()] : entry(player, type).m_128451_("Balance");
    }

    /** 0 (untrained) to 5: one rank per 100 EXP ever earned with the type. */
    public static int masteryRank(Player player, WeaponType type) {
        return player.m_9236_().m_5776_() ? clientRank[type.ordinal()]
                : Math.min(MAX_RANK, entry(player, type).m_128451_("Total") / EXP_PER_RANK);
    }

    /** Creative players afford everything, as skill nodes cost them nothing. */
    public static boolean canAfford(Player player, WeaponType type, int cost) {
        return player.m_150110_().f_35937_ || balance(player, type) >= cost;
    }

    /** Deducts {@code cost} and returns true; false without any charge when the balance is short. Free in creative. */
    public static boolean spend(ServerPlayer player, WeaponType type, int cost) {
        if (player.m_150110_().f_35937_)
            return true;
        CompoundTag entry = entry(player, type);
        if (entry.m_128451_("Balance") < cost)
            return false;
        store(player, type, entry.m_128451_("Balance") - cost, entry.m_128451_("Total"));
        return true;
    }

    /** Adds earned EXP to the balance and the lifetime total. */
    private static void earn(ServerPlayer player, WeaponType type, int exp) {
        CompoundTag entry = entry(player, type);
        store(player, type, entry.m_128451_("Balance") + exp, entry.m_128451_("Total") + exp);
    }

    private static void store(ServerPlayer player, WeaponType type, int balance, int total) {
        // Absent compounds are read detached, so each level is put back explicitly.
        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        CompoundTag all = persisted.m_128469_(KEY);
        CompoundTag entry = new CompoundTag();
        entry.m_128405_("Balance", balance);
        entry.m_128405_("Total", total);
        all.m_128365_(type.id(), entry);
        persisted.m_128365_(KEY, all);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        sync(player);
    }

    /** Sends every type's balance and rank to the player's client. */
    public static void sync(ServerPlayer player) {
        int[] balance = new int[WeaponType.values().length], rank = new int[balance.length];
        for (WeaponType type : WeaponType.values()) {
            balance[type.ordinal()] = balance(player, type);
            rank[type.ordinal()] = masteryRank(player, type);
        }
        BowbashMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new SyncMessage(balance, rank));
    }

    /** A kill earns the killing weapon's type the experience it drops; LOWEST, so after others changed the amount. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onExperienceDrop(LivingExperienceDropEvent event) {
        if (!(event.getAttackingPlayer() instanceof ServerPlayer player) || event.getDroppedExperience() <= 0)
            return;
        WeaponType type = WeaponType.of(player.m_21205_());
        if (type != null)
            earn(player, type, event.getDroppedExperience());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            sync(player);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player)
            sync(player);
    }

    /** Server → client: the owner's balance and rank of every type, by type ordinal. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SyncMessage(int[] balance, int[] rank) {
        public static void encode(SyncMessage message, FriendlyByteBuf buffer) {
            buffer.m_130089_(message.balance);
            buffer.m_130089_(message.rank);
        }

        public static SyncMessage decode(FriendlyByteBuf buffer) {
            return new SyncMessage(buffer.m_130116_(64), buffer.m_130116_(64));
        }

        public static void handle(SyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                clientBalance = message.balance;
                clientRank = message.rank;
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SyncMessage.class, SyncMessage::encode, SyncMessage::decode, SyncMessage::handle);
        }
    }
}
