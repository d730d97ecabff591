// Stand-in for Forge's ForgeMod (1.20.1): the attributes Forge adds, registered under their forge: ids.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeMod {
    public static final Supplier<Attribute> SWIM_SPEED = reg("swim_speed", new RangedAttribute("forge.swim_speed", 1.0D, 0.0D, 1024.0D));
    public static final Supplier<Attribute> ENTITY_REACH = reg("entity_reach", new RangedAttribute("forge.entity_reach", 3.0D, 0.0D, 1024.0D));
    public static final Supplier<Attribute> STEP_HEIGHT_ADDITION = reg("step_height_addition", new RangedAttribute("forge.step_height", 0.0D, -512.0D, 512.0D));

    /**
     * Registers at once when the class loads and returns a fixed supplier, unlike Forge, which
     * registers through a deferred register and returns a RegistryObject.
     */
    private static Supplier<Attribute> reg(String id, Attribute attribute) {
        Attribute registered = ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("forge", id), attribute);
        return () -> registered;
    }
}
