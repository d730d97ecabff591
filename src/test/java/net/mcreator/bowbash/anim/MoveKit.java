package net.mcreator.bowbash.anim;

import java.util.function.Consumer;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.Features;
import net.mcreator.bowbash.sword.SwingHits;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;

/** What the custom-move tests share: a slot written onto the weapon, a sturdy target, a swing batch from the client. */
final class MoveKit {
    private MoveKit() {
    }

    /** Every slot open (MASTERY switched off from the client, as the features screen does). */
    static void allSlotsOpen() {
        BowbashMod.PACKET_HANDLER.sendToServer(new Features.SetMessage(Features.Feature.MASTERY.ordinal(), false));
    }

    /** The starter move, edited, saved into the slot and applied (BowbashAnims.Slot<n>.{Anim, Applied}). */
    static CustomAnim slot(ItemStack weapon, int slot, boolean applied, Consumer<CustomAnim> edit) {
        CustomAnim anim = CustomAnim.starter();
        edit.accept(anim);
        CompoundTag entry = new CompoundTag();
        entry.m_128365_("Anim", anim.save());
        entry.m_128379_("Applied", applied);
        weapon.m_41698_("BowbashAnims").m_128365_("Slot" + slot, entry);
        return anim;
    }

    /** An entity of this type with this much health, dz blocks in front of a player facing +z. */
    static <T extends LivingEntity> T target(ServerPlayer player, EntityType<T> type, double health, double dz) {
        T target = type.m_20615_(player.m_9236_());
        target.m_21051_(Attributes.f_22276_).m_22100_(health);
        target.m_21153_((float) health);
        target.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_() + dz);
        player.m_9236_().m_7967_(target);
        return target;
    }

    /** The client reports one swing batch. */
    static void swing(LivingEntity target, byte kind, boolean offhand) {
        BowbashMod.PACKET_HANDLER.sendToServer(new SwingHits.SwingHitMessage(new int[]{target.m_19879_()}, offhand, kind, 1F));
    }
}
