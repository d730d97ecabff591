// Stand-in for Minecraft's Options (1.20.1): the key mappings, camera type, HUD flag and options the mod reads.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** keyUp */
    public final KeyMapping f_92085_ = new KeyMapping("key.forward", 87, "key.categories.movement");
    /** keyLeft */
    public final KeyMapping f_92086_ = new KeyMapping("key.left", 65, "key.categories.movement");
    /** keyDown */
    public final KeyMapping f_92087_ = new KeyMapping("key.back", 83, "key.categories.movement");
    /** keyRight */
    public final KeyMapping f_92088_ = new KeyMapping("key.right", 68, "key.categories.movement");
    /** keyJump */
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    /** keyShift */
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak", 340, "key.categories.movement");
    /** keySprint */
    public final KeyMapping f_92091_ = new KeyMapping("key.sprint", 341, "key.categories.movement");
    /** keyUse */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    /** keyAttack */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, "key.categories.gameplay");
    /** keyPickItem */
    public final KeyMapping f_92097_ = new KeyMapping("key.pickItem", 2, "key.categories.gameplay");
    /** keyMappings */
    public final List<KeyMapping> f_92059_ = new ArrayList<>(List.of(f_92085_, f_92086_, f_92087_, f_92088_, f_92089_,
            f_92090_, f_92091_, f_92095_, f_92096_, f_92097_));
    /** hideGui */
    public boolean f_92062_;
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Boolean> operatorItemsTab = OptionInstance.m_231528_("options.operatorItemsTab", false);
    /**
     * The only value offered is 70, so the button cannot change it, whereas the game's field of
     * view is a slider from 30 to 110.
     */
    private final OptionInstance<Integer> fov = new OptionInstance<>("options.fov", OptionInstance.m_231498_(),
            List.of(70), 70, value -> {});

    /** getCameraType */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType */
    public void m_92157_(CameraType type) {
        cameraType = type;
    }

    /** operatorItemsTab */
    public OptionInstance<Boolean> m_257871_() {
        return operatorItemsTab;
    }

    /** fov */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    /** Stand-in: adds a mod's key mapping (RegisterKeyMappingsEvent). */
    public void register(KeyMapping key) {
        // A key already in the list is skipped, whereas Forge's RegisterKeyMappingsEvent appends
        // it without checking.
        if (!f_92059_.contains(key)) f_92059_.add(key);
    }
}
