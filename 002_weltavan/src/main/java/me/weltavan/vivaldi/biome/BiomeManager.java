/*
 * Loads per-season biome definitions from YAML files into a BiomeFactory and maps an existing
 * world biome to its seasonal replacement. init must run first, because it creates the factory and
 * registers four variants per file. After that, launch logs the count and getBiomeBase can resolve
 * lookups. getBiomeBase reads the current season on every call, so the same input biome gives a
 * different result once the season changes.
 */
package me.weltavan.vivaldi.biome;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.biome.factory.BiomeFactory;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.service.AbstractManager;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;

public class BiomeManager extends AbstractManager {
	/**
	 * Null until init runs, and every method here that touches it depends on that order.
	 */
	private BiomeFactory factory;
	
	public BiomeManager() {
		api.connect(this);
	}
	
	
	

	private void registryCustomBiomes() {
		String[] seasons = new String[] {"spring", "summer", "autumn", "winter"};
		
		
		// Each file in the plugin data folder's biomes directory defines one biome, and its name
		// plus a season suffix forms the registered name: name jungle becomes jungle_spring
		// through jungle_winter.
		for(File file : new File(Vivaldi.getInstance().getDataFolder() + File.separator + "biomes").listFiles()) {
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			String biomeName = config.getString("name");
			
			for(String season : seasons) {
				// Colors are hex strings without a prefix, parsed in base 16, so 78A7FF gives
				// 7907327.
				int skyColor = Integer.parseInt(
						config.getString(season + ".sky-color"), 16);
				int fogColor = Integer.parseInt(
						config.getString(season + ".fog-color"), 16);
				int waterColor = Integer.parseInt(
						config.getString(season + ".water-color"), 16);
				int waterFogColor = Integer.parseInt(
						config.getString(season + ".water-fog-color"), 16);
				int foliageColor = Integer.parseInt(
						config.getString(season + ".foliage-color"), 16);
				int grassColor = Integer.parseInt(
						config.getString(season + ".grass-color"), 16);
				
				float temperature = Float.parseFloat(config.getString(season + ".temperature"));
				
				factory.registry(biomeName + "_" + season, skyColor, fogColor, waterColor,
						 waterFogColor, foliageColor, grassColor, temperature);
			}
		}
	}
	
	public BiomeFactory getBiomeFactory() {
		return factory;
	}


	@Override
	public void init() {
		// registryCustomBiomes calls factory.registry, so the factory must be set before it runs.
		factory = new BiomeFactory();
		
		registryCustomBiomes();
	}

	@Override
	public void load() {}

	@Override
	public void launch() {
		// Counts registered keys, which is four per YAML file unless two files share a name and
		// later entries overwrite earlier ones.
		instance.getLogger().info("Total custom biomes: " + factory.getBiomeNames().size());
	}

	@Override
	public void shutdown() {}
	
	

	/**
	 * Substring tests on the key run in order and the first hit wins, so birch and dark_forest
	 * must come before the generic forest test, which would also match them. For example,
	 * jungle_edge with a season whose string form lowercases to summer resolves to
	 * vivaldi:jungle_summer. The result is null when the factory holds no such entry.
	 */
	public BiomeBase getBiomeBase(BiomeBase biome) {
		Season season = api.getSeasonManager().getCurrentSeason();
		
		IRegistryWritable<BiomeBase> registryWritable =
				((CraftServer) Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.aO);
		
		if(registryWritable.getKey(biome).getKey().contains("jungle")) {
			
			return factory.getBiomeBase("vivaldi:jungle_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("birch")) {
			return factory.getBiomeBase("vivaldi:birch_forest_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("badlands")) {
			return factory.getBiomeBase("vivaldi:badlands_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("dark_forest") ||
				registryWritable.getKey(biome).getKey().contains("magical_forest")) {
			
			return factory.getBiomeBase("vivaldi:magical_forest_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("forest") ||
				registryWritable.getKey(biome).getKey().contains("wooded_hills") ||
				registryWritable.getKey(biome).getKey().contains("flower_forest")) {
			
			return factory.getBiomeBase("vivaldi:forest_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("river")) {
			return factory.getBiomeBase("vivaldi:river_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("plains")) {
			return factory.getBiomeBase("vivaldi:plains_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("taiga")) {
			return factory.getBiomeBase("vivaldi:taiga_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("beach")) {
			return factory.getBiomeBase("vivaldi:beach_" + season.toString().toLowerCase());
			
		} else if(registryWritable.getKey(biome).getKey().contains("swamp")) {
			return factory.getBiomeBase("vivaldi:swamp_" + season.toString().toLowerCase());
		}
		
		// Reached for keys matching no group, such as desert, and callers must handle null.
		return null;
	}
	
	
}
