package net.mcreator.bowbash.skill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.mcreator.bowbash.sound.BowbashSounds;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Per-weapon skill progression. A spent level unlocks a node from the item's skill tree, stored
 * per item in {@link #ITEM_KEY} — the selection follows the weapon itself, moving between hotbar
 * slots or being traded with the item. Global nodes (masteries) are stored per player instead.
 * Other code asks for upgrades via {@link #has} / {@link #count}.
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class Skills {
    /** ItemStack tag holding the unlocked node indices of this item, in pick order. */
    private static final String ITEM_KEY = "BowbashSkillNodes";
    /** Nested persisted-data key holding a map of kinds → unlocked node indices. These are synced to clients. */
    private static final String PLAYER_KEY = "bowbash_global_skills";
    /** Client-side cache of the synced global nodes indices. */
    private static final Map<SkillTree.Kind, int[]> CLIENT_GLOBAL = new EnumMap<>(SkillTree.Kind.class);

    /** Mastery levels charged per level of a global node; see {@link #masteryCost}. */
    public static final int MASTERY_UNLOCK_COST = 2;

    private Skills() {
    }

    /** This item's chosen node indices, in pick order (empty when none). */
    public static int[] localNodes(ItemStack weapon) {
        CompoundTag tag = weapon.m_41783_();
        // A missing key reads as an empty array, so an item with a tag but no chosen nodes also
        // gives an empty array.
        return tag == null ? new int[0] : tag.m_128465_(ITEM_KEY);
    }

    /** A throwaway copy of the stack reset to "no skills chosen". */
    public static ItemStack withoutSkills(ItemStack weapon) {
        ItemStack copy = weapon.m_41777_();
        if (copy.m_41783_() != null)
            copy.m_41783_().m_128473_(ITEM_KEY);
        return copy;
    }

    /** A throwaway stack with one more node appended — previews an unlock. The real stack is never touched. */
    public static ItemStack withNode(ItemStack weapon, int index) {
        ItemStack preview = weapon.m_41777_();
        // The preview is built from the copy's own nodes, so the original stack's tag is not
        // modified.
        preview.m_41784_().m_128385_(ITEM_KEY, with(localNodes(preview), index));
        return preview;
    }

    /** The number of this item's unlocked nodes belonging to one skills upgrade. 0 for any other
     *  item or with the UPGRADES switch off — flip the switch off and the upgrades stop existing. */
    public static int count (ItemStack weapon, SkillTree.Upgrade upgrade) {
        // With the switch off, stored nodes stay on the item but count for nothing.
        if (!Features.on(Features.Feature.UPGRADES)) return 0;
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        if (kind != upgrade.kind) return 0;
        int n = 0;
        for (int i : localNodes(weapon))
            if (i > 0 && i < kind.nodes().size() && kind.nodes().get(i).upgrade() == upgrade) n++;
        return n;
    }

    /** Some node of an upgrade is unlocked on this item — see {@link #count}. */
    public static boolean has (ItemStack weapon, SkillTree.Upgrade upgrade) {
        return count(weapon, upgrade) > 0;
    }

    /** The player-wide upgrade nodes this player owns: persisted server-side, a synced cache on the client. */
    public static int[] globalNodes(Player player, SkillTree.Kind kind) {
        // On the client the synced cache is used, because persisted data exists only on the
        // server. A kind that has never been synced reads as empty.
        return player.m_9236_().m_5776_()
                ? CLIENT_GLOBAL.getOrDefault(kind, new int[0])
                : persisted(player).m_128469_(PLAYER_KEY).m_128465_(kind.id());
    }

    /** The player-wide equivalent of {@link #has}. */
    public static boolean hasGlobal(Player player, SkillTree.Upgrade upgrade) {
        SkillTree.Kind kind = upgrade.kind;
        // An upgrade without a kind cannot be owned.
        if (kind == null) return false;
        for (int i : globalNodes(player, kind))
            if (i > 0 && i < kind.nodes().size() && kind.nodes().get(i).upgrade() == upgrade) return true;
        return false;
    }

    /** A node is selectable on this item when it is the tree root, a global node the player owns, or locally chosen. */
    public static boolean unlocked(Player player, ItemStack weapon, int index) {

        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        if (kind == null || index < 0 || index >= kind.nodes().size())
            return false;

        SkillTree.Node node = kind.nodes().get(index);
        if (node.root())
            return true;

        // Global nodes are owned by the player and local ones by the item, so the same index is
        // looked up in a different store depending on the node.
        int[] owned = node.global()
                ? globalNodes(player, kind)
                : localNodes(weapon);

        for (int candidate : owned)
            if (candidate == index)
                return true;

        return false;
    }

    /** Current level (repeat count) of a node: global nodes count their own copies, local nodes every chosen node of the same upgrade. */
    public static int level(Player player, ItemStack weapon, int index) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        // The root, index 0, has level 0.
        if (kind == null || index <= 0 || index >= kind.nodes().size())
            return 0;
        SkillTree.Node node = kind.nodes().get(index);
        int n = 0;
        if (node.global()) {
            for (int i : globalNodes(player, kind)) if (i == index) n++;
        } else {
            // Hidden copies of an upgrade are separate node indices, so the local level counts
            // every chosen node with the same upgrade, not just this index.
            for (int i : localNodes(weapon))
                if (i > 0 && i < kind.nodes().size() && kind.nodes().get(i).upgrade() == node.upgrade()) n++;
        }
        return n;
    }

    /** The node a click should act on: the node itself while it is still locked and available; once
     * bought, the available hidden node of the same upgrade with the lowest step. -1 for global nodes
     * or when nothing can be offered. */
    public static int nextStep(Player player, ItemStack weapon, int index) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        if (kind == null || index <= 0 || index >= kind.nodes().size())
            return -1;
        SkillTree.Node node = kind.nodes().get(index);
        // Global nodes are bought on the Mastery screen, so a click on one here offers nothing.
        if (node.global()) return -1;
        // A locked node is offered only if it is currently available.
        if (!unlocked(player, weapon, index))
            return available(player, weapon, index) ? index : -1;
        // Already bought: offer the upgrade's next copy when one is reachable.
        int best = -1;
        for (int i = 1; i < kind.nodes().size(); i++) {
            SkillTree.Node other = kind.nodes().get(i);
            // The comparison is strict, so among copies with equal step the lowest index wins.
            if (other.upgrade() == node.upgrade() && other.hidden() && available(player, weapon, i)
                    && (best < 0 || other.step() < kind.nodes().get(best).step()))
                best = i;
        }
        return best;
    }

    /** How often a repeatable node can be learned: the highest vanilla max level among its enchants (1 for non-enchants). */
    public static int maxLevel(SkillTree.Node node) {
        int max = 1;
        for (ResourceLocation id : node.enchantments()) {
            // An enchantment missing from the registry does not change the maximum, which stays at
            // least 1.
            Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(id);
            if (enchantment != null)
                max = Math.max(max, enchantment.m_6586_());
        }
        return max;
    }

    /**
     * Mastery levels needed for the next level of a global node grow with its current level. For
     * example, at level 0 the cost is 2, and at level 2 it is 2 * 3 = 6.
     */
    public static int masteryCost(Player player, ItemStack weapon, int index) {
        return MASTERY_UNLOCK_COST * (level(player, weapon, index) + 1);
    }

    /** A node can be bought when it is not yet unlocked, fits this piece and is reached from its parent chain. */
    public static boolean available(Player player, ItemStack weapon, int index) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        // The root is always unlocked, so a chain that climbs to it counts as reached.
        return kind != null
                && index > 0 && index < kind.nodes().size()
                && !unlocked(player, weapon, index)
                && forThisPiece(weapon, kind.nodes().get(index))
                ? reached(player, weapon, kind, kind.nodes().get(index).parent())
                : false;
    }

    /** Walks up the ancestor chain (at most 64 hops): an unlocked ancestor reaches the node, a locked
     * ancestor that fits this piece blocks it, and ancestors that do not fit this piece are skipped. */
    private static boolean reached(Player player, ItemStack weapon, SkillTree.Kind kind, int index) {
        // The 64-hop cap ends the walk even if parent links form a cycle. A negative parent ends
        // the chain without reaching anything.
        for (int steps = 0; index >= 0 && steps < 64; steps++) {
            if (unlocked(player, weapon, index)) return true;
            SkillTree.Node node = kind.nodes().get(index);
            // For armor, an ancestor whose enchantment cannot go on this piece is passed over. The
            // first ancestor that does fit decides the result.
            if (forThisPiece(weapon, node)) return false;
            index = node.parent();
        }
        return false;
    }

    /** For armor, the node's enchantment must accept this piece; other items and nodes without an
     *  enchantment always pass, as do enchantments missing from the registry. */
    public static boolean forThisPiece(ItemStack weapon, SkillTree.Node node) {
        // Non-armor items skip the enchantment check completely.
        if (node.enchantment() == null || !(weapon.m_41720_() instanceof ArmorItem)) return true;
        Enchantment enchantment =
                ForgeRegistries.ENCHANTMENTS.getValue(node.enchantment());
        return enchantment == null || enchantment.m_6081_(weapon);
    }

    /** Persisted-data root; {@link #PLAYER_KEY} is a child compound within it. */
    private static CompoundTag persisted(Player player) {
        // When the compounds read here are absent, the read returns a new compound that is not
        // attached. This is why every writer puts PLAYER_KEY and the persisted root back
        // explicitly.
        return player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
    }

    /**
     * This returns a new, longer array and leaves the input unchanged. Duplicates are allowed,
     * because repeated indices are how levels are stored.
     */
    private static int[] with(int[] nodes, int index) {
        int[] next = Arrays.copyOf(nodes, nodes.length + 1);
        next[nodes.length] = index;
        return next;
    }

    /** Spends levels on a node of the item: server-authoritative cost and check; global nodes are refused here. */
    static boolean unlock(ServerPlayer player, ItemStack weapon, int index) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        if (kind == null
                || !available(player, weapon, index))
            return false;

        SkillTree.Node node = kind.nodes().get(index);
        // Global nodes are rejected before any levels are charged.
        if (node.global()) return false; // masteries are earned in the Mastery screen
        int cost = SkillTree.cost(player, node);
        if (player.f_36078_ < cost)
            return false;

        player.m_6749_(-cost);
        if (node.global()) {
            CompoundTag persisted = persisted(player);
            CompoundTag global = persisted.m_128469_(PLAYER_KEY);
            global.m_128385_(kind.id(), with(global.m_128465_(kind.id()), index));
            persisted.m_128365_(PLAYER_KEY, global);
            player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
            sync(player);
        } else {
            weapon.m_41784_().m_128385_(ITEM_KEY, with(localNodes(weapon), index));
        }
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                BowbashSounds.SKILL_SELECT, SoundSource.PLAYERS, 0.8f, 1.0f);
        return true;
    }

    /** The levels a full refund of this weapon would pay back, at today's costs. */
    public static int refundLevels(Player player, ItemStack weapon) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        if (kind == null) return 0;
        int total = 0;
        for (int index : localNodes(weapon))
            if (index > 0 && index < kind.nodes().size() && !kind.nodes().get(index).global())
                total += SkillTree.cost(player, kind.nodes().get(index));
        return total;
    }

    /** Removes every chosen node from this weapon and returns the levels to the player, at today's costs. */
    static boolean refund(ServerPlayer player, ItemStack weapon) {
        // Refunds use current costs, which can differ from what was paid when the nodes were
        // bought.
        if (SkillTree.kindOf(weapon) == null || localNodes(weapon).length == 0) return false;
        // The refund is totalled before the tag is removed, because refundLevels reads the chosen
        // nodes from that same tag. Swapping these two lines would always pay back 0.
        int refund = refundLevels(player, weapon);
        weapon.m_41783_().m_128473_(ITEM_KEY);
        player.m_6749_(refund);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11998_, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }

    /** What {@link #buyAll} would charge right now, as {levels, nodes}: every locked non-global node
     *  at its current cost. Globals are masteries, earned on the Mastery screen, and stay out. */
    public static int[] buyAllCost(Player player, ItemStack weapon) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        // Every locked non-global node is counted at its current cost, whether or not it is
        // reachable or affordable now. The result can therefore exceed what buyAll actually
        // spends.
        int cost = 0, nodes = 0;
        if (kind != null)
            for (int i = 1; i < kind.nodes().size(); i++) {
                SkillTree.Node node = kind.nodes().get(i);
                if (!node.global() && !unlocked(player, weapon, i)) {
                    cost += SkillTree.cost(player, node);
                    nodes++;
                }
            }
        return new int[]{cost, nodes};
    }

    /** Buys every available non-global node the player can afford, repeating until a pass buys nothing. */
    static void buyAll(ServerPlayer player, ItemStack weapon) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        if (kind == null) return;
        boolean bought = true;
        // A purchase can make its children available, so another pass runs after any pass that
        // bought something. A bought index is unlocked and never available again, so at most one
        // purchase per node happens before the loop ends.
        while (bought) {
            bought = false;
            for (int i = 1; i < kind.nodes().size(); i++) {
                SkillTree.Node node = kind.nodes().get(i);
                if (!node.global() && available(player, weapon, i)
                        && player.f_36078_ >= SkillTree.cost(player, node)
                        && unlock(player, weapon, i))
                    bought = true;
            }
        }
    }

    /** Buys a level of a global node (mastery) with mastery levels of the item's weapon type. */
    static boolean unlockOnMastery(ServerPlayer player, ItemStack weapon, int index) {
        SkillTree.Kind kind = SkillTree.kindOf(weapon);
        WeaponExp.WeaponType type = WeaponExp.WeaponType.of(weapon);
        if (kind == null || type == null
                || index <= 0 || index >= kind.nodes().size())
            return false;

        SkillTree.Node node = kind.nodes().get(index);
        // The mastery spend is the last condition. It is reached only after the type, max-level
        // and piece checks have all passed.
        if (!node.global()
                || level(player, weapon, index) >= maxLevel(node)
                || !forThisPiece(weapon, node)
                || !WeaponExp.spend(player, type, masteryCost(player, weapon, index)))
            return false;

        CompoundTag persisted = persisted(player);
        CompoundTag global = persisted.m_128469_(PLAYER_KEY);
        global.m_128385_(kind.id(), with(global.m_128465_(kind.id()), index));
        persisted.m_128365_(PLAYER_KEY, global);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
        sync(player);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                BowbashSounds.SKILL_SELECT, SoundSource.PLAYERS, 0.8f, 1.2f);
        return true;
    }

    /** The global node indices of a tree, in tree order — its masteries by definition. */
    public static List<Integer> masteryUnlocks(SkillTree.Kind kind) {
        List<Integer> unlocks = new ArrayList<>();
        for (int i = 1; i < kind.nodes().size(); i++)
            if (kind.nodes().get(i).global()) unlocks.add(i);
        return unlocks;
    }

    /** One-time migration, flagged by "bowbash_enchant_levels": every distinct saved global node is
     * expanded to as many copies as its max level. */
    private static void grandfatherLevels(ServerPlayer player) {
        CompoundTag persisted = persisted(player);
        // The flag is set only after the rewrite, so each player is migrated once.
        if (persisted.m_128471_("bowbash_enchant_levels")) return;
        CompoundTag global = persisted.m_128469_(PLAYER_KEY);
        for (SkillTree.Kind kind : SkillTree.Kind.values()) {
            List<Integer> rebuilt = new ArrayList<>();
            // Duplicates are collapsed first, so each distinct node ends with exactly max copies.
            // An index outside the tree keeps a single copy, and kinds with no saved nodes are
            // left untouched.
            for (int index : Arrays.stream(global.m_128465_(kind.id())).distinct().toArray()) {
                int max = index > 0 && index < kind.nodes().size() ? maxLevel(kind.nodes().get(index)) : 1;
                for (int levels = 0; levels < max; levels++) rebuilt.add(index);
            }
            if (!rebuilt.isEmpty())
                global.m_128385_(kind.id(), rebuilt.stream().mapToInt(Integer::intValue).toArray());
        }
        persisted.m_128365_(PLAYER_KEY, global);
        persisted.m_128379_("bowbash_enchant_levels", true);
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }

    /** Pushes this player's whole global tree to their client — join, respawn, and after every unlock. */
    public static void sync(ServerPlayer player) {
        // The payload is indexed by Kind ordinal, and the client reads it back the same way. Both
        // sides must therefore declare the Kind constants in the same order.
        int[][] nodes = new int[SkillTree.Kind.values().length][];
        for (SkillTree.Kind kind : SkillTree.Kind.values())
            nodes[kind.ordinal()] = globalNodes(player, kind);
        BowbashMod.PACKET_HANDLER.send(
                PacketDistributor.PLAYER.with(() -> player),
                new SkillSyncMessage(nodes));
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The migration runs before the sync, so the client receives the expanded levels.
            grandfatherLevels(player);
            sync(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sync(player);
    }

    /** A held item's skill tree, or null when it has none. */
    @Nullable
    public static SkillTree.Kind heldKind(Player player) {
        // The held item is the main-hand stack.
        return SkillTree.kindOf(player.m_21205_());
    }

    /** Client → server: spend levels on a node in the open skill screen's item. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SkillUnlockMessage(int index) {
        public static void encode(SkillUnlockMessage message, FriendlyByteBuf buffer) {
            // The index is written as a varint, and decode reads it back the same way.
            buffer.m_130130_(message.index);
        }

        public static SkillUnlockMessage decode(FriendlyByteBuf buffer) {
            return new SkillUnlockMessage(buffer.m_130242_());
        }

        public static void handle(SkillUnlockMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            // The work is queued so that player and item changes happen on the server thread, not
            // the network thread.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // The item is taken from slot 0 of the server's open menu, and the client sends
                // only an index. The index is range-checked in unlock through available.
                if (player != null && player.f_36096_ instanceof DummyGuiMenu menu && unlock(player, menu.m_38853_(0).m_7993_(), message.index)) {
                    menu.m_38946_();
                }
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SkillUnlockMessage.class, SkillUnlockMessage::encode, SkillUnlockMessage::decode, SkillUnlockMessage::handle);
        }
    }

    /** Client → server: spend mastery levels on a global node in the open skill screen's item. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record MasteryUnlockMessage(int index) {
        public static void encode(MasteryUnlockMessage message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.index);
        }

        public static MasteryUnlockMessage decode(FriendlyByteBuf buffer) {
            return new MasteryUnlockMessage(buffer.m_130242_());
        }

        public static void handle(MasteryUnlockMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null && player.f_36096_ instanceof DummyGuiMenu menu
                        && unlockOnMastery(player, menu.m_38853_(0).m_7993_(), message.index))
                    menu.m_38946_();
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(MasteryUnlockMessage.class, MasteryUnlockMessage::encode,
                    MasteryUnlockMessage::decode, MasteryUnlockMessage::handle);
        }
    }

    /** Client → server: refund the open skill screen's item — strip every chosen node and hand
     *  the levels back. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SkillRefundMessage() {
        public static void encode(SkillRefundMessage message, FriendlyByteBuf buffer) {
        }

        public static SkillRefundMessage decode(FriendlyByteBuf buffer) {
            return new SkillRefundMessage();
        }

        public static void handle(SkillRefundMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null && player.f_36096_ instanceof DummyGuiMenu menu
                        && refund(player, menu.m_38853_(0).m_7993_()))
                    menu.m_38946_();
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SkillRefundMessage.class, SkillRefundMessage::encode,
                    SkillRefundMessage::decode, SkillRefundMessage::handle);
        }
    }

    /** Client → server: buy every affordable node for the open skill screen's item. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record BuyAllMessage() {
        public static void encode(BuyAllMessage message, FriendlyByteBuf buffer) {
        }

        public static BuyAllMessage decode(FriendlyByteBuf buffer) {
            return new BuyAllMessage();
        }

        public static void handle(BuyAllMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null && player.f_36096_ instanceof DummyGuiMenu menu) {
                    // The menu is refreshed even when nothing was bought.
                    buyAll(player, menu.m_38853_(0).m_7993_());
                    menu.m_38946_();
                }
            });
            context.setPacketHandled(true);
        }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(BuyAllMessage.class, BuyAllMessage::encode,
                    BuyAllMessage::decode, BuyAllMessage::handle);
        }
    }

    /** Server → client: the full set of global skill nodes for a player. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public record SkillSyncMessage(int[][] nodes) {
        public static void encode(SkillSyncMessage message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.nodes.length);
            for (int[] kind : message.nodes)
                buffer.m_130089_(kind);
        }

        public static SkillSyncMessage decode(FriendlyByteBuf buffer) {
            // The kind count is capped at 64 and each array at 1024 entries, so a packet cannot
            // make the client allocate without bound. Arrays for kinds that do not exist on this
            // side are dropped in handle.
            int[][] nodes = new int[Math.min(buffer.m_130242_(), 64)][];
            for (int i = 0; i < nodes.length; i++)
                nodes[i] = buffer.m_130116_(1024);
            return new SkillSyncMessage(nodes);
    }

    public static void handle(SkillSyncMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Kinds missing from a shorter payload keep their previous cached array and are not
            // cleared.
            for (SkillTree.Kind kind : SkillTree.Kind.values())
                if (kind.ordinal() < message.nodes.length)
                    CLIENT_GLOBAL.put(kind, message.nodes[kind.ordinal()]);
        });
        context.setPacketHandled(true);
    }

        @SubscribeEvent
        public static void registerMessage(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SkillSyncMessage.class, SkillSyncMessage::encode, SkillSyncMessage::decode, SkillSyncMessage::handle);
        }
    }
}
