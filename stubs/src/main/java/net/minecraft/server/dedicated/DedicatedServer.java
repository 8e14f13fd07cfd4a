// Stand-in for the server's DedicatedServer: its registries, of which the stand-in keeps the biome registry,
// holding the vanilla biomes of the stand-in world (and the_void) and frozen, as the server leaves it after loading.
package net.minecraft.server.dedicated;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.biome.BiomeFog;
import net.minecraft.world.level.biome.BiomeSettingsGeneration;
import net.minecraft.world.level.biome.BiomeSettingsMobs;
import com.mojang.serialization.Lifecycle;
import org.bukkit.craftbukkit.StandInServer;

public class DedicatedServer {
    private static final String[] VANILLA = {"the_void", "plains", "forest", "birch_forest", "snowy_taiga", "river"};
    private final IRegistryCustom.Dimension registries = new IRegistryCustom.Dimension();

    public DedicatedServer(StandInServer server) {
        RegistryMaterials<BiomeBase> biomes = new RegistryMaterials<>();
        for (String name : VANILLA) {
            float temperature = (float) server.temperature("minecraft:" + name);
            BiomeBase biome = new BiomeBase.a().a(new BiomeSettingsMobs(name)).a(new BiomeSettingsGeneration(name))
                    .a(BiomeBase.Precipitation.b).a(temperature).b(0.4F)
                    .a(new BiomeFog.a().a(0xC0D8FF).b(0x3F76E4).c(0x050533).d(0x78A7FF).a()).a();
            biomes.a(ResourceKey.a(IRegistry.aR, new MinecraftKey("minecraft", name)), biome, Lifecycle.stable());
        }
        if (!server.getMinecraftVersion().startsWith("1.17")) biomes.freeze(); // 1.17 does not freeze registries
        registries.put(IRegistry.aR, biomes);
    }

    /** 1.18: the server's registries. */
    public IRegistryCustom aU() { return registries; }

    /** 1.19: the server's registries. */
    public IRegistryCustom aX() { return registries; }

    /** 1.17: the server's registries. */
    public IRegistryCustom.Dimension getCustomRegistry() { return registries; }
}
