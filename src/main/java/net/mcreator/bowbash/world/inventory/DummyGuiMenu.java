package net.mcreator.bowbash.world.inventory;

import java.util.function.Supplier;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.dummy.WeaponChoices;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * The weapon menu: slot 0 is the player's selected hotbar slot, so it holds the live main-hand
 * weapon on the server — the skill, animation-slot and choice handlers write straight onto the real
 * weapon — and the client's copy follows through broadcastChanges. Nothing is moved on close, so the
 * menu may stay open under AnimationsScreen and the editor. Opened by the key mapping of
 * {@code DummyGuiScreen} through {@link OpenMessage}.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
public class DummyGuiMenu extends AbstractContainerMenu {
    public static final MenuType<DummyGuiMenu> TYPE = IForgeMenuType.create((id, inventory, extra) -> new DummyGuiMenu(id, inventory));

    public DummyGuiMenu(int id, Inventory inventory) {
        super(TYPE, id);
        this.m_38897_(new Slot(inventory, inventory.f_35977_, 8, 8));
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        event.register(ForgeRegistries.Keys.MENU_TYPES,
                helper -> helper.register(new ResourceLocation(BowbashMod.MODID, "dummy_gui"), TYPE));
    }

    @SubscribeEvent
    public static void registerMessages(FMLCommonSetupEvent event) {
        BowbashMod.addNetworkMessage(OpenMessage.class, OpenMessage::encode, OpenMessage::decode, OpenMessage::handle);
        BowbashMod.addNetworkMessage(PickMessage.class, PickMessage::encode, PickMessage::decode, PickMessage::handle);
    }

    /** Client → server: open the menu on the sender's main-hand weapon (the key mapping). */
    public record OpenMessage() {
        public static void encode(OpenMessage message, FriendlyByteBuf buffer) {
        }

        public static OpenMessage decode(FriendlyByteBuf buffer) {
            return new OpenMessage();
        }

        public static void handle(OpenMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null)
                    player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new DummyGuiMenu(id, inventory),
                            Component.m_237115_("container.bowbash.dummy_gui")));
            });
            context.setPacketHandled(true);
        }
    }

    /** Client → server: a weapon-choice button ({@code WeaponChoices.Pick.buttonId}, up to 159) clicked on the menu's weapon. */
    public record PickMessage(int buttonId) {
        public static void encode(PickMessage message, FriendlyByteBuf buffer) {
            buffer.m_130130_(message.buttonId);
        }

        public static PickMessage decode(FriendlyByteBuf buffer) {
            return new PickMessage(buffer.m_130242_());
        }

        public static void handle(PickMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
            NetworkEvent.Context context = contextSupplier.get();
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null && player.f_36096_ instanceof DummyGuiMenu menu
                        && WeaponChoices.apply(menu.m_38853_(0).m_7993_(), message.buttonId, player))
                    menu.m_38946_();
            });
            context.setPacketHandled(true);
        }
    }
}
