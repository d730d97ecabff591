// Stand-in for Minecraft's Minecraft (1.20.1): the client. Holds the options, renderers, sound and texture managers;
// joins the integrated server's world (ClientLevel, LocalPlayer, connection); ticks (client tick events, the screen,
// key mappings with Forge's InteractionKeyMappingTriggered, movement input) and renders frames without a GPU:
// camera events, level stages, players through PlayerRenderer, the first-person hands, the HUD overlays and the
// screen, all recorded.
package net.minecraft.client;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;

public class Minecraft {
    private static Minecraft instance;
    /**
     * Every entity and the first-person hands are drawn with this one full-bright light value,
     * whereas the game works out the block and sky light at each entity's position.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    /** gameDirectory */
    public final File f_91069_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    /** gameRenderer */
    public final GameRenderer f_91063_;
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler();
    /** gui */
    public final ForgeGui f_91065_;
    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** hitResult */
    @Nullable
    public HitResult f_91077_;
    /** screen */
    @Nullable
    public Screen f_91080_;

    private final Window window = new Window(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer(itemRenderer);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(itemInHandRenderer);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    @Nullable
    private MinecraftServer singleplayerServer;
    @Nullable
    private ClientPacketListener connection;
    @Nullable
    private GuiGraphics lastGui;
    private int missTime, rightClickDelay, renderTick;

    /** The client: its singleton, options and renderers; posts the client registration events on the MOD bus. */
    public Minecraft(Path gameDir) {
        instance = this;
        this.f_91069_ = gameDir.toFile();
        this.f_91063_ = new GameRenderer(this);
        this.f_91065_ = new ForgeGui(this);
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterKeyMappingsEvent(f_91066_));
        modBus.post(new RegisterGuiOverlaysEvent(f_91065_.overlays()));
        Map<ResourceLocation, BakedModel> models = modelManager.models();
        // Each registered item gets a flat model built from its "item/<path>" texture, and the
        // trident also gets a flat in-hand model, instead of the models the game bakes from its
        // resource JSON.
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys())
            models.put(new ModelResourceLocation(id, "inventory"), plainModel(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_())));
        models.put(new ModelResourceLocation("minecraft", "trident_in_hand", "inventory"), plainModel(new ResourceLocation("item/trident")));
        modBus.post(new ModelEvent.ModifyBakingResult(models));
    }

    private static BakedModel plainModel(ResourceLocation texture) {
        return new SimpleBakedModel(new TextureAtlasSprite(new SpriteContents(texture)), ItemTransforms.f_111786_);
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    // ---- world ----

    /** Stand-in: joins the integrated server's world as that player (ClientLevel, LocalPlayer, connection). */
    public void joinWorld(MinecraftServer server, ServerPlayer player) {
        singleplayerServer = server;
        connection = new ClientPacketListener(player);
        f_91073_ = new ClientLevel(this, (ServerLevel) player.m_9236_());
        f_91074_ = new LocalPlayer(this, f_91073_, connection);
        f_91074_.mirror();
        f_91073_.syncPlayers(f_91074_, player);
        f_91077_ = null;
    }

    /** Stand-in: leaves the world (ClientPlayerNetworkEvent.LoggingOut), dropping the level, player, screen and held keys. */
    public void leaveWorld() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        m_91152_(null);
        KeyMapping.resetAll();
        missTime = rightClickDelay = 0;
        f_91073_ = null;
        f_91074_ = null;
        connection = null;
        singleplayerServer = null;
        f_91077_ = null;
    }

    /** getConnection */
    @Nullable
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** isLocalServer */
    public boolean m_91091_() {
        return singleplayerServer != null;
    }

    // ---- parts ----

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** getTextureManager */
    public TextureManager m_91097_() {
        return textureManager;
    }

    /** getModelManager */
    public ModelManager m_91304_() {
        return modelManager;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    // ---- screens ----

    /** setScreen: the old screen is removed, the new one initialised at the GUI size (keys are let go) */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        // A null screen stays null here, whereas the game opens the title screen when there is no
        // level and the death screen when the player is dying.
        if (screen != null) {
            KeyMapping.m_90877_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        }
    }

    // ---- ticking ----

    /** Stand-in: one client tick: the server state is mirrored, ClientTickEvent START, the screen, the key
     *  mappings, the movement input (MovementInputUpdateEvent), ClientTickEvent END. */
    public void tick() {
        if (f_91074_ != null) followServer();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (missTime > 0) missTime--;
        if (rightClickDelay > 0) rightClickDelay--;
        if (f_91074_ != null) f_91063_.m_109087_(1.0F);
        if (f_91080_ != null) f_91080_.m_86600_();
        if (f_91074_ != null) {
            // Only the attack and use keys are acted on, whereas the game's handleKeybinds also
            // handles perspective, inventory, hotbar, drop and the other keys.
            if (f_91080_ == null) handleKeybinds();
            itemInHandRenderer.m_109311_(f_91074_);
            f_91074_.clientTick();
            // The sneak key alone decides slow movement, with a fixed 0.3 factor, whereas the game
            // checks crouching or crawling, adds the Swift Sneak bonus, and does this inside the
            // player's aiStep.
            f_91074_.f_108618_.m_214106_(f_91066_.f_92090_.m_90857_(), 0.3F);
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
            if (f_91074_.m_6117_() && !f_91074_.m_20159_()) {
                f_91074_.f_108618_.f_108566_ *= 0.2F;
                f_91074_.f_108618_.f_108567_ *= 0.2F;
            }
            f_91074_.sendRotation();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** The local player follows its server player (a new LocalPlayer after a respawn), other players their mirrors. */
    private void followServer() {
        ServerPlayer server = connection.player();
        if (server.m_213877_()) {
            ServerPlayer next = (ServerPlayer) singleplayerServer.m_129783_().m_46003_(server.m_20148_());
            if (next != null && next != server) {
                joinWorld(singleplayerServer, next);
                return;
            }
        }
        f_91074_.mirror();
        f_91073_.syncPlayers(f_91074_, server);
    }

    /** Clicks of the attack and use keys, as the game handles them; letting go of use stops using the item. */
    private void handleKeybinds() {
        if (f_91074_.m_6117_()) {
            if (!f_91066_.f_92095_.m_90857_()) {
                connection.player().m_21253_();
                f_91074_.mirror();
            }
            while (f_91066_.f_92096_.m_90859_()) ;
            while (f_91066_.f_92095_.m_90859_()) ;
        } else {
            while (f_91066_.f_92096_.m_90859_()) startAttack();
            while (f_91066_.f_92095_.m_90859_()) startUseItem();
        }
        if (f_91066_.f_92095_.m_90857_() && rightClickDelay == 0 && !f_91074_.m_6117_()) startUseItem();
    }

    private void startAttack() {
        // With no hit result this returns at once, whereas the game also sets the 10-tick miss
        // time outside creative mode.
        if (missTime > 0 || f_91077_ == null) return;
        InputEvent.InteractionKeyMappingTriggered event =
                new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            // A block hit does nothing here, whereas the game starts breaking the block.
            if (f_91077_ instanceof EntityHitResult hit) {
                Entity target = hit.m_82443_();
                Entity serverTarget = connection.player().m_9236_().m_6815_(target.m_19879_());
                if (serverTarget != null) connection.player().m_5706_(serverTarget);
                f_91074_.m_36334_();
            } else if (f_91077_.m_6662_() == HitResult.Type.MISS) {
                if (!f_91074_.m_7500_()) missTime = 10;
                f_91074_.m_36334_();
            }
        }
        if (event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    private void startUseItem() {
        rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event =
                    new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
            // Entity and block hits are never interacted with here, whereas the game tries them
            // before falling back to using the held item.
            ServerPlayer server = connection.player();
            ItemStack stack = server.m_21120_(hand);
            if (stack.m_41619_()) continue;
            InteractionResultHolder<ItemStack> result = stack.m_41682_(server.m_9236_(), server, hand);
            if (result.m_19089_().m_19077_()) {
                if (result.m_19095_() != stack) server.m_21008_(hand, result.m_19095_());
                f_91074_.mirror();
                if (result.m_19089_().m_19080_() && event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
        }
    }

    // ---- rendering ----

    /** Stand-in: one frame: FOV and camera events, the level stages with the players drawn, the first-person
     *  hands, the HUD overlays and RenderGuiEvent.Post, then the open screen; everything is recorded. */
    public void renderFrame(float partialTick) {
        renderTick++;
        var buffers = renderBuffers.m_110104_();
        buffers.clearDrawn();
        itemRenderer.rendered().clear();
        GuiGraphics graphics = new GuiGraphics(this, buffers);
        lastGui = graphics;
        int mouseX = (int) f_91067_.m_91589_(), mouseY = (int) f_91067_.m_91594_();
        if (f_91074_ != null && f_91073_ != null) {
            renderLevel(partialTick);
            if (!f_91066_.f_92062_ || f_91080_ != null) f_91065_.m_280421_(graphics, partialTick);
        }
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280262_();
    }

    private void renderLevel(float partialTick) {
        var buffers = renderBuffers.m_110104_();
        Camera camera = f_91063_.m_109153_();
        CameraType type = f_91066_.m_92176_();
        f_91063_.m_109087_(partialTick);
        double fov = f_91063_.m_109141_(camera, partialTick, true);
        Matrix4f projection = new Matrix4f().setPerspective((float) Math.toRadians(fov),
                window.m_85441_() / (float) window.m_85442_(), 0.05F, 256.0F);
        camera.setup(f_91074_, !type.m_90612_(), type.m_90613_(), partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(f_91063_, camera, partialTick,
                camera.m_90590_(), camera.m_90589_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setAnglesInternal(angles.getYaw(), angles.getPitch());

        PoseStack poseStack = new PoseStack();
        poseStack.m_252781_(Axis.f_252403_.m_252977_(angles.getRoll()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(camera.m_90589_()));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(camera.m_90590_() + 180.0F));
        // Only seven stages are posted; the cutout, block-entity and tripwire stages that the game
        // also posts are skipped.
        stage(RenderLevelStageEvent.Stage.AFTER_SKY, poseStack, projection, partialTick, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, poseStack, projection, partialTick, camera);
        Vec3 eye = camera.m_90583_();
        // Every entity in the level is drawn without frustum or distance culling, whereas the game
        // skips entities its renderers report as not visible.
        for (Entity entity : f_91073_.m_104735_()) {
            if (entity == f_91074_ && !camera.m_90594_()) continue;
            Vec3 at = entity.m_20318_(partialTick);
            entityRenderDispatcher.m_114384_(entity, at.f_82479_ - eye.f_82479_, at.f_82480_ - eye.f_82480_,
                    at.f_82481_ - eye.f_82481_, Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_()),
                    partialTick, poseStack, buffers, FULL_BRIGHT);
        }
        stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poseStack, projection, partialTick, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, poseStack, projection, partialTick, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, poseStack, projection, partialTick, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, poseStack, projection, partialTick, camera);
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL, poseStack, projection, partialTick, camera);
        buffers.m_109911_();

        // A sleeping player still gets hands drawn here, whereas the game skips the hands when the
        // camera entity is sleeping.
        if (type.m_90612_() && !f_91066_.f_92062_ && !f_91074_.m_5833_()) {
            f_91063_.m_109141_(camera, partialTick, false);
            itemInHandRenderer.m_109314_(partialTick, new PoseStack(), buffers, f_91074_, FULL_BRIGHT, entityRenderDispatcher);
            buffers.m_109911_();
        }
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack poseStack, Matrix4f projection, float partialTick,
                       Camera camera) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, poseStack, projection, renderTick, partialTick, camera));
    }

    /** Stand-in: the GUI drawn by the last frame (HUD overlays and screen). */
    @Nullable
    public GuiGraphics lastGui() {
        return lastGui;
    }

    /** Stand-in: the overlays in draw order. */
    public List<net.minecraftforge.client.gui.overlay.NamedGuiOverlay> overlays() {
        return f_91065_.overlays();
    }
}
