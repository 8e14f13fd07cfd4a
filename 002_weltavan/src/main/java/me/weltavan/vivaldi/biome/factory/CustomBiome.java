/*
 * Builds one biome from a template registry entry, overrides its temperature and colors, and
 * registers it under namespace vivaldi with the given name. The constructor does all the work:
 * create sets up the shared builder in custom, then copyDefaultSettings, customize and register
 * fill and commit it in that order. If any step throws, the stack trace is printed and biome stays
 * null.
 */
package me.weltavan.vivaldi.biome.factory;

import com.mojang.serialization.Lifecycle;

import java.lang.reflect.Field;

import me.weltavan.vivaldi.Vivaldi;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.biome.BiomeFog;
import net.minecraft.world.level.biome.BiomeSettingsGeneration;
import net.minecraft.world.level.biome.BiomeSettingsMobs;
import net.minecraft.world.level.biome.Biomes;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;

public class CustomBiome {
	private DedicatedServer server = ((CraftServer) Bukkit.getServer()).getServer();
	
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

	public CustomBiome(String name, int sky, int fog, int water, int waterFog, int foliage, int grass, float temperature) {
		this.name = name;
		this.sky = sky;
		this.fog = fog;
		this.water = water;
		this.waterFog = waterFog;
		this.foliage = foliage;
		this.grass = grass;
		this.temperature = temperature;
		
		try {
			create();
		} catch(Exception e) { e.printStackTrace(); }
	}
	
	private void create() throws Exception {
		ResourceKey<BiomeBase> newKey =
				ResourceKey.a(IRegistry.aO, new MinecraftKey("vivaldi", this.name));
		
		IRegistryWritable<BiomeBase> registryWritable =
				server.getCustomRegistry().b(IRegistry.aO);
		
		// The builder is seeded from the entry Biomes.e, through its t() and c() results, before
		// its mob and generation settings are copied.
		BiomeBase original = registryWritable.a(Biomes.e);
		custom = new BiomeBase.a();
		custom.a(original.t());
		custom.a(original.c());
		
		copyDefaultSettings(original);
		customize(newKey);
		register(newKey);
	}

	private void copyDefaultSettings(BiomeBase from) throws Exception {
		// These settings are read from private fields m and l by reflection. If either field is
		// missing, NoSuchFieldException reaches the constructor's catch and no biome is
		// registered.
		Field biomeSettingMobsField = BiomeBase.class.getDeclaredField("m");
		biomeSettingMobsField.setAccessible(true);
		BiomeSettingsMobs biomeSettingMobs = (BiomeSettingsMobs) biomeSettingMobsField.get(from);
		custom.a(biomeSettingMobs);
		
		Field biomeSettingGenField = BiomeBase.class.getDeclaredField("l");
		biomeSettingGenField.setAccessible(true);
		BiomeSettingsGeneration biomeSettingGen =  (BiomeSettingsGeneration) biomeSettingGenField.get(from);
		custom.a(biomeSettingGen);
	}
	
	private void customize(ResourceKey<BiomeBase> key) {
		// Only the third value comes from the YAML temperature, and the other numbers are the same
		// for every custom biome.
		custom.a(0.2F);
		custom.b(0.05F);
		custom.c(temperature);
		custom.d(0.8F);
		custom.a(BiomeBase.TemperatureModifier.a);
		
		BiomeFog.a fog = new BiomeFog.a();
		fog.a(BiomeFog.GrassColor.a);
		// this.fog is needed because the local builder named fog shadows the field.
		fog.a(this.fog);
		fog.b(water);
		fog.c(waterFog);
		fog.d(sky);
		fog.e(foliage);
		fog.f(grass);
		
		custom.a(fog.a());
	}
	
	private void register(ResourceKey<BiomeBase> key) {
		server.getCustomRegistry()
				.b(IRegistry.aO)
					.a(key, custom.a(),
						Lifecycle.stable());
		
		// Looks the biome up again by key, so getBiomeBase returns the registry's entry, which
		// BiomeManager later turns back into this key.
		biome = ((CraftServer) Bukkit.getServer()) .getServer().getCustomRegistry().b(IRegistry.aO).a(key);
	}
	
	public BiomeBase getBiomeBase() {
		Vivaldi.getInstance().getLogger().info("Biome registred: " + this.name);
		return biome;
	}
}
