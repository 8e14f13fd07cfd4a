/*
 * Creating the object does the whole job. The constructor stores the season's colours and
 * temperature, then create builds a biome builder from the template, copies its mob and generation
 * settings by reflection, sets fixed climate values and the colours, and registers the result. The
 * builder and the finished biome live in fields between these steps, so create must run the copy
 * and customize steps before register.
 */
package me.weltavan.vivaldi.biome_1_17_1.factory;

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

/**
 * Builds one biome by copying the plains-like template Biomes.e, overriding its climate and
 * colours, and adding it to the server's writable biome registry under the "vivaldi" namespace.
 * Construction failures are printed and leave the biome null, which getBiomeBase logs as not
 * registered.
 */
public class CustomBiome_1_17_1 {
	
	private DedicatedServer server = ((CraftServer)Bukkit.getServer()).getServer();
	private BiomeBase.a custom;
	/**
	 * Stays null if any step throws, so getBiomeBase reports the name as not registered.
	 */
	private BiomeBase biome;
	private String name;
	private int sky;
	private int fog;
	private int water;
	private int waterFog;
	private int foliage;
	private int grass;
	private float temperature;
	
	public CustomBiome_1_17_1(String name, int sky, int fog, int water, int waterFog, int foliage, int grass, float temperature) {
		this.name = name;
		this.sky = sky;
		this.fog = fog;
		this.water = water;
		this.waterFog = waterFog;
		this.foliage = foliage;
		this.grass = grass;
		this.temperature = temperature;
		
		
		// Any exception is printed and construction still completes, leaving the factory to drop
		// the null biome.
		try {
			create();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void create() throws Exception {
		
		// The name includes the season, so "jungle_winter" gives the id vivaldi:jungle_winter,
		// matching the factory's map key.
		ResourceKey<BiomeBase> newKey = ResourceKey.a(IRegistry.aO, new MinecraftKey("vivaldi", name));
		IRegistryWritable<BiomeBase> registryWritable = this.server.getCustomRegistry().b(IRegistry.aO);
		BiomeBase original = registryWritable.a(Biomes.e);
		
		custom = new BiomeBase.a();
		custom.a(original.t());
		custom.a(original.c());
		
		copyDefaultSettings(original);
		customize(newKey);
		register(newKey);
		
	}
	
	private void copyDefaultSettings(BiomeBase from) throws Exception {
		
		// The two settings objects are read from BiomeBase by their field names "m" and "l". If a
		// field is absent, NoSuchFieldException reaches the constructor's catch and nothing is
		// registered.
		Field biomeSettingMobsField = BiomeBase.class.getDeclaredField("m");
		biomeSettingMobsField.setAccessible(true);
		BiomeSettingsMobs biomeSettingMobs = (BiomeSettingsMobs)biomeSettingMobsField.get(from);
		custom.a(biomeSettingMobs);
		
		Field biomeSettingGenField = BiomeBase.class.getDeclaredField("l");
		biomeSettingGenField.setAccessible(true);
		BiomeSettingsGeneration biomeSettingGen = (BiomeSettingsGeneration)biomeSettingGenField.get(from);
		custom.a(biomeSettingGen);
		
	}
	
	private void customize(ResourceKey<BiomeBase> key) {
		
		// These values are fixed for every custom biome; only the temperature differs between
		// seasons and files.
		custom.a(0.2f);
		custom.b(0.05f);
		custom.c(temperature);
		custom.d(0.8f);
		custom.a(BiomeBase.TemperatureModifier.a);
		
		BiomeFog.a fog = new BiomeFog.a();
		fog.a(BiomeFog.GrassColor.a);
		fog.a(this.fog);
		fog.b(water); //water
		fog.c(waterFog); //waterFog
		fog.d(sky);
		fog.e(foliage); //foliage
		fog.f(grass); //grass
		
		custom.a(fog.a());
		
	}
	
	private void register(ResourceKey<BiomeBase> key) {
		
		// The biome is added under the new key and then read back from the registry by that key,
		// so the biome field holds the registry's instance.
		server.getCustomRegistry().b(IRegistry.aO).a(key, custom.a(), Lifecycle.stable());        
        this.biome = ((CraftServer)Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.aO).a(key);
        
	}
	
	public BiomeBase getBiomeBase() {
		if (biome == null)
			Vivaldi.getInstance().getLogger().warning("Biome not registered: " + name);
		else
			Vivaldi.getInstance().getLogger().info("Biome registred: " + name);
		return biome;
	}
	
}
