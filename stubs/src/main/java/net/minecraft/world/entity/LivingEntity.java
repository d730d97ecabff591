// Stand-in for Minecraft's LivingEntity (1.20.1): health, attributes, effects, equipment, hurt/death/knockback/heal/fall
// with the Forge events in Forge's order, and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Health is a plain field here, not synced entity data as in the game, and none of the hurt, death
 * or effect changes below is sent to clients.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new HashMap<>();
    private final Brain<?> brain = new Brain<>();
    private float health;
    private float absorptionAmount;
    private float lastHurt;
    /** hurtTime: red-flash ticks after a hit */
    public int f_20916_;
    /** deathTime */
    public int f_20919_;
    protected boolean dead;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;

    /** yBodyRot */
    public float f_20883_;
    /** yBodyRotO */
    public float f_20884_;
    /** yHeadRot */
    public float f_20885_;
    /** yHeadRotO */
    public float f_20886_;
    /** swinging */
    public boolean f_20911_;
    /** swingingArm */
    public InteractionHand f_20912_;
    /** swingTime */
    public int f_20913_;
    /** oAttackAnim */
    public float f_20920_;
    /** attackAnim */
    public float f_20921_;
    /** attackStrengthTicker: ticks since the last attack */
    public int f_20922_;

    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    protected InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        type.baseValues().forEach((attribute, value) -> attributes.m_22146_(attribute).m_22100_(value));
        this.health = m_21233_();
    }

    // ---- attributes and health ----

    /** getAttribute */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    public float getHealth() {
        return m_21223_();
    }

    /** setHealth: kept between 0 and the maximum */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** isPickable: living things can be hit and aimed at */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    /** isAlive */
    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** getArmorValue */
    public int m_21230_() {
        return (int) Math.floor(m_21133_(Attributes.f_22284_));
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorptionAmount;
    }

    /** setAbsorptionAmount */
    public void m_7911_(float amount) {
        this.absorptionAmount = Math.max(0.0F, amount);
    }

    /** getMobType */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** getBrain */
    public Brain<?> m_6274_() {
        return brain;
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** setYBodyRot */
    public void setYBodyRot(float rot) {
        f_20883_ = rot;
    }

    /** setYHeadRot */
    public void setYHeadRot(float rot) {
        f_20885_ = rot;
    }

    /** onClimbable: no ladders in the stand-in's world */
    public boolean m_6147_() {
        return false;
    }

    /** hasLineOfSight: the stand-in's world has no walls between entities, only distance */
    public boolean m_142582_(Entity other) {
        return other.m_9236_() == m_9236_() && other.m_146892_().m_82557_(m_146892_()) < 128.0 * 128.0;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
    }

    /** setLastHurtByPlayer */
    public void m_6598_(@Nullable Player player) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerTime = 100;
    }

    /** canFreeze */
    @Override
    public boolean m_142079_() {
        // Worn leather armour does not stop freezing here, while the game's canFreeze also returns
        // false when any armour slot holds an item from the freeze-immune wearables tag.
        return !m_5833_() && super.m_142079_();
    }

    // ---- equipment ----

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    /** getArmorSlots: feet, legs, chest, head */
    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) armor.add(m_6844_(slot));
        return armor;
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack getMainHandItem() {
        return m_21205_();
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** broadcastBreakEvent: the break animation, nothing to show here */
    public void m_21166_(EquipmentSlot slot) {
    }

    /** broadcastBreakEvent */
    public void m_21190_(InteractionHand hand) {
        m_21166_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Equipment changes (collectEquipmentChanges): the attribute modifiers of a stack that left a slot are removed, those
     * of the stack now there added (through ItemStack.getAttributeModifiers, which posts ItemAttributeModifierEvent).
     */
    public void refreshEquipmentModifiers() {
        // No LivingEquipmentChangeEvent is posted here, unlike Forge, which posts one for each
        // slot whose stack changed.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (ItemStack.m_41728_(before, now)) continue;
            if (!before.m_41619_()) attributes.m_22161_(before.m_41638_(slot));
            if (!now.m_41619_()) attributes.m_22178_(now.m_41638_(slot));
            lastEquipment.put(slot, now.m_41777_());
        }
        if (health > m_21233_()) m_21153_(m_21233_());
    }

    // ---- effects ----

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    @Nullable
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance instance) {
        return m_147207_(instance, null);
    }

    /** addEffect: Forge's Applicable decides (DENY refuses, ALLOW forces, DEFAULT the game's rule), Added is posted */
    public boolean m_147207_(MobEffectInstance instance, @Nullable Entity source) {
        if (!m_7301_(instance)) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance, source));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_6385_(this, attributes, instance.m_19564_());
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (!old.m_19558_(instance)) return false;
        // Modifiers are removed here at the old amplifier, while the game removes and re-adds both
        // at the updated amplifier, which changes the health Absorption gives or takes.
        old.m_19544_().m_6386_(this, attributes, oldAmplifier);
        old.m_19544_().m_6385_(this, attributes, old.m_19564_());
        return true;
    }

    /** canBeAffected */
    public boolean m_7301_(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        return m_6336_() != MobType.f_21641_ || (instance.m_19544_() != MobEffects.f_19605_ && instance.m_19544_() != MobEffects.f_19614_);
    }

    /** removeEffect: Forge's Remove may keep it */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance instance = activeEffects.get(effect);
        if (instance == null || MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect, instance))) return false;
        activeEffects.remove(effect);
        effect.m_6386_(this, attributes, instance.m_19564_());
        return true;
    }

    /** tickEffects: each effect acts and counts down; an expired one posts Expired and leaves */
    protected void m_21217_() {
        Iterator<MobEffect> it = List.copyOf(activeEffects.keySet()).iterator();
        while (it.hasNext()) {
            MobEffect effect = it.next();
            MobEffectInstance instance = activeEffects.get(effect);
            if (instance == null) continue;
            // The update callback is empty here, while the game passes one that reapplies the
            // effect's modifiers when a hidden weaker instance takes over.
            if (!instance.m_19552_(this, () -> {})) {
                MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                activeEffects.remove(effect);
                effect.m_6386_(this, attributes, instance.m_19564_());
            }
        }
    }

    // ---- hurt, death, heal, knockback, fall ----

    /**
     * hurt, as Forge runs it: LivingAttackEvent (cancel: no hit), fire resistance, a raised shield (ShieldBlockEvent),
     * the hurt cooldown (within it only the excess over the last hit lands), actuallyHurt (LivingHurtEvent, armour,
     * resistance and protection, absorption, LivingDamageEvent, health), the knockback from the attacker, and death.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // These checks come before LivingAttackEvent here, but Forge posts the event first, so
        // there its listeners also see hits on invulnerable, dying or client-side entities.
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        return hurtAfterAttackEvent(source, amount);
    }

    /** hurt once LivingAttackEvent has passed. */
    protected boolean hurtAfterAttackEvent(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().m_5776_() || m_21224_()) return false;
        if (source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) && m_21023_(MobEffects.f_19607_)) return false;
        boolean blocked = false;
        if (amount > 0.0F && isDamageSourceBlocked(source)) {
            ShieldBlockEvent event = new ShieldBlockEvent(this, source, amount);
            if (!MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shieldTakesDamage()) hurtCurrentlyUsedShield(event.getBlockedDamage());
                amount -= event.getBlockedDamage();
                blocked = amount <= 0.0F;
            }
        }
        boolean fresh = true;
        if (invulnerableTicks() > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            setInvulnerableTicks(20);
            actuallyHurt(source, amount);
            f_20916_ = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) m_6598_(player);
        if (fresh && attacker != null && !blocked && !source.m_269533_(net.minecraft.world.damagesource.DamageTypes.tag("no_knockback"))) {
            double dx = attacker.m_20185_() - m_20185_(), dz = attacker.m_20189_() - m_20189_();
            while (dx * dx + dz * dz < 1.0E-4) {
                dx = (Math.random() - Math.random()) * 0.01;
                dz = (Math.random() - Math.random()) * 0.01;
            }
            m_147240_(0.4, dx, dz);
        }
        // No totem of undying is checked here, while in the game a held totem saves the entity
        // before die is called.
        if (m_21224_()) m_6667_(source);
        return !blocked;
    }

    private void actuallyHurt(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        float afterAbsorption = Math.max(amount - absorptionAmount, 0.0F);
        m_7911_(absorptionAmount - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        float dealt = damage.getAmount();
        if (dealt != 0.0F) {
            m_21153_(health - dealt);
            if (this instanceof Player player) player.m_36399_(source.m_19377_());
        }
    }

    /** getDamageAfterArmorAbsorb: armour and toughness, unless the damage bypasses armour */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_269533_(DamageTypes.tag("bypasses_armor"))) return amount;
        // Worn armour loses no durability here, unlike the game, which damages the armour pieces
        // before applying this reduction.
        float armor = m_21230_(), toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    /** getDamageAfterMagicAbsorb: the Resistance effect, then Protection on the worn armour */
    protected float m_6515_(DamageSource source, float amount) {
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null && !source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_))
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        if (amount <= 0.0F || source.m_269533_(net.minecraft.tags.DamageTypeTags.f_268738_)) return amount;
        int protection = 0;
        // Only plain Protection counts here, while the game sums every protection enchantment's
        // value for the source, so fire, blast and projectile protection and feather falling
        // reduce damage there but not here.
        for (ItemStack piece : m_6168_()) protection += EnchantmentHelper.m_44843_(Enchantments.f_44965_, piece);
        if (protection > 0) amount *= 1.0F - Math.min(protection, 20) / 25.0F;
        return amount;
    }

    /** isDamageSourceBlocked: a raised shield facing where the hit comes from */
    public boolean isDamageSourceBlocked(DamageSource source) {
        Entity direct = source.m_7640_();
        if (direct instanceof AbstractArrow arrow && arrow.m_36796_() > 0) return false;
        if (!m_21254_() || source.m_269533_(DamageTypes.tag("bypasses_shield"))) return false;
        Vec3 from = source.m_7270_();
        if (from == null) return false;
        Vec3 look = m_20154_();
        Vec3 toSource = from.m_82546_(m_20182_());
        toSource = new Vec3(toSource.f_82479_, 0.0, toSource.f_82481_).m_82541_();
        return toSource.m_82526_(look) > 0.0;
    }

    /** hurtCurrentlyUsedShield: a block of 3 or more costs the shield 1 + the damage */
    protected void hurtCurrentlyUsedShield(float damage) {
        // Any living entity's shield wears here, while in the game the base method does nothing
        // and only Player overrides it.
        if (damage >= 3.0F && !useItem.m_41619_()) {
            InteractionHand hand = usedHand;
            useItem.m_41622_(1 + (int) Math.floor(damage), this, who -> who.m_21190_(hand));
            if (useItem.m_41619_()) m_5810_();
        }
    }

    /** die: LivingDeathEvent (cancel: stays alive at 0 health), then the kill credit and the experience drop */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        // No loot, equipment or LivingDropsEvent comes out of a death here, unlike the game's die.
        if (!m_9236_().m_5776_()) dropExperience();
    }

    /** dropExperience: after a player's hit, the reward passes LivingExperienceDropEvent and goes to that player */
    protected void dropExperience() {
        if (lastHurtByPlayer == null || lastHurtByPlayerTime <= 0) return;
        LivingExperienceDropEvent event = new LivingExperienceDropEvent(this, lastHurtByPlayer, m_213860_());
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        // The experience is added to the player directly here, while the game spawns experience
        // orbs at the entity's position instead.
        if (event.getDroppedExperience() > 0) lastHurtByPlayer.m_6756_(event.getDroppedExperience());
    }

    /** getExperienceReward */
    public int m_213860_() {
        return 0;
    }

    /** heal: LivingHealEvent may change or cancel the amount */
    public void m_5634_(float amount) {
        LivingHealEvent event = new LivingHealEvent(this, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        amount = event.getAmount();
        if (amount > 0.0F && health > 0.0F) m_21153_(health + amount);
    }

    /** knockback: LivingKnockBackEvent, then knockback resistance scales it */
    public void m_147240_(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        strength = event.getStrength() * (1.0 - m_21133_(Attributes.f_22278_));
        if (strength <= 0.0) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(event.getRatioX(), 0.0, event.getRatioZ()).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_,
                m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    /** causeFallDamage: LivingFallEvent, then ceil((distance - 3) × multiplier) */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /** checkFallDamage */
    @Override
    protected void m_7840_(float fallDistance) {
        // The fall always uses multiplier 1 here, while in the game the block landed on decides,
        // so hay bales and beds soften the fall.
        if (!m_9236_().m_5776_() && fallDistance > 0.0F) m_142535_(fallDistance, 1.0F, m_269291_().fall());
    }

    // ---- swing ----

    /** swing */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }

    /** swing */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        if (!f_20911_ || f_20913_ >= 3 || f_20913_ < 0) {
            f_20913_ = -1;
            f_20911_ = true;
            f_20912_ = hand;
        }
    }

    /** getAttackAnim: the swing's progress between ticks */
    public float m_21324_(float partialTick) {
        float f = f_20921_ - f_20920_;
        if (f < 0.0F) f += 1.0F;
        return f_20920_ + f * partialTick;
    }

    /** updateSwingTime */
    protected void m_21203_() {
        int duration = 6;
        if (f_20911_) {
            if (++f_20913_ >= duration) {
                f_20913_ = 0;
                f_20911_ = false;
            }
        } else {
            f_20913_ = 0;
        }
        f_20921_ = (float) f_20913_ / duration;
    }

    // ---- item use ----

    /** startUsingItem: LivingEntityUseItemEvent.Start may cancel it or change the duration */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        LivingEntityUseItemEvent.Start event = new LivingEntityUseItemEvent.Start(this, stack, stack.m_41779_());
        if (MinecraftForge.EVENT_BUS.post(event) || event.getDuration() < 0) return;
        useItem = stack;
        useItemRemaining = event.getDuration();
        usedHand = hand;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** getUsedItemHand */
    public InteractionHand m_7655_() {
        return usedHand;
    }

    /** getUseItemRemainingTicks */
    public int m_21212_() {
        return useItemRemaining;
    }

    /** isBlocking: a shield raised for 5 ticks or more */
    public boolean m_21254_() {
        // Only shields block (Forge's shield-block tool action), not every BLOCK-animated use.
        if (!m_6117_() || useItem.m_41780_() != UseAnim.BLOCK || !(useItem.m_41720_() instanceof net.minecraft.world.item.ShieldItem)) return false;
        return useItem.m_41779_() - useItemRemaining >= 5;
    }

    /** updatingUsingItem: LivingEntityUseItemEvent.Tick each tick, then completeUsingItem when the time is up */
    protected void m_21329_() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
            return;
        }
        LivingEntityUseItemEvent.Tick event = new LivingEntityUseItemEvent.Tick(this, useItem, useItemRemaining);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            m_5810_();
            return;
        }
        useItemRemaining = event.getDuration();
        // The item's onUseTick is never called, and use-on-release items such as the crossbow
        // finish on the timer here, while the game calls onUseTick each tick and completes only
        // other items when the count reaches zero.
        if (--useItemRemaining <= 0 && !m_9236_().m_5776_()) m_8095_();
    }

    /** completeUsingItem: the item's finish, then LivingEntityUseItemEvent.Finish with a copy of the stack as it was */
    protected void m_8095_() {
        if (!m_6117_()) return;
        ItemStack before = useItem.m_41777_();
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, before, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != useItem) m_21008_(usedHand, result);
        m_5810_();
    }

    /** releaseUsingItem: LivingEntityUseItemEvent.Stop may skip the item's release */
    public void m_21253_() {
        if (m_6117_() && !MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(this, useItem, useItemRemaining)))
            useItem.m_41674_(m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** eat: a living entity eating a food stack uses one of it up (not a creative player) */
    public ItemStack m_5584_(Level level, ItemStack food) {
        // The food's own effects are not applied here, while the game's eat adds the effects
        // listed in its food properties before using up the stack.
        if (food.m_41614_() && !(this instanceof Player player && player.m_150110_().f_35937_)) food.m_41774_(1);
        return food;
    }

    // ---- ticking ----

    /** tick: LivingTickEvent (cancel skips the tick), base tick, item use, effects, swing, movement and AI */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        refreshEquipmentModifiers();
        m_21329_();
        m_8107_();
        if (m_21224_()) m_6153_();
    }

    /** baseTick */
    @Override
    public void m_6075_() {
        f_20920_ = f_20921_;
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        super.m_6075_();
        if (f_20916_ > 0) f_20916_--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (!m_9236_().m_5776_() && m_6084_()) {
            brain.m_21933_();
            // Undead mobs and Respiration are ignored here, while in the game undead can breathe
            // underwater and Respiration may skip a tick's air loss.
            if (wasEyeInWater && !m_21023_(MobEffects.f_19608_) && !m_21023_(MobEffects.f_19592_)) {
                m_20301_(m_20146_() - 1);
                if (m_20146_() == -20) {
                    m_20301_(0);
                    m_6469_(m_269291_().drown(), 2.0F);
                }
            } else if (m_20146_() < m_6062_()) {
                m_20301_(Math.min(m_20146_() + 4, m_6062_()));
            }
            m_21217_();
        }
    }

    /** aiStep: swing time, frost, the entity's own AI, then its motion */
    protected void m_8107_() {
        m_21203_();
        if (!m_9236_().m_5776_() && !m_21224_()) {
            int frozen = m_146888_();
            if (f_146808_ && m_142079_()) m_146917_(Math.min(m_146891_(), frozen + 1));
            else m_146917_(Math.max(0, frozen - 2));
            if (f_19797_ % 40 == 0 && m_146890_() && m_142079_()) m_6469_(m_269291_().freeze(), 1.0F);
        }
        if (!m_9236_().m_5776_() && m_6084_()) serverAiStep();
        travel();
    }

    /** serverAiStep: what the entity decides to do each tick */
    protected void serverAiStep() {
    }

    /** travel: the motion, with gravity and ground friction */
    protected void travel() {
        Vec3 motion = m_20184_();
        if (motion.m_82556_() < 1.0E-8 && m_20096_()) return;
        move(motion.f_82479_, motion.f_82480_, motion.f_82481_);
        motion = m_20184_();
        double friction = m_20096_() ? 0.546 : 0.91;
        double dy = m_20068_() || m_20096_() ? (m_20096_() ? 0.0 : motion.f_82480_ * 0.98) : (motion.f_82480_ - 0.08) * 0.98;
        m_20334_(motion.f_82479_ * friction, dy, motion.f_82481_ * friction);
    }

    /** tickDeath: a dead non-player is removed 20 ticks after dying */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_9236_().m_5776_() && !m_213877_() && !(this instanceof Player))
            m_142687_(RemovalReason.KILLED);
    }

    /** kill: lethal damage that ignores the hurt cooldown */
    @Override
    public void kill() {
        m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
    }
}
