// Stand-in for Forge's FMLEnvironment: the physical side this run plays, set by the Host.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
