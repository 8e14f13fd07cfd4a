/*
 * Builds one biome from a name, six colors and a temperature, and registers it in the server's
 * biome registry under the vivaldi namespace. Callers set the fields first and then call build,
 * which creates a fresh builder, copies base settings from existing biomes, applies the effect
 * colors and registers the result. Only after build does getHolder return non-null. Registration
 * briefly lifts the registry's frozen flag and sets it again afterwards.
 */
package me.weltavan.vivaldi.v1_19_R1.biome;

import com.mojang.serialization.Lifecycle;

import java.lang.reflect.Field;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.core.RegistryMaterials;
import net.minecraft.data.RegistryGeneration;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.biome.BiomeFog;
import net.minecraft.world.level.biome.Biomes;

import org.bukkit.craftbukkit.v1_19_R1.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

public final class CustomBiome {

    private final DedicatedServer server;
    private final IRegistryWritable<BiomeBase> registry;

    /**
     * Null until build has registered the biome.
     */
    private Holder<BiomeBase> holder;

    private BiomeBase biome;
    private BiomeBase.a builder;

    private String name;
    private int skyColor;
    private int fogColor;
    private int waterColor;
    private int waterFogColor;
    private int foliageColor;
    private int grassColor;
    private float temperature;

    public CustomBiome(JavaPlugin instance) {

        this.server = ((CraftServer)instance.getServer()).getServer();
        this.registry = (IRegistryWritable) server.aX().b(IRegistry.aR);
    }

    private void register(ResourceKey<BiomeBase> key, BiomeBase biome) {

        // The flag is lifted just for this registration and set back right after the holder is
        // made; setFrozen swallows any reflection failure, so registration is attempted even when
        // the toggle did not take effect.
        setFrozen(false);
        registry.a(key, biome, Lifecycle.stable());
        this.holder = RegistryGeneration.a(RegistryGeneration.j, key, biome);
        setFrozen(true);
    }

    public Holder<BiomeBase> getHolder() {
        return holder;
    }

    // Toggles the registry's frozen flag through reflection so that new biomes can be registered
    private void setFrozen(boolean state) {

        try {
            RegistryMaterials materials = (RegistryMaterials) server.aX().b(IRegistry.aR);
            Field isFrozen = materials.getClass().getDeclaredField("ca");
            isFrozen.setAccessible(true);
            isFrozen.set(materials, state);
        }

        catch (Exception ignored) { }
    }

    @SuppressWarnings("unchecked")
    public CustomBiome build() {

        // A new builder on each call, so the two helpers below work on this biome's settings; they
        // run in this order because the second one finishes the builder.
        builder = new BiomeBase.a();

        // The key is vivaldi:<name>, e.g. vivaldi:winter_plains, the same string the factory uses
        // in its tag map.
        ResourceKey<BiomeBase> key = ResourceKey.a(IRegistry.aR, new MinecraftKey("vivaldi", name));

        copyDefaultSettings();
        applyEffectsAndBuild();
        register(key, biome);

        return this;
    }

    private void copyDefaultSettings() {

        builder.a(Objects.requireNonNull(registry.a(Biomes.i)).b());
        builder.a(Objects.requireNonNull(registry.a(Biomes.a)).e());
        // Precipitation follows the temperature set before build: 0.95 or more takes the first
        // constant, so 0.8 takes the second.
        builder.a((temperature >= 0.95) ? BiomeBase.Precipitation.a : BiomeBase.Precipitation.b);
        builder.a(BiomeBase.TemperatureModifier.a);
        builder.b(0.0F);
    }

    private void applyEffectsAndBuild() {

        BiomeFog.a effects = new BiomeFog.a();
        // Colors never set through the setters stay 0 here.
        effects.a(fogColor).d(skyColor).b(waterColor).c(waterFogColor);
        effects.e(foliageColor).f(grassColor);

        builder.a(temperature);
        builder.a(effects.a());
        this.biome = builder.a();
    }

    // Setters
    public void setName(String name) {
        this.name = name;
    }

    public void setSkyColor(int skyColor) {
        this.skyColor = skyColor;
    }

    public void setFogColor(int fogColor) {
        this.fogColor = fogColor;
    }

    public void setWaterColor(int waterColor) {
        this.waterColor = waterColor;
    }

    public void setWaterFogColor(int waterFogColor) {
        this.waterFogColor = waterFogColor;
    }

    public void setFoliageColor(int foliageColor) {
        this.foliageColor = foliageColor;
    }

    public void setGrassColor(int grassColor) {
        this.grassColor = grassColor;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
