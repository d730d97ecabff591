package net.mcreator.bowbash.anim;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.armor.Gauntlets;
import net.mcreator.bowbash.item.LongswordItem;
import net.mcreator.bowbash.item.ZweihanderItem;
import net.mcreator.bowbash.mastery.WeaponExp;
import net.mcreator.bowbash.sword.SwingHits;
import net.mcreator.bowbash.world.inventory.DummyGuiMenu;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/*
 * The three custom animation slots a weapon can hold. How many slots are open scales with the
 * wielder's mastery rank; each slot's animation is turned on for a mastery XP fee. The same
 * NBT compound also stores the weapon's augment templates (bonus and drawback pairs).
 */
@Mod.EventBusSubscriber(modid = "bowbash")
public final class AnimSlots {

    private AnimSlots() {
    }

    /** The server-side gate for everything: the Custom Animations feature toggle. */
    public static boolean on() {
        return Features.on(Features.Feature.CUSTOM_ANIMATIONS);
    }

    /**
     * RANK_FOR_SLOT must hold at least MAX_SLOTS entries, because masterySlots indexes it from 0
     * up to MAX_SLOTS - 1.
     */
    public static final int MAX_SLOTS = 3;
    /** Mastery XP to apply an animation to a slot. */
    public static final int APPLY_COST = 5;
    /** NBT sub-compound holding slot and augment data. */
    private static final String TAG = "BowbashAnims";

    /** {@code true} if this weapon can hold custom animation slots: anything that swings like a
     *  sword, or any gauntlet. */
    public static boolean supports(ItemStack weapon) {
        return !weapon.m_41619_()
                && (SwingHits.swingsLikeSword(weapon) || Gauntlets.tierOf(weapon) != null);
    }

    /**
     * Returns null when the weapon has no slot or augment data yet; only slotTag and writeAugments
     * create the sub-compound.
     */
    public static @Nullable CompoundTag dataOf(ItemStack weapon) {
        return weapon.m_41737_(TAG);
    }

    /** Mastery rank needed to open each slot. */
    public static final int[] RANK_FOR_SLOT = {3, 4, 5};

    /** The applied templates on a weapon, in order: each is [Bonus effect id, Drawback effect id]. New data is the {@code Augments} list;
     *  the older single-template layout is read transparently. */
    public static java.util.List<String[]> augments(ItemStack weapon) {
        java.util.List<String[]> out = new java.util.ArrayList<>();
        CompoundTag data = weapon.m_41737_(TAG);
        if (data == null) return out;
        // The Augments list is used whenever it is present. The flag-style layout is read only
        // without it, as one pair whose missing bonus falls back to the old id and whose missing
        // drawback becomes "legacy:" plus that id.
        if (data.m_128441_("Augments")) {
            ListTag list = data.m_128437_("Augments", Tag.TAG_COMPOUND);
            // Reading stops at MAX_SLOTS, so entries past the third in a longer stored list are
            // ignored.
            for (int i = 0; i < list.size() && i < MAX_SLOTS; i++)
                out.add(new String[]{list.m_128728_(i).m_128461_("Bonus"), list.m_128728_(i).m_128461_("Drawback")});
        } else if (data.m_128471_("Template")) {
            String old = data.m_128461_("Augment");
            out.add(new String[]{data.m_128441_("AugmentBonus") ? data.m_128461_("AugmentBonus") : old,
                    data.m_128441_("AugmentDrawback") ? data.m_128461_("AugmentDrawback") : "legacy:" + old});
        }
        return out;
    }

