/*
 * Builds and registers one custom biome under the vivaldi namespace, seeding it from the vanilla
 * FOREST biome and overriding its temperature and colours. The constructor stores the values and
 * runs create, which copies FOREST's data, applies the configured values and registers the result.
 * getBiomeBase then returns the biome read back from the registry, or null when any step threw.
 */
package me.weltavan.vivaldi.biome_1_16_5.factory;

import com.mojang.serialization.Lifecycle;

import java.lang.reflect.Field;

import me.weltavan.vivaldi.Vivaldi;

import net.minecraft.server.v1_16_R3.BiomeBase;
import net.minecraft.server.v1_16_R3.BiomeFog;
import net.minecraft.server.v1_16_R3.BiomeSettingsGeneration;
import net.minecraft.server.v1_16_R3.BiomeSettingsMobs;
import net.minecraft.server.v1_16_R3.Biomes;
import net.minecraft.server.v1_16_R3.DedicatedServer;
import net.minecraft.server.v1_16_R3.IRegistry;
import net.minecraft.server.v1_16_R3.IRegistryWritable;
import net.minecraft.server.v1_16_R3.MinecraftKey;
import net.minecraft.server.v1_16_R3.ResourceKey;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class CustomBiome_1_16_5 {

	private DedicatedServer server;
	private BiomeBase.a custom;
	private BiomeBase biome;
	private String name;
	
	private int sky;
	private int fog;
	private int water;
	private int waterFog;
	private int foliage;
	private int grass;
	private float temperature;
	
	public CustomBiome_1_16_5(String name, int sky, int fog, int water, int waterFog, int foliage, int grass, float temperature) {
		this.server = ((CraftServer) Bukkit.getServer()).getServer();
		this.name = name;
		this.sky = sky;
		this.fog = fog;
		this.water = water;
		this.waterFog = waterFog;
		this.foliage = foliage;
		this.grass = grass;
		this.temperature = temperature;
		
		// Failures are printed, so biome stays null, getBiomeBase logs it as not registered and
		// the factory stores nothing for this name.
		try {
			create();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void create() throws Exception {
		// With name forest_winter the key is vivaldi:forest_winter, matching the vivaldi: prefix
		// the factory uses as its map key.
		ResourceKey<BiomeBase> newKey = ResourceKey.a(IRegistry.ay, new MinecraftKey("vivaldi", name));
		IRegistryWritable<BiomeBase> registryWritable = server.getCustomRegistry().b(IRegistry.ay);
		BiomeBase original = registryWritable.a(Biomes.FOREST);
			
		custom = new BiomeBase.a();
		
		custom.a(original.t());
		custom.a(original.c());
		
		copyDefaultSettings(original);
		customize(newKey);
		register(newKey);
	}

	private void copyDefaultSettings(BiomeBase from) throws Exception {
		// The mob and generation settings are read from FOREST by reflection on its declared
		// fields l and k; if either field is absent, getDeclaredField throws and the constructor's
		// catch leaves biome null.
		Field biomeSettingMobsField = BiomeBase.class.getDeclaredField("l");
		biomeSettingMobsField.setAccessible(true);
		BiomeSettingsMobs biomeSettingMobs = (BiomeSettingsMobs) biomeSettingMobsField.get(from);
		custom.a(biomeSettingMobs);

		Field biomeSettingGenField = BiomeBase.class.getDeclaredField("k");
		biomeSettingGenField.setAccessible(true);
		BiomeSettingsGeneration biomeSettingGen = (BiomeSettingsGeneration) biomeSettingGenField.get(from);
		custom.a(biomeSettingGen);
	}

	private void customize(ResourceKey<BiomeBase> key) {	
		// Only the third of these values comes from the file; 0.2F, 0.05F and 0.8F are the same
		// for every custom biome.
		custom.a(0.2F);
		custom.b(0.05F);
		custom.c(temperature);
		custom.d(0.8F);
		custom.a(BiomeBase.TemperatureModifier.NONE);

		BiomeFog.a fog = new BiomeFog.a();
		
		fog.a(BiomeFog.GrassColor.NONE);
		// this.fog is required because the local builder named fog shadows the int field.
		fog.a(this.fog);
		fog.b(water);
		fog.c(waterFog);
		fog.d(sky);
		fog.e(foliage);
		fog.f(grass);
		
		custom.a(fog.a());
	}

	private void register(ResourceKey<BiomeBase> key) {
		server.getCustomRegistry().b(IRegistry.ay).a(key, custom.a(), Lifecycle.stable());
		// Reads the entry back from the registry by key, so biome holds what was actually stored.
		biome = ((CraftServer) Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.ay).a(key);
	}

	public BiomeBase getBiomeBase() {
		// Logs on every call, so each call adds one info or warning line.
		if (biome == null)
			Vivaldi.getInstance().getLogger().warning("Biome not registered: " + name);
		else
			Vivaldi.getInstance().getLogger().info("Biome registred: " + name);
		return biome;
	}
}
