// Stand-in for the 1.16.5 server's DedicatedServer: holds the server's registries, whose biome registry starts with
// the vanilla biomes of the stand-in world at their temperatures.
package net.minecraft.server.v1_16_R3;

import com.mojang.serialization.Lifecycle;
import org.bukkit.craftbukkit.StandInServer;

public class DedicatedServer {
    private final IRegistryCustom.Dimension registries;

    public DedicatedServer(StandInServer server) {
        IRegistryWritable<BiomeBase> biomes = new IRegistryWritable<>(server);
        for (String name : new String[]{"plains", "forest", "birch_forest", "snowy_taiga", "river"}) {
            BiomeBase.a builder = new BiomeBase.a();
            builder.c((float) server.temperature("minecraft:" + name));
            builder.a(new BiomeSettingsMobs());
            builder.a(new BiomeSettingsGeneration());
            builder.a(new BiomeFog.a().a());
            biomes.a(ResourceKey.a(IRegistry.ay, new MinecraftKey("minecraft", name)), builder.a(), Lifecycle.stable());
        }
        registries = new IRegistryCustom.Dimension(biomes);
    }

    public IRegistryCustom.Dimension getCustomRegistry() { return registries; }
}
