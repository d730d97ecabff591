package net.mcreator.bowbash.world.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.List;
import java.util.function.Predicate;

import net.mcreator.bowbash.CombatKit;
import net.mcreator.bowbash.client.gui.DummyGuiScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Host;

/** What the menu tests share: a session with a weapon in hand, the menu opened by its key, buttons found and clicked. */
public final class MenuKit {
    public final Host host;
    public final ServerPlayer player;

    private MenuKit(Host host) {
        this.host = host;
        this.player = host.player;
    }

    /** A new session with this weapon in the player's main hand. */
    public static MenuKit holding(ItemStack weapon) {
        Host host = Host.start();
        CombatKit.hold(host.player, InteractionHand.MAIN_HAND, weapon);
        host.tick();
        return new MenuKit(host);
    }

    /** Presses the menu key: the client asks, the server opens the menu, the client shows its screen. */
    public DummyGuiScreen open() {
        DummyGuiScreen.OPEN_KEY.setDown(true);
        DummyGuiScreen.OPEN_KEY.setDown(false);
        host.tick(2);
        assertInstanceOf(DummyGuiMenu.class, player.f_36096_);
        return assertInstanceOf(DummyGuiScreen.class, screen());
    }

    /** The open screen after a frame (labels and states follow the weapon each frame). */
    public Screen screen() {
        host.client.renderFrame(0F);
        return host.client.f_91080_;
    }

    /** The open screen's visible buttons whose message matches. */
    public List<Button> buttons(Predicate<String> message) {
        return screen().m_6702_().stream().filter(c -> c instanceof Button b && b.f_93624_
                && message.test(b.m_6035_().getString())).map(c -> (Button) c).toList();
    }

    /** The one visible button with this message. */
    public Button button(String message) {
        List<Button> found = buttons(message::equals);
        assertEquals(1, found.size(), message);
        return found.get(0);
    }

    /** The one visible button whose tooltip starts with this text. */
    public Button tipped(String tooltip) {
        List<Button> found = buttons(m -> true).stream().filter(b -> b.m_278622_() != null
                && b.m_278622_().message().getString().startsWith(tooltip)).toList();
        assertEquals(1, found.size(), tooltip);
        return found.get(0);
    }

    /** A left click on the button's centre, then a tick. */
    public void click(Button button) {
        host.client.f_91080_.m_6375_(button.m_252754_() + button.m_5711_() / 2.0, button.m_252907_() + button.m_93694_() / 2.0, 0);
        host.tick();
    }

    /** Kills zombies with the held weapon, one blow each (5 experience a kill). */
    public void kill(int zombies) {
        for (int i = 0; i < zombies; i++) {
            Zombie zombie = CombatKit.zombie(host, 0, 1.5);
            zombie.m_21153_(1F);
            player.m_5706_(zombie);
        }
        host.tick();
    }
}
