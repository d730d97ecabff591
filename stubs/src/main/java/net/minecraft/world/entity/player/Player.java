// Stand-in for Minecraft's Player (1.20.1): inventory, abilities, food, experience, the melee attack with Forge's
// AttackEntityEvent and CriticalHitEvent, and Forge's PlayerTickEvent around each tick.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.OptionalInt;
import java.util.UUID;

import javax.annotation.Nullable;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.CriticalHitEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Player extends LivingEntity {
    /** The persistent-data key whose compound survives death (Forge). */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    /** abilities */
    protected final Abilities f_36077_ = new Abilities();
    protected FoodData foodData = new FoodData();
    /** inventoryMenu */
    public final AbstractContainerMenu f_36095_;
    /** containerMenu: the open menu (the inventory menu when none) */
    public AbstractContainerMenu f_36096_;
    /** experienceLevel */
    public int f_36078_;
    /** totalExperience */
    public int f_36079_;
    /** experienceProgress */
    public float f_36080_;
    protected int enchantmentSeed;
    private HumanoidArm mainArm = HumanoidArm.RIGHT;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.gameProfile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        this.uuid = gameProfile.getId();
        this.enchantmentSeed = random.m_188502_();
        this.f_36095_ = new InventoryMenu(this);
        this.f_36096_ = f_36095_;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getScoreboardName */
    public String m_6302_() {
        return gameProfile.getName();
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return f_36077_;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** isCreative */
    public abstract boolean m_7500_();

    /** isSpectator */
    @Override
    public abstract boolean m_5833_();

    /** canUseGameMasterBlocks */
    public boolean m_36337_() {
        return f_36077_.f_35937_ && m_20310_(2);
    }

    /** getEyeHeight */
    @Override
    public float m_20192_() {
        return 1.62F;
    }

    /** getMainArm */
    @Override
    public HumanoidArm m_5737_() {
        return mainArm;
    }

    // ---- equipment through the inventory ----

    /** getItemBySlot */
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }

    /** setItemSlot */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    /** drop: a stack thrown from the eyes, picked up again after 2 seconds */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3));
        if (!m_9236_().m_5776_()) m_9236_().m_7967_(item);
        return item;
    }

    /** openMenu: only a server player opens menus */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** closeContainer */
    public void m_6915_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    // ---- experience and food ----

    /** giveExperiencePoints: fills the bar, levels up and down */
    public void m_6756_(int amount) {
        f_36080_ += (float) amount / m_36323_();
        f_36079_ = Math.max(0, Math.min(f_36079_ + amount, Integer.MAX_VALUE));
        while (f_36080_ < 0.0F) {
            float points = f_36080_ * m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                f_36080_ = 1.0F + points / m_36323_();
            } else {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            m_6749_(1);
            f_36080_ /= m_36323_();
        }
    }

    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
    }

    /** getXpNeededForNextLevel */
    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** getEnchantmentSeed */
    public int m_36322_() {
        return enchantmentSeed;
    }

    /** onEnchantmentPerformed: pays the levels and rolls a new enchantment seed */
    public void m_7408_(ItemStack stack, int levels) {
        f_36078_ -= levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
        enchantmentSeed = random.m_188502_();
    }

    /** getExperienceReward */
    @Override
    public int m_213860_() {
        return Math.min(f_36078_ * 7, 100);
    }

    /** causeFoodExhaustion */
    public void m_36399_(float exhaustion) {
        if (!f_36077_.f_35934_ && !m_9236_().m_5776_()) foodData.m_38703_(exhaustion);
    }

    /** eat: the food's nutrition and saturation go to the food data */
    @Override
    public ItemStack m_5584_(Level level, ItemStack food) {
        foodData.m_38712_(food.m_41720_(), food, this);
        return super.m_5584_(level, food);
    }

    // ---- hurt and attack ----

    /** isInvulnerableTo */
    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || f_36077_.f_35934_ && !source.m_269533_(DamageTypeTags.f_268738_);
    }

    /** hurt: Forge posts LivingAttackEvent for players before their own checks; an invulnerable player takes nothing */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_21224_() || amount == 0.0F || m_9236_().m_5776_()) return false;
        return hurtAfterAttackEvent(source, amount);
    }

    /** getAttackStrengthScale: how recharged the attack is, 0 to 1 */
    public float m_36403_(float partialTick) {
        return Math.max(0.0F, Math.min(1.0F, (f_20922_ + partialTick) / m_36333_()));
    }

    /** getCurrentItemAttackStrengthDelay: ticks for a full recharge */
    public float m_36333_() {
        return (float) (1.0 / m_21133_(Attributes.f_22283_) * 20.0);
    }

    /** resetAttackStrengthTicker */
    public void m_36334_() {
        f_20922_ = 0;
    }

    /**
     * attack: AttackEntityEvent (cancel: nothing happens); damage from ATTACK_DAMAGE scaled by the recharge, plus the
     * Sharpness/Smite bonus; the game's critical-hit condition offered to CriticalHitEvent (ALLOW forces, DENY
     * prevents, DEFAULT keeps it) whose modifier multiplies the damage; the hit as playerAttack damage; then knockback,
     * Fire Aspect, the weapon's wear and the hunger cost.
     */
    public void m_5706_(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this, target))) return;
        if (!target.m_6097_()) return;
        refreshEquipmentModifiers();
        ItemStack weapon = m_21205_();
        float damage = (float) m_21133_(Attributes.f_22281_);
        float bonus = enchantmentDamageBonus(weapon, target instanceof LivingEntity living ? living.m_6336_() : MobType.f_21640_);
        float strength = m_36403_(0.5F);
        damage *= 0.2F + strength * strength * 0.8F;
        bonus *= strength;
        m_36334_();
        if (damage <= 0.0F && bonus <= 0.0F) return;
        boolean strong = strength > 0.9F;
        int knockback = (int) m_21133_(Attributes.f_22282_) + EnchantmentHelper.m_44843_(Enchantments.f_44980_, weapon);
        if (m_20142_() && strong) knockback++;
        boolean crit = strong && f_19789_ > 0.0F && !m_20096_() && !m_6147_() && !m_20069_()
                && !m_21023_(MobEffects.f_19610_) && !m_20159_() && target instanceof LivingEntity && !m_20142_();
        CriticalHitEvent critEvent = new CriticalHitEvent(this, target, crit ? 1.5F : 1.0F, crit);
        MinecraftForge.EVENT_BUS.post(critEvent);
        crit = critEvent.getResult() == Event.Result.ALLOW || crit && critEvent.getResult() == Event.Result.DEFAULT;
        if (crit) damage *= critEvent.getDamageModifier();
        damage += bonus;
        int fireAspect = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
        boolean lit = false;
        if (target instanceof LivingEntity && fireAspect > 0 && !target.m_6060_()) {
            lit = true;
            target.m_20254_(1);
        }
        if (!target.m_6469_(m_269291_().m_269075_(this), damage)) {
            if (lit) target.m_20095_();
            return;
        }
        if (knockback > 0) {
            float yaw = m_146908_() * ((float) Math.PI / 180F);
            if (target instanceof LivingEntity living) living.m_147240_(knockback * 0.5F, Math.sin(yaw), -Math.cos(yaw));
            else target.m_5997_(-Math.sin(yaw) * knockback * 0.5F, 0.1, Math.cos(yaw) * knockback * 0.5F);
            m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            m_6858_(false);
        }
        if (target instanceof LivingEntity living && !m_9236_().m_5776_() && !weapon.m_41619_()) {
            weapon.m_41640_(living, this);
            if (weapon.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        if (fireAspect > 0) target.m_20254_(fireAspect * 4);
        m_36399_(0.1F);
    }

    /** The damage enchantments' bonus against a kind of creature (Sharpness, Smite). */
    private static float enchantmentDamageBonus(ItemStack weapon, MobType type) {
        float bonus = 0.0F;
        int sharpness = EnchantmentHelper.m_44843_(Enchantments.f_44977_, weapon);
        if (sharpness > 0) bonus += 0.5F * sharpness + 0.5F;
        int smite = EnchantmentHelper.m_44843_(Enchantments.f_44978_, weapon);
        if (smite > 0 && type == MobType.f_21641_) bonus += 2.5F * smite;
        return bonus;
    }

    // ---- messages ----

    /** displayClientMessage: chat, or the action bar when {@code overlay} (the stand-in shows neither) */
    public void m_5661_(Component message, boolean overlay) {
    }

    // ---- ticking ----

    /** tick: Forge's PlayerTickEvent START, the living tick, attack recharge, food, pick-ups, PlayerTickEvent END */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        f_20922_++;
        if (!m_9236_().m_5776_()) {
            foodData.m_38710_(this);
            if (m_6084_()) pickUpItems();
            if (f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Items lying within reach go into the inventory once their pick-up delay is over. */
    private void pickUpItems() {
        for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82377_(1.0, 0.5, 1.0), e -> !e.m_32063_())) {
            ItemStack stack = item.m_32055_();
            if (inventory.m_36054_(stack) && stack.m_41619_()) item.m_146870_();
        }
    }

    /** The inventory menu every player has open when nothing else is. */
    private static final class InventoryMenu extends AbstractContainerMenu {
        InventoryMenu(Player player) {
            super(null, 0);
        }

        /** stillValid */
        @Override
        public boolean m_6875_(Player player) {
            return true;
        }

        /** quickMoveStack */
        @Override
        public ItemStack m_7648_(Player player, int index) {
            return ItemStack.f_41583_;
        }
    }
}
