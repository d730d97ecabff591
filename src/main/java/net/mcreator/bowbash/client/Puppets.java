/*
 * Keeps one set of static animation fields in the holder classes and lets several players' poses
 * take turns in it. init walks the holders once, sorts each static field into a slot kind,
 * registers final tables as named constants, then snapshots the starting state. capture and
 * restore move a whole state between the live fields and an Object array indexed like slots, and
 * the render and tick hooks swap a peer's array in before it draws and out afterwards, so at most
 * one peer is swapped in at a time. The tick hook encodes the send-list with write, and receive
 * decodes a peer's bytes with read in the same order and tag scheme, so both ends must share the
 * send table and field types. Preview drawing reuses the same swap, keyed by preview index instead
 * of by player.
 */
package net.mcreator.bowbash.client;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.RecordComponent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.mcreator.bowbash.BowbashMod;
import net.mcreator.bowbash.sync.AnimSync;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Mirrors the static animation state of other players on this client.
 *
 * <p>The static fields of the animation holders are collected by reflection. The
 * local player's sent fields are encoded every tick and sent when they change or
 * after {@link #RESEND_TICKS} ticks. A peer's received state is kept per entity
 * and swapped into the static fields while that peer renders, then swapped back.
 *
 * <p>Long values in the timestamp range hold each client's own clock, so they are
 * written as an age and read back as an age.
 */
@Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class Puppets {
    private Puppets() {}

    /** Holders whose fields describe an avatar's pose or timing. */
    private static final Class<?>[] CLASSES = {
            SwordSwingClient.class,
            ThirdPersonSwing.class,
            GauntletComboClient.class,
            DashAnimation.class,
    };

    /**
     * The static fields of each holder that are sent over the wire, by name. The
     * first entry of each row is the holder class.
     */
    private static final Object[][] SENT = {
            {SwordSwingClient.class, "MAIN_SWING", "OFF_SWING", "waraxeSpinning", "waraxeSpins",
                    "slamFromCharge", "chargeStartMs", "chargeDuration", "mainHandHigher"},
            {GauntletComboClient.class, "MAIN", "OFF", "comboUntilMs", "grabbing", "followUp", "hits"},
            {DashAnimation.class, "direction", "startMs", "immuneUntilMs"},
    };

    /**
     * How a slot is copied and written back: VALUE stores the field's value itself, ARRAY a copy
     * refilled into the live array, JOML a copied vector, quaternion or matrix set into the live
     * one, and OBJECT a new instance of a nested state class whose fields are copied across.
     */
    private enum Kind { VALUE, ARRAY, JOML, OBJECT }

    /**
     * One tracked static field with its copy rule; init has already made the field accessible.
     */
    private record Slot(Field field, Kind kind) {}

    /**
     * Every tracked field, null until init has run; each state array, whether from capture,
     * STATES, PREVIEWS or initial, holds the value of slots.get(i) at index i, so this list must
     * keep its order once any state exists.
     */
    private static List<Slot> slots;
    /** The send-list, resolved from {@link #SENT}: same order, real fields. */
    private static List<Slot> sent;
    /** Static final arrays and records, sent by name instead of by value. */
    private static final Map<Object, String> CONSTANT_NAMES = new IdentityHashMap<>();
    /**
     * Name to value, the reverse of CONSTANT_NAMES, used by read to turn a tag 1 name back into
     * the same instance; each name is the holder's simple name, a dot and the field name.
     */
    private static final Map<String, Object> CONSTANTS = new HashMap<>();
    /** The state captured on first init, the starting state of every peer. */
    @Nullable
    private static Object[] initial;
    /** Last-applied state, per peer entity, so an animation holds from frame to frame. */
    private static final Map<Integer, Object[]> STATES = new HashMap<>();

    /** Set while a peer's state is standing in for yours. */
    @Nullable
    private static Player current;
    /** Your own state, held while {@link #current} is rendering. */
    @Nullable
    private static Object[] yours;

    /** The last state we sent, so an unchanged pose is not sent again. */
    private static byte[] lastSent = new byte[0];
    /**
     * Ticks since the send decision last fired; reset to 0 whenever lastSent is replaced.
     */
    private static int sinceSent;
    /**
     * Counts client ticks so stale peer states are pruned every 100 ticks.
     */
    private static int ticks;

    /** Longs strictly inside this range are treated as wall-clock timestamps and sent as ages. */
    private static final long TIME_MIN = 1_000_000_000_000L;
    /**
     * For example, a startMs set to now minus 300 is written as the age 300 and, on a receiver,
     * becomes that client's own now minus 300; a small count such as 3 is below TIME_MIN and is
     * written as it is.
     */
    private static final long TIME_MAX = 10_000_000_000_000L;

    /** Resend an unchanged state after this many ticks. */
    private static final int RESEND_TICKS = 40;

    /**
     * The player whose pose is currently in the static fields: the peer swapped in
     * by {@link #swapIn}, otherwise the local player.
     */
    @Nullable
    public static Player current() {
        // While a peer is swapped in this returns that peer, so code reading the static fields
        // during its render can tell whose pose it reads; renderPreview never sets current, so a
        // preview reports the f_91074_ player.
        return current != null ? current : Minecraft.m_91087_().f_91074_;
    }

    /**
     * Runs its body once: the synchronized check on slots makes later calls return at once, and
     * the setup hook and the first tick, receive or preview call reach it in whichever order they
     * come.
     */
    private static synchronized void init() {
        if (slots != null) return;
        List<Slot> found = new ArrayList<>();
        for (Class<?> holder : CLASSES) {
            for (Field field : holder.getDeclaredFields()) {
                int mods = field.getModifiers();
                Class<?> type = field.getType();
                // enum constants and arm poses are not state
                if (!Modifier.isStatic(mods) || field.isSynthetic() || field.isEnumConstant()) continue;
                // Fields typed as an arm pose are skipped whether final or not.
                if (type == HumanoidModel.ArmPose.class) continue;
                field.setAccessible(true);
                // Any non-final static field is a VALUE slot whatever its type, so a mutable
                // object held there is stored by reference, not copied.
                if (!Modifier.isFinal(mods)) {
                    found.add(new Slot(field, Kind.VALUE));
                    continue;
                }
                if (type.isArray()) {
                    // upper-case arrays are fixed tables; lower-case ones hold state
                    if (!isConstantName(field.getName()))
                        found.add(new Slot(field, Kind.ARRAY));
                    // Only a fixed table is registered by name, so write sends that instance by
                    // name wherever it is reached, and a state array by its contents.
                    else constant(holder, field);
                } else if (type == Vector3f.class || type == Quaternionf.class
                        || type == Matrix4f.class || type == Matrix3f.class) {
                    // Upper-case JOML fields become neither slots nor constants, so they are never
                    // captured or sent.
                    if (!isConstantName(field.getName()))
                        found.add(new Slot(field, Kind.JOML));
                } else if (isStateObject(type)) {
                    // a state object passes its own state, field by field
                    found.add(new Slot(field, Kind.OBJECT));
                } else if (type.isRecord()) {
                    // record constants are only sent by name
                    constant(holder, field);
                }
            }
            // static final arrays and records of nested classes are constants too
            for (Class<?> nested : holder.getDeclaredClasses()) {
                for (Field field : nested.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers())
                            && !field.isSynthetic()
                            && (field.getType().isArray() || field.getType().isRecord())) {
                        field.setAccessible(true);
                        constant(nested, field);
                    }
                }
            }
        }
        // the wire list follows the order of the declared table
        List<Slot> wire = new ArrayList<>();
        // For each row the first entry is the holder and the rest are names; a name matching no
        // slot, such as a field skipped above, adds nothing, so the wire list can be shorter than
        // the table.
        for (Object[] row : SENT) {
            for (int i = 1; i < row.length; i++) {
                for (Slot slot : found) {
                    if (slot.field.getDeclaringClass() == row[0] && slot.field.getName().equals(row[i])) {
                        wire.add(slot);
                    }
                }
            }
        }
        // slots is set before capture runs, because capture sizes its array from slots and reads
        // through it.
        slots = found;
        sent = wire;
        // Every new peer and preview starts from a duplicate of this first snapshot, taken from
        // whatever the fields hold at that moment.
        initial = capture();
    }

    /**
     * Registers a field's current value under Holder.field; the identity map keeps the first name
     * for an instance shared by two fields, and a null value is never registered.
     */
    private static void constant(Class<?> holder, Field field) {
        try {
            Object value = field.get(null);
            if (value != null && !CONSTANT_NAMES.containsKey(value)) {
                String name = holder.getSimpleName() + "." + field.getName();
                CONSTANT_NAMES.put(value, name);
                CONSTANTS.put(name, value);
            }
        } catch (ReflectiveOperationException e) {
            // The failure is only logged, so that field is simply not a constant and init carries
            // on.
            BowbashMod.LOGGER.warn("Animation sync can't read " + field, e);
        }
    }

    /** True when the name has no lower-case letters. */
    private static boolean isConstantName(String name) {
        // For example MAIN_SWING and MAIN count as constant names while mainHandHigher does not; a
        // name with no letters at all also passes.
        return name.equals(name.toUpperCase(Locale.ROOT));
    }

    /** A mutable class nested directly in one of the holders. */
    private static boolean isStateObject(Class<?> type) {
        // Only classes whose direct enclosing class is listed in CLASSES count, and records, enums
        // and interfaces are excluded.
        return type.getEnclosingClass() != null
                && Arrays.asList(CLASSES).contains(type.getEnclosingClass())
                && !type.isRecord() && !type.isEnum() && !type.isInterface();
    }

    private static Object[] capture() {
        // The snapshot gets its own copies of arrays, JOML values and state objects, so later
        // changes to the live fields do not reach it; VALUE entries are stored as they are.
        Object[] out = new Object[slots.size()];
        try {
            for (int i = 0; i < out.length; i++) {
                Slot slot = slots.get(i);
                Object value = slot.field.get(null);
                out[i] = switch (slot.kind) {
                    case VALUE -> value;
                    case ARRAY -> copyArray(value);
                    case JOML -> copyJoml(value);
                    case OBJECT -> copyObject(value);
                };
            }
            return out;
        } catch (ReflectiveOperationException e) {
            // A field that cannot be read, or a state class without a no-argument constructor,
            // surfaces here as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Write a captured state back into the static fields. Arrays, vectors, matrices
     * and state objects are copied into the live instances rather than replaced, so
     * other references to them keep tracking the state.
     */
    private static void restore(Object[] state) {
        try {
            for (int i = 0; i < state.length; i++) {
                // Relies on state having the same length and order as slots, which holds for every
                // array built by capture or duplicate.
                put(slots.get(i), state[i]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(Slot slot, Object value) throws ReflectiveOperationException {
        // The live instance is read first because three of the four kinds write into it instead of
        // replacing the field.
        Object live = slot.field.get(null);
        switch (slot.kind) {
            case VALUE -> slot.field.set(null, value);
            case ARRAY -> {
                // refill the live array in place; arrays of another length are left alone
                if (live == null || value == null || Array.getLength(live) != Array.getLength(value))
                    break;
                // Shallow copy: elements, including nested arrays, go into the live array as the
                // state holds them.
                System.arraycopy(value, 0, live, 0, Array.getLength(live));
            }
            case JOML -> {
                // Does nothing when the live field is null; the cast expects the state to hold the
                // same JOML type as the field.
                if (live instanceof Vector3f v) v.set((Vector3f) value);
                else if (live instanceof Quaternionf q) q.set((Quaternionf) value);
                else if (live instanceof Matrix4f m4) m4.set((Matrix4f) value);
                else if (live instanceof Matrix3f m3) m3.set((Matrix3f) value);
            }
            // Copies the state object's instance fields onto the live one; nothing happens if
            // either is null.
            case OBJECT -> copyFields(value, live);
        }
    }

    /**
     * For example a float[][] of two rows gives a new outer array and two new rows, but a row that
     * is itself a registered constant stays the same reference.
     */
    private static Object copyArray(Object array) {
        if (array == null) return null;
        int len = Array.getLength(array);
        Object copy = Array.newInstance(array.getClass().getComponentType(), len);
        for (int i = 0; i < len; i++) {
            Object element = Array.get(array, i);
            // nested arrays are copied too, except registered constants, which stay the same reference
            Array.set(copy, i, element != null && element.getClass().isArray()
                    && !CONSTANT_NAMES.containsKey(element) ? copyArray(element) : element);
        }
        return copy;
    }

    private static Object copyJoml(Object value) {
        if (value instanceof Vector3f v) return new Vector3f(v);
        if (value instanceof Quaternionf q) return new Quaternionf(q);
        if (value instanceof Matrix4f m) return new Matrix4f(m);
        if (value instanceof Matrix3f m) return new Matrix3f(m);
        // Anything else, including null, is returned unchanged.
        return value;
    }

    private static Object copyObject(Object value) throws ReflectiveOperationException {
        if (value == null) return null;
        // Builds a fresh instance of the value's runtime class and copies its fields across.
        Object copy = newInstance(value.getClass());
        copyFields(value, copy);
        return copy;
    }

    private static Object newInstance(Class<?> type) throws ReflectiveOperationException {
        // Requires a no-argument constructor on the state class; setAccessible lets a private one
        // be used.
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static void copyFields(Object from, Object to) throws ReflectiveOperationException {
        if (from == null || to == null) return;
        // Only fields declared on the runtime class itself are copied, not inherited ones; arrays
        // among them are copied unless registered as constants.
        for (Field field : from.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            Object value = field.get(from);
            field.set(to, value != null && value.getClass().isArray()
                    && !CONSTANT_NAMES.containsKey(value) ? copyArray(value) : value);
        }
    }

    private static Object[] duplicate(Object[] state) {
        // a peer's state must not share objects with anyone else's (or with initial)
        Object[] out = new Object[state.length];
        try {
            for (int i = 0; i < state.length; i++) {
                // Same per-kind rules as capture, but reading from the given array rather than the
                // live fields.
                out[i] = switch (slots.get(i).kind) {
                    case VALUE -> state[i];
                    case ARRAY -> copyArray(state[i]);
                    case JOML -> copyJoml(state[i]);
                    case OBJECT -> copyObject(state[i]);
                };
            }
            return out;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Swing a peer's pose in, saving yours. Returns false if there is no state for
     * that player or another peer is already swapped in.
     */
    private static boolean swapIn(Player player) {
        // Does not swap anyone out itself: a caller that may already have a peer swapped in must
        // call swapOut first, or this returns false.
        Object[] state = STATES.get(player.m_19879_());
        if (state == null || current != null) return false;
        // Your state is captured before the peer's is written, so swapOut can put it back.
        yours = capture();
        restore(state);
        current = player;
        return true;
    }

    /** Read a peer's mirrored field back as a long, or {@link Long#MIN_VALUE}. */
    public static long storedLong(Player player, Class<?> holder, String name) {
        // Reads the peer's stored array, not the live fields, so while that peer is swapped in it
        // returns the value saved at its last swapOut.
        Object[] state = STATES.get(player.m_19879_());
        if (state == null || slots == null) return Long.MIN_VALUE;
        for (int i = 0; i < slots.size(); i++) {
            Field f = slots.get(i).field;
            if (f.getDeclaringClass() == holder && f.getName().equals(name)
                    && state[i] instanceof Long l) return l;
        }
        // Also returned when no slot matches holder and name, or when the stored value is not a
        // Long, such as null.
        return Long.MIN_VALUE;
    }

    private static void swapOut() {
        if (current == null) return;
        // The peer's state is captured again on the way out, so whatever changed while it was
        // swapped in carries over to its next frame.
        STATES.put(current.m_19879_(), capture());
        // yours was set by the matching swapIn, which is why this method returns early when
        // current is null.
        restore(yours);
        yours = null;
        current = null;
    }

    /** Apply a state received for another player. */
    public static void receive(int entityId, byte[] data) {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is applied without a level and an f_91074_ player, and data whose id equals the
        // f_91074_ player's own m_19879_ value is ignored.
        if (mc.f_91073_ == null || mc.f_91074_ == null || entityId == mc.f_91074_.m_19879_()) return;
        Entity entity = mc.f_91073_.m_6815_(entityId);
        if (!(entity instanceof Player player)) return;
        init();
        // Clears the way so swapIn below cannot fail because another peer is in.
        if (current != null) swapOut();
        // A peer seen for the first time starts from a private copy of initial.
        STATES.computeIfAbsent(entityId, id -> duplicate(initial));
        // Decoding writes straight into the live fields through put, so the peer's state must be
        // swapped in first.
        if (!swapIn(player)) return;
        try {
            FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
            long now = System.currentTimeMillis();
            // Fields are read in send-list order, each guided by its declared type; an ARRAY field
            // that arrives with a different length is left as it was.
            for (Slot slot : sent) put(slot, read(buf, slot.field.getType(), now));
        } catch (Exception e) {
            // a malformed state from another client is ignored
            BowbashMod.LOGGER.debug("Ignored an animation state for {}", entity, e);
        } finally {
            // swapOut runs even after a failure, so fields applied before the bad one are kept in
            // the peer's stored state.
            swapOut();
        }
    }

    // ===== sending =====

    /** Send a played sound to the server, so it can reach the other players. */
    public static void relaySound(SoundEvent sound, float volume, float pitch) {
        // The message is only sent when m_91403_ returns a value.
        if (Minecraft.m_91087_().m_91403_() != null)
            BowbashMod.PACKET_HANDLER.sendToServer(new AnimSync.SoundMessage(
                    sound.m_11660_(), volume, pitch));
    }

    /**
     * Writes each sent field in order and copies the readable bytes out; now only turns timestamps
     * into ages.
     */
    private static byte[] encode(long now) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        try {
            for (Slot slot : sent) write(buf, slot.field.get(null), now);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        byte[] out = new byte[buf.readableBytes()];
        buf.readBytes(out);
        return out;
    }

    private static void write(FriendlyByteBuf buf, Object value, long now) throws ReflectiveOperationException {
        // The constant lookup comes before any type test, so a registered array or record instance
        // is always sent by name rather than by content.
        String constant = value == null ? null : CONSTANT_NAMES.get(value);
        if (value == null) {
            buf.writeByte(0);
        } else if (constant != null) {
            buf.writeByte(1);
            buf.m_130070_(constant);
        } else if (value instanceof Boolean b) {
            buf.writeByte(2);
            buf.writeBoolean(b);
        } else if (value instanceof Integer i) {
            buf.writeByte(3);
            buf.writeInt(i);
        } else if (value instanceof Long l) {
            // Both bounds are exclusive, so TIME_MIN itself is sent raw with tag 5.
            if (l > TIME_MIN && l < TIME_MAX) {
                buf.writeByte(4);
                // With now 0, as the tick hook's comparison pass uses, this writes minus the
                // timestamp, which stays the same from tick to tick.
                buf.writeLong(now - l);
            } else {
                buf.writeByte(5);
                buf.writeLong(l);
            }
        } else if (value instanceof Float f) {
            buf.writeByte(6);
            buf.writeFloat(f);
        } else if (value instanceof Double d) {
            buf.writeByte(7);
            buf.writeDouble(d);
        } else if (value instanceof Byte b) {
            buf.writeByte(8);
            buf.writeByte(b);
        } else if (value instanceof Enum<?> e) {
            buf.writeByte(9);
            buf.m_130130_(e.ordinal());
        } else if (value instanceof float[] fa) {
            buf.writeByte(13);
            buf.m_130130_(fa.length);
            for (float f : fa) buf.writeFloat(f);
        } else if (value.getClass().isArray()) {
            buf.writeByte(10);
            int len = Array.getLength(value);
            buf.m_130130_(len);
            // Each element carries its own tag, so nested arrays and boxed values recurse.
            for (int i = 0; i < len; i++) write(buf, Array.get(value, i), now);
        } else if (value instanceof Record) {
            buf.writeByte(11);
            // Components go out in declaration order, which read matches when it gathers the
            // constructor's arguments.
            for (RecordComponent component : value.getClass().getRecordComponents())
                write(buf, component.getAccessor().invoke(value), now);
        } else if (isStateObject(value.getClass())) {
            buf.writeByte(12);
            // instanceFields gives name order, so the reading side walks the same fields.
            for (Field field : instanceFields(value.getClass()))
                write(buf, field.get(value), now);
        } else {
            // Any other value is written as tag 0, so the receiver gets null or a primitive zero
            // for it.
            buf.writeByte(0);
        }
    }

    // ===== receiving =====

    private static float finite(float v) {
        // non-finite values become zero, the rest is clamped
        return Float.isFinite(v) ? Mth.m_14036_(v, -1e6F, 1e6F) : 0F;
    }

    /**
     * Decodes one value written by write, checking each tag against the expected type and throwing
     * IllegalArgumentException for anything that does not fit; receive catches that and stops
     * applying.
     */
    private static Object read(FriendlyByteBuf buf, Class<?> type, long now)
            throws ReflectiveOperationException {
        byte tag = buf.readByte();
        return switch (tag) {
            // Field.set rejects null for a primitive field, so a primitive target gets a zero
            // instead.
            case 0 -> type.isPrimitive() ? defaultOf(type) : null;
            case 1 -> {
                Object value = CONSTANTS.get(buf.m_130277_());
                // The name must be registered and its value must fit the target type, so a peer
                // can only select instances this client already holds.
                if (value == null || !type.isInstance(value)) throw new IllegalArgumentException("unknown constant");
                yield value;
            }
            case 2 -> buf.readBoolean();
            case 3 -> buf.readInt();
            // Turns the sender's age back into a time on this client's clock: an age of 300
            // becomes this client's now minus 300.
            case 4 -> now - buf.readLong();
            case 5 -> buf.readLong();
            // For example 3e7 arrives as 1e6, and NaN or an infinity arrives as 0.
            case 6 -> finite(buf.readFloat());
            case 7 -> buf.readDouble();
            case 8 -> buf.readByte();
            case 9 -> {
                Object[] constants = type.getEnumConstants();
                int ordinal = buf.m_130242_();
                // The ordinal indexes this client's own enum constants, so it must lie inside
                // their range.
                if (constants == null || ordinal < 0 || ordinal >= constants.length)
                    throw new IllegalArgumentException("bad enum");
                yield constants[ordinal];
            }
            case 10 -> {
                int len = buf.m_130242_();
                // The target must be an array and the length 0 to 256, which bounds what one value
                // can allocate.
                if (!type.isArray() || len < 0 || len > 256) throw new IllegalArgumentException("bad array");
                Object array = Array.newInstance(type.getComponentType(), len);
                // Elements are read against the component type, so a primitive element that
                // arrives as tag 0 becomes zero.
                for (int i = 0; i < len; i++) Array.set(array, i, read(buf, type.getComponentType(), now));
                yield array;
            }
            case 11 -> {
                if (!type.isRecord()) throw new IllegalArgumentException("not a record");
                RecordComponent[] components = type.getRecordComponents();
                Class<?>[] types = new Class[components.length];
                Object[] args = new Object[components.length];
                for (int i = 0; i < components.length; i++) {
                    types[i] = components[i].getType();
                    args[i] = read(buf, types[i], now);
                }
                // Looks the constructor up by the component types, so it finds the canonical one.
                Constructor<?> constructor = type.getDeclaredConstructor(types);
                constructor.setAccessible(true);
                yield constructor.newInstance(args);
            }
            case 12 -> {
                if (!isStateObject(type)) throw new IllegalArgumentException("not a state object");
                // A state object is built fresh and filled in name order; put later copies its
                // fields into the live instance.
                Object object = newInstance(type);
                for (Field field : instanceFields(type))
                    field.set(object, read(buf, field.getType(), now));
                yield object;
            }
            case 13 -> {
                int len = buf.m_130242_();
                if (type != float[].class || len < 0 || len > 256) throw new IllegalArgumentException("bad floats");
                float[] out = new float[len];
                for (int i = 0; i < len; i++) out[i] = finite(buf.readFloat());
                yield out;
            }
            default -> throw new IllegalArgumentException("bad tag " + tag);
        };
    }

    /** Non-static fields in name order, so both ends of the wire walk them alike. */
    private static List<Field> instanceFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) continue;
            field.setAccessible(true);
            fields.add(field);
        }
        // Sorting is needed because getDeclaredFields gives no guaranteed order.
        fields.sort(Comparator.comparing(Field::getName));
        return fields;
    }

    /**
     * Gives Field.set a boxed zero or false for a primitive target that arrived as tag 0.
     */
    private static Object defaultOf(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == float.class) return 0F;
        if (type == double.class) return 0D;
        if (type == byte.class) return (byte) 0;
        return type == short.class ? (Object) (short) 0 : (type == char.class ? (Object) (char) 0 : (Object) 0);
    }

    // ===== the hooks =====

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // no peer's state may still be swapped in at the end of a tick
        if (current != null) swapOut();
        // Without a player, level and m_91403_ value nothing is sent and init is not forced.
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.m_91403_() == null) return;
        init();

        // encoded at time 0 so an unchanged state compares equal
        byte[] encoded = encode(0L);
        // For example, an unchanged pose goes out once every 40 ticks: sinceSent climbs by one
        // each tick and a send decision resets it.
        sinceSent++;
        if (!Arrays.equals(encoded, lastSent) || sinceSent >= RESEND_TICKS) {
            // lastSent and sinceSent change before the size check, so an oversized state is not
            // retried until it changes or 40 more ticks pass.
            lastSent = encoded;
            sinceSent = 0;
            // the sent copy carries real ages
            byte[] timed = encode(System.currentTimeMillis());
            // oversized states are not sent
            if (timed.length <= AnimSync.MAX_BYTES)
                BowbashMod.PACKET_HANDLER.sendToServer(new AnimSync.StateMessage(timed));
        }

        // Every 100 ticks, states for ids that no longer resolve to a player in the level are
        // dropped.
        if (++ticks % 100 == 0)
            STATES.keySet().removeIf(id -> !(mc.f_91073_.m_6815_(id) instanceof Player));
    }

    /**
     * Highest priority so the peer's pose is in place before later listeners and the renderer read
     * the fields.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        // put back any state still swapped in
        if (current != null) swapOut();

        Player player = event.getEntity();
        // The f_91074_ player draws with its own fields, and before init there are no slots to
        // swap.
        if (player == Minecraft.m_91087_().f_91074_ || slots == null) return;
        swapIn(player);
    }

    /**
     * receiveCanceled lets this lowest-priority listener see a Pre that another listener
     * cancelled.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRenderPlayerCancelled(RenderPlayerEvent.Pre event) {
        // a cancelled render gets no Post event, so the state is swapped out here
        if (event.isCanceled() && current != null && current == event.getEntity()) swapOut();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        // Only the player that was swapped in triggers a swap out, so another player's Post leaves
        // it alone.
        if (current != null && current == event.getEntity()) swapOut();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // no peer's state outlives the entity pass
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES && current != null)
            swapOut();
    }

    // ===== preview =====

    /** Preview states, by preview index. */
    private static final Map<Integer, Object[]> PREVIEWS = new HashMap<>();

    /**
     * Save your own state, draw with the preview's state in the static fields, keep
     * the preview's state for next time, and hand yours back.
     */
    public static void renderPreview(Runnable draw) {
        // Index 0 is the default preview.
        renderPreview(0, draw);
    }

    public static void renderPreview(int which, Runnable draw) {
        init();
        // A peer left swapped in would otherwise be captured as mine and later written back as the
        // local state.
        if (current != null) swapOut();
        Object[] mine = capture();
        Object[] state = PREVIEWS.get(which);
        // The first draw of an index starts from a copy of initial; later draws continue from
        // where the last one left off.
        restore(state != null ? state : duplicate(initial));
        try {
            draw.run();
        } finally {
            // finally keeps both steps even if draw throws, so the local state always comes back.
            PREVIEWS.put(which, capture());
            restore(mine);
        }
    }

    /** Every preview starts again from the initial state. */
    public static void resetPreview() {
        PREVIEWS.clear();
    }

    /** Drop all peer states and forget what was last sent. */
    public static void clear() {
        // sinceSent is left alone; the empty lastSent makes the next tick's encoding differ from
        // it whenever it holds any bytes, so that state goes out at once.
        if (current != null) swapOut();
        STATES.clear();
        lastSent = new byte[0];
    }

    @Mod.EventBusSubscriber(modid = "bowbash", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class PuppetSetup {
        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // enqueueWork defers init to the main thread during client setup, so slots and initial
            // exist before the render hooks check slots.
            event.enqueueWork(Puppets::init);
        }
    }
}
