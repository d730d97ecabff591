package net.mcreator.bowbash.item;

import java.util.function.Consumer;

import net.mcreator.bowbash.client.ThirdPersonSwing;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/** A longer one-handed blade; the swing code tells it apart by type. */
public class LongswordItem extends SwordItem {

    public LongswordItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super(tier, attackDamage, attackSpeed, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(ThirdPersonSwing.extensions());
    }

    /**
     * Registers the mod's melee weapons for each vanilla tier: <code>bowbash:&lt;tier&gt;_longsword</code>,
     * <code>_dagger</code>, <code>_zweihander</code>, <code>_waraxe</code> and <code>_throwing_axe</code>.
     * The tier gives durability, damage bonus and enchantability; each kind adds its own damage and
     * speed offsets on top.
     */
    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {

        private static final Tiers[] TIERS = {Tiers.WOOD, Tiers.STONE, Tiers.IRON, Tiers.GOLD, Tiers.DIAMOND,
                Tiers.NETHERITE};

        /** The id prefix LootExtras uses: "wooden" for WOOD, "gold" for GOLD. */
        private static String id(Tiers tier) {
            return switch (tier) {
                case WOOD -> "wooden";
                case STONE -> "stone";
                case IRON -> "iron";
                case GOLD -> "gold";
                case DIAMOND -> "diamond";
                case NETHERITE -> "netherite";
            };
        }

        @SubscribeEvent
        public static void register(RegisterEvent event) {
            event.register(ForgeRegistries.Keys.ITEMS, helper -> {
                for (Tiers tier : TIERS) {
                    Item.Properties properties = new Item.Properties();
                    // Only netherite survives lava and fire.
                    if (tier == Tiers.NETHERITE) properties = properties.m_41486_();
                    String id = id(tier);
                    helper.register(new ResourceLocation("bowbash", id + "_longsword"),
                            new LongswordItem(tier, 4, -2.6f, properties));
                    helper.register(new ResourceLocation("bowbash", id + "_dagger"),
                            new DaggerItem(tier, 1, -1.6f, properties));
                    helper.register(new ResourceLocation("bowbash", id + "_zweihander"),
                            new ZweihanderItem(tier, 6, -3.0f, properties));
                    helper.register(new ResourceLocation("bowbash", id + "_waraxe"),
                            new WaraxeItem(tier, 7, -3.1f, properties));
                    helper.register(new ResourceLocation("bowbash", id + "_throwing_axe"),
                            new ThrowingAxeItem(tier, 4.0f, -2.8f, properties));
                }
            });
        }
    }
}