    private static void writeAugments(ItemStack weapon, java.util.List<String[]> list) {
        CompoundTag data = weapon.m_41698_(TAG);
        // The old keys go on every write. Otherwise removing the last template would delete
        // Augments, and the next read would fall back to the old single template.
        for (String legacy : new String[]{"Template", "Augment", "AugmentBonus", "AugmentDrawback"}) data.m_128473_(legacy);
        ListTag out = new ListTag();
        for (String[] pair : list) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Bonus", pair[0]);
            t.m_128359_("Drawback", pair[1]);
            out.add(t);
        }
        // An empty list drops the key, so the weapon then reads as holding no templates.
        if (out.isEmpty()) data.m_128473_("Augments");
        else data.m_128365_("Augments", out);
    }

    /** Add one template (a Bonus/Drawback effect-id pair) to the weapon; no-op at capacity. */
    public static void addTemplate(ItemStack weapon, String bonusId, String drawbackId) {
        // At capacity this returns without any signal, so a caller that needs to tell the player
        // must check templates() first.
        java.util.List<String[]> list = augments(weapon);
        if (list.size() < MAX_SLOTS) {
            list.add(new String[]{bonusId, drawbackId});
            writeAugments(weapon, list);
        }
    }

    /** Strip the last (most recently applied) template. */
    public static void removeTemplate(ItemStack weapon) {
        java.util.List<String[]> list = augments(weapon);
        if (!list.isEmpty()) {
            list.remove(list.size() - 1);
            writeAugments(weapon, list);
        }
    }

    /** How many templates the weapon holds. */
    public static int templates(ItemStack weapon) {
        return augments(weapon).size();
    }

    public static boolean hasTemplate(ItemStack weapon) {
        return templates(weapon) > 0;
    }

    /** How many of the 3 slots this player can use on this weapon, by mastery rank (0 = not trained). */
    public static int masterySlots(Player player, ItemStack weapon) {
        WeaponExp.WeaponType type = WeaponExp.WeaponType.of(weapon);
        // The master switch: with mastery off, everyone gets every slot.
        if (!Features.on(Features.Feature.MASTERY)) return MAX_SLOTS;
        if (type == null) return 0;
        int rank = WeaponExp.masteryRank(player, type);
        // Slots open in order and counting stops at the first unmet rank, so RANK_FOR_SLOT must
        // not decrease. With {3, 4, 5}, rank 4 gives 2 slots and rank 2 gives 0.
        int slots = 0;
        while (slots < MAX_SLOTS && rank >= RANK_FOR_SLOT[slots]) slots++;
        return slots;
    }

    /** How many of the 3 slots this player can use on this weapon: mastery-gated, shut off by the feature flag. */
    public static int slots(Player player, ItemStack weapon) {
        return supports(weapon) && on() ? masterySlots(player, weapon) : 0;
    }

    /*
     *  Slot storage. NBT, on a "BowbashAnims" sub-compound of the weapon:
     *  Slot0/Slot1/Slot2: { Anim: (CustomAnim), Applied: bool }.
     */

    /** The designed animation in a slot, or null if empty. */
    public static @Nullable CustomAnim anim(ItemStack weapon, int slot) {
        CompoundTag data = weapon.m_41737_(TAG);
        if (data == null || slot < 0 || slot >= MAX_SLOTS || !data.m_128441_("Slot" + slot)) return null;
        CompoundTag entry = data.m_128469_("Slot" + slot);
        return entry.m_128441_("Anim") ? CustomAnim.load(entry.m_128469_("Anim")) : null;
    }

    /** Is the animation in this slot turned on? */
    public static boolean applied(ItemStack weapon, int slot) {
        CompoundTag data = weapon.m_41737_(TAG);
        // No bounds check here: a missing SlotN reads as an empty compound, so it counts as not
        // applied.
        return data != null && data.m_128469_("Slot" + slot).m_128471_("Applied");
    }

    /** The animation driving this slot's key right now: programmed, on, and within mastery capacity — or null. */
    public static @Nullable CustomAnim active(Player player, ItemStack weapon, int slot) {
        // Checking against slots() rather than MAX_SLOTS keeps a stored slot but silences it once
        // the rank drops or a feature switch turns off. A negative slot passes this check and
        // falls to applied(), which finds nothing.
        if (slot >= slots(player, weapon) || !applied(weapon, slot)) return null;
        return anim(weapon, slot);
    }

    /** Write access for save/apply (server side); creates the compound on demand. */
    private static CompoundTag slotTag(ItemStack weapon, int slot) {
        CompoundTag data = weapon.m_41698_(TAG);
        if (!data.m_128441_("Slot" + slot)) data.m_128365_("Slot" + slot, new CompoundTag());
        return data.m_128469_("Slot" + slot);
    }

    /** Zweihanders, longswords, axes and tridents hit harder, so they draw a higher damage cap. */
    public static boolean heavy(ItemStack weapon) {
        return weapon.m_41720_() instanceof ZweihanderItem || weapon.m_41720_() instanceof LongswordItem
                || weapon.m_41720_() instanceof AxeItem || weapon.m_41720_() instanceof TridentItem;
    }

    /** The weapon in the dummy menu's first slot while that menu is open, or null. */
    private static @Nullable ItemStack dummyWeapon(ServerPlayer player) {
        // Only the weapon in an open dummy menu can be edited. With any other menu this gives
        // null, and both messages below do nothing.
        return player.f_36096_ instanceof DummyGuiMenu menu ? menu.m_38853_(0).m_7993_() : null;
    }

    /** First key kind used by custom slot moves. */
    public static final byte KIND_BASE = 7;

    /** The active animation a key kind maps to, or null. */
    public static @Nullable CustomAnim forKind(Player player, ItemStack weapon, byte kind) {
        // Kinds 7, 8 and 9 map to slots 0, 1 and 2; every other kind gives null.
        int slot = kind - KIND_BASE;
        return slot >= 0 && slot < MAX_SLOTS ? active(player, weapon, slot) : null;
    }

    /** Per-hit damage cap while a custom swing's hits are in flight. */
    public static final float LIGHT_CAP = 96.0F;
    public static final float HEAVY_CAP = 128.0F;

    /**
     * These fields are static, so while set they apply to every hit the server handles; -1 means
     * no cap. Every beginHits needs a matching endHits, or the cap, quiet enchants and knockback
     * drop stay on for all later hits.
     */
    private static float activeCap = -1.0F;
    private static boolean quietEnchants;
    private static boolean ownKnockback;

    public static void beginHits(ItemStack weapon, CustomAnim anim) {
        activeCap = heavy(weapon) ? HEAVY_CAP : LIGHT_CAP;
        quietEnchants = !anim.enchantEffects;
        ownKnockback = anim.knockbackPower > 0.0F;
    }

    public static void endHits() {
        activeCap = -1.0F;
        quietEnchants = false;
        ownKnockback = false;
    }

    /**
     * While the move pushes with its own knockback, the usual hit knockback is dropped on the
     * server.
     */
    @SubscribeEvent
    public static void dropUsualKnockback(LivingKnockBackEvent event) {
        // While the flag is set this cancels every knockback event on the server, not just the
        // move's target. Client-side events pass untouched.
        if (ownKnockback && !event.getEntity().m_9236_().m_5776_()) event.setCanceled(true);
    }

    /** {@code true} while a move's hits are in flight and it asked for quiet hits. */
    public static boolean enchantsSuppressed() {
        return quietEnchants;
    }

    /** Fixed knockback vector for a move's hit. */
    public static void knockback(Player player, Entity entity, CustomAnim anim) {
        if (anim.knockbackPower > 0.0F && entity instanceof LivingEntity living && living.m_6084_()) {
            // The angles are converted from degrees to radians, and knockbackYaw is an offset from
            // the player's facing.
            float yaw = (player.m_146908_() + anim.knockbackYaw) * ((float) Math.PI / 180F);
            float pitch = anim.knockbackPitch * ((float) Math.PI / 180F);
            // Knockback resistance scales the whole push.
            double resist = 1.0D - living.m_21133_(Attributes.f_22278_);
            // This is a unit direction, and a positive knockbackPitch points it upward. Its length
            // is 0.5 × power × (1 − resistance), floored at 0, so power 2 against resistance 0.25
            // pushes 0.75.
            Vec3 push = new Vec3(
                    -Mth.m_14031_(yaw) * Mth.m_14089_(pitch), Mth.m_14031_(pitch), Mth.m_14089_(yaw) * Mth.m_14089_(pitch))
                    .m_82490_(0.5D * anim.knockbackPower * Math.max(0.0D, resist));
            // Existing motion is halved, not replaced, before the push is added.
            living.m_20256_(living.m_20184_().m_82490_(0.5D).m_82549_(push));
            // This marks the entity so its new motion is sent to clients.
            living.f_19864_ = true;
        }
    }

    /** Caps the damage of each hit while a custom swing's hits are in flight. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void capDamage(LivingHurtEvent event) {
        // Lowest priority lets the cap see the amount after other listeners have changed it. A 150
        // hit from a light weapon lands as 96, and one from a heavy weapon lands as 128.
        if (activeCap > 0.0F && event.getAmount() > activeCap) event.setAmount(activeCap);
    }

    /* client → server: save a slot (anim NBT), or apply / clear it */
    public record SaveMessage(int slot, CompoundTag anim) {
        public static void encode(SaveMessage m, FriendlyByteBuf buf) {
            // The slot is written as a var-int and then the NBT, and decode must read them in the
            // same order.
            buf.m_130130_(m.slot);
            buf.m_130079_(m.anim);
        }

        public static SaveMessage decode(FriendlyByteBuf buf) {
            int slot = buf.m_130242_();
            CompoundTag nbt = buf.m_130260_();
            // A null compound becomes an empty one, so CustomAnim.load always receives a tag.
            return new SaveMessage(slot, nbt == null ? new CompoundTag() : nbt);
        }

        public static void handle(SaveMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            // The work runs on the server thread because it changes the player's open menu and
            // item.
            c.enqueueWork(() -> {
                ServerPlayer player = c.getSender();
                ItemStack weapon = player == null ? null : dummyWeapon(player);
                // The slot sent by the client is rechecked here against the sender's own mastery
                // slots.
                if (weapon == null || m.slot < 0 || m.slot >= slots(player, weapon)) return;
                // Program (or re-save) the motion. Editing withdraws the slot until paid again.
                CustomAnim anim = CustomAnim.load(m.anim);
                CompoundTag slot = slotTag(weapon, m.slot);
                slot.m_128365_("Anim", anim.save());
                slot.m_128379_("Applied", false);
            });
            c.setPacketHandled(true);
        }
    }

    public record ApplyMessage(int slot, boolean clear) {
        public static void encode(ApplyMessage m, FriendlyByteBuf buf) {
            buf.m_130130_(m.slot);
            buf.writeBoolean(m.clear);
        }

        public static ApplyMessage decode(FriendlyByteBuf buf) {
            return new ApplyMessage(buf.m_130242_(), buf.readBoolean());
        }

        public static void handle(ApplyMessage m, Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            c.enqueueWork(() -> {
                ServerPlayer player = c.getSender();
                ItemStack weapon = player == null ? null : dummyWeapon(player);
                if (weapon == null || m.slot < 0 || m.slot >= slots(player, weapon)) return;
                if (m.clear) {
                    // Clearing needs no valid animation, works on applied slots too, and refunds
                    // nothing.
                    weapon.m_41698_(TAG).m_128473_("Slot" + m.slot);
                    // Clearing a slot also drops its key choice.
                    weapon.m_41698_("BowbashChoices").m_128473_("Custom" + m.slot);
                    return;
                }
                CustomAnim anim = anim(weapon, m.slot);
                WeaponExp.WeaponType type = WeaponExp.WeaponType.of(weapon);
                // An already-applied slot is refused, so the fee is never charged twice for the
                // same motion.
                if (anim == null || !anim.valid() || type == null || applied(weapon, m.slot)) return;
                // Affordability is checked before spending, so a player who is short loses
                // nothing.
                if (!WeaponExp.canAfford(player, type, APPLY_COST)) return;
                // Applying costs mastery XP.
                WeaponExp.spend(player, type, APPLY_COST);
                slotTag(weapon, m.slot).m_128379_("Applied", true);
                player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12471_,
                        SoundSource.PLAYERS, 0.8f, 1.1f);
            });
            c.setPacketHandled(true);
        }
    }

    /** Message registration on the MOD bus. */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class AnimSlotMessages {
        @SubscribeEvent
        public static void registerMessages(FMLCommonSetupEvent event) {
            BowbashMod.addNetworkMessage(SaveMessage.class,
                    SaveMessage::encode, SaveMessage::decode, SaveMessage::handle);
            BowbashMod.addNetworkMessage(ApplyMessage.class,
                    ApplyMessage::encode, ApplyMessage::decode, ApplyMessage::handle);
        }
    }
}
