/*
 * Builds one biome from a name, six colors and a temperature given through setters, and registers
 * it in the server's live biome registry. Call build() after the setters. It creates a fresh
 * builder, copies settings taken from two existing registry entries, applies the colors and
 * temperature, then registers the result under the "vivaldi" namespace. Registration clears the
 * registry's frozen flag by reflection, writes the entry, stores a holder for getHolder, and
 * freezes the registry again.
 */
package me.weltavan.vivaldi.core.biome;

import com.mojang.serialization.Lifecycle;

import java.lang.reflect.Field;
import java.util.Objects;

import me.weltavan.vivaldi.Vivaldi;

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

public final class CustomBiome {
    private final DedicatedServer server;
    private final IRegistryWritable<BiomeBase> registry;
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

    public CustomBiome(Vivaldi instance) {
        this.server = instance.getProvider().getDedicatedServer();
        // The registry is looked up once here and cast to its writable form so register() can add
        // entries. setFrozen() looks the same registry up again to reach its flag.
        this.registry = (IRegistryWritable<BiomeBase>) server.aX().b(IRegistry.aR);
    }

    /**
     * The order matters: the flag is cleared before the write and set again afterwards, so the
     * registry is only unfrozen for this one entry.
     */
    private void register(ResourceKey<BiomeBase> key, BiomeBase biome) {
        setFrozen(false);
        registry.a(key, biome, Lifecycle.stable());
        // The holder comes from a separate RegistryGeneration call for the same key and biome, and
        // it is the value getHolder() returns.
        this.holder = RegistryGeneration.a(RegistryGeneration.j, key, biome);
        setFrozen(true);
    }

    /**
     * Returns null until build() has run.
     */
    public Holder<BiomeBase> getHolder() {return holder;}

    // Toggles the registry's frozen flag (the "ca" field) via reflection so new biomes can be registered.
    // Any failure is silently ignored.
    private void setFrozen(boolean state) {
        try {
            
            RegistryMaterials<BiomeBase> materials = (RegistryMaterials<BiomeBase>) server.aX().b(IRegistry.aR);
            Field isFrozen = materials.getClass().getDeclaredField("ca");
            isFrozen.setAccessible(true);
            isFrozen.set(materials, state);
        }

        catch (Exception ignored) {}

    }

    /**
     * Each call starts from a new builder, so no settings carry over between builds. The key is
     * "vivaldi:" followed by the name, so setName must be called first.
     */
    public CustomBiome build() {
        this.builder = new BiomeBase.a();

        ResourceKey<BiomeBase> key = ResourceKey.a(IRegistry.aR, new MinecraftKey("vivaldi", name));
        copyDefaultSettings();
        applyEffectsAndBuild();
        register(key, biome);
        return this;
    }

        /**
         * requireNonNull throws a NullPointerException if either fixed-key lookup finds no entry.
         * The precipitation choice reads the temperature field, so setTemperature must come before
         * build(). For example, 1.0 selects Precipitation.a and 0.8 selects Precipitation.b.
         */
        private void copyDefaultSettings() {
            builder.a(Objects.requireNonNull(registry.a(Biomes.i)).b());
            builder.a(Objects.requireNonNull(registry.a(Biomes.a)).e());
            builder.a(temperature >= 0.95 ? BiomeBase.Precipitation.a : BiomeBase.Precipitation.b);
            builder.a(BiomeBase.TemperatureModifier.a);
            builder.b(0.0F);
        }

        /**
         * Any color whose setter was never called stays at the int default of 0. The biome itself
         * is created only after the temperature and effects are set on the builder.
         */
        private void applyEffectsAndBuild() {
            var effects = new BiomeFog.a();

            effects.a(fogColor)
                    .d(skyColor)
                    .b(waterColor)
                    .c(waterFogColor);

            effects.e(foliageColor)
                    .f(grassColor);
            builder.a(temperature);
            builder.a(effects.a());
            this.biome = builder.a();
        }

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

        /**
         * The temperature is read twice, once for the precipitation threshold and once as the
         * builder's temperature.
         */
        public void setTemperature(float temperature) {
            this.temperature = temperature;
        }
    }
