package me.weltavan.vivaldi.v1_18_R2.biome;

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

import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This is an internal object of the custom biome, representing one seasonal version of a biome.
 * Use {@link VivaldiBiomeFactory} as a suggested place of instantiation. Perform configuration of target biome
 * using assigned setters, then call {@link #build()}.
 */
public final class CustomBiome {
    /**
     * Setters only store values; nothing reaches the registry until build() is called, and each
     * build registers a new entry.
     */
    private final DedicatedServer server;
    private final IRegistryWritable<BiomeBase> registry;
    private Holder<BiomeBase> holder;
    private BiomeBase biome;
    private BiomeBase.a builder;
    private String name;
    private int skyColor, fogColor, waterColor, waterFogColor, foliageColor, grassColor;
    private float temperature;

    /**
     * Instantiates a new custom biome bound to the server's biome registry.
     * @param instance your main class instance
     */
    public CustomBiome(final JavaPlugin instance) {
        this.server = ((CraftServer) instance.getServer()).getServer();
        // The writable view of the server's biome registry; setFrozen reads the same registry
        // again as RegistryMaterials.
        this.registry = (IRegistryWritable<BiomeBase>) server.aU().b(IRegistry.aP);
    }

    /**
     * Adds biome to registry and sets the holder.
     * The registry is unfrozen for the registration and frozen again afterwards.
     * @param key {@link ResourceKey<BiomeBase>} that will function as the biome identifier
     * @param biome {@link BiomeBase} to register
     */
    private void register(ResourceKey<BiomeBase> key, BiomeBase biome) {
        // The registry rejects new entries while frozen, so it is unfrozen only for this one
        // registration and refrozen right away.
        setFrozen(false);
        this.registry.a(key, biome, Lifecycle.stable());
        // The holder is what BiomeContainer hands out; it stays null until build() has run.
        this.holder = RegistryGeneration.a(RegistryGeneration.i, key, biome);
        setFrozen(true);
    }

    /**
     * Returns the holder of the biome.
     * @return the holder set on registration
     */
    public Holder<BiomeBase> getHolder() {
        return holder;
    }

    /**
     * Sets the frozen state of the biome registry via reflection.
     * @param state state to set
     */
    private void setFrozen(boolean state) {
        // Any reflection failure is swallowed, so if the field name does not match, the registry
        // keeps its state and the registration above may fail instead.
        try {
            RegistryMaterials<BiomeBase> materials = (RegistryMaterials<BiomeBase>) server.aU().b(IRegistry.aP);
            Field isFrozen = materials.getClass().getDeclaredField("bL");
            isFrozen.setAccessible(true);
            isFrozen.set(materials, state);
        } catch (Exception ignored) {}
    }

    /**
     * Builds the biome based on the settings and registers it.
     * Keep in mind that you have to set {@link #name} and the colors before calling this.
     * @return this biome for method chain continuation
     */
    public CustomBiome build() {
        // A fresh builder on every call, so calling build again registers a second biome under the
        // same key.
        builder = new BiomeBase.a();
        // The key is "vivaldi:<name>"; with a null name the key cannot be formed, so setName must
        // come first.
        ResourceKey<BiomeBase> key = ResourceKey.a(IRegistry.aP, new MinecraftKey("vivaldi", name));
        copyDefaultSettings();
        applyEffectsAndBuild();
        register(key, biome);
        return this;
    }

    /**
     * Internal method to copy default settings from vanilla biomes and set
     * precipitation (based on temperature), temperature modifier, downfall and category.
     */
    private void copyDefaultSettings() {
        // Takes the base settings from vanilla biomes. requireNonNull fails loudly at startup if
        // either lookup comes back empty.
        builder.a(Objects.requireNonNull(registry.a(Biomes.h)).b());
        builder.a(Objects.requireNonNull(registry.a(Biomes.a)).e());
        // Precipitation depends on the temperature that is set, so setTemperature must be called
        // before build().
        builder.a(temperature >= 0.95 ? BiomeBase.Precipitation.a : BiomeBase.Precipitation.b);
        builder.a(BiomeBase.TemperatureModifier.a);
        builder.b(0.0f);
        builder.a(BiomeBase.Geography.k);
    }

    /**
     * Internal method to set colors and temperature and build the biome.
     */
    private void applyEffectsAndBuild() {
        BiomeFog.a effects = new BiomeFog.a();
        // Colors left unset default to 0, so any color not configured ends up black.
        effects.a(fogColor).d(skyColor).b(waterColor).c(waterFogColor);
        effects.e(foliageColor).f(grassColor);
        builder.a(temperature);
        builder.a(effects.a());
        biome = builder.a();
    }

    /**
     * Sets name of biome.
     * @param name name of biome (used for the ResourceKey)
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the sky color.
     * @param skyColor the sky color
     */
    public void setSkyColor(int skyColor) {
        this.skyColor = skyColor;
    }

    /**
     * Sets fogColor.
     * @param fogColor the fog color
     */
    public void setFogColor(int fogColor) {
        this.fogColor = fogColor;
    }

    /**
     * Sets water color.
     * @param waterColor the water color
     */
    public void setWaterColor(int waterColor) {
        this.waterColor = waterColor;
    }

    /**
     * Sets the color of fog that is used under water.
     * @param waterFogColor the color of fog seen in water
     */
    public void setWaterFogColor(int waterFogColor) {
        this.waterFogColor = waterFogColor;
    }

    /**
     * Sets foliage color.
     * @param foliageColor the foliage color
     */
    public void setFoliageColor(int foliageColor) {
        this.foliageColor = foliageColor;
    }

    /**
     * Sets grass color.
     * @param grassColor the grass color
     */
    public void setGrassColor(int grassColor) {
        this.grassColor = grassColor;
    }

    /**
     * Sets temperature.
     * @param temperature the temperature
     */
    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
