/*
 * Builds seasonal custom biomes from YAML files on 1.16 servers and swaps vanilla biomes for them
 * according to the current season. init checks the version, creates the factory and registers up
 * to four biomes per file, one for each season; launch logs how many were stored. getBiomeBase
 * maps a vanilla biome's key to a custom family, appends the current season and returns the
 * factory's stored biome. On servers whose version string lacks "1.16" the factory stays null, so
 * getBiomeFactory returns null and getBiomeBase cannot be used.
 */
package me.weltavan.vivaldi.biome_1_16_5;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.biome_1_16_5.factory.BiomeFactory_1_16_5;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.service.AbstractManager;

import net.minecraft.server.v1_16_R3.BiomeBase;
import net.minecraft.server.v1_16_R3.IRegistry;
import net.minecraft.server.v1_16_R3.IRegistryWritable;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_16_R3.CraftServer;

public class BiomeManager_1_16_5 extends AbstractManager {

	private BiomeFactory_1_16_5 factory_1_16_5;
	
	/**
	 * Registers with the API as soon as it is constructed, before init runs, so the getter can
	 * hand out a manager whose factory is not built yet.
	 */
	public BiomeManager_1_16_5() {
		api.connect(this);
	}
	
	private void registryCustomBiomes() {
		String[] seasons = new String[] { "spring", "summer", "autumn", "winter" };
		// Each file in the data folder's biomes directory yields up to four biomes; with name:
		// forest the names become forest_spring, forest_summer, forest_autumn and forest_winter,
		// stored by the factory as vivaldi:forest_spring and so on.
		for (File file : new File(Vivaldi.getInstance().getDataFolder() + File.separator + "biomes").listFiles()) {
			YamlConfiguration biome = YamlConfiguration.loadConfiguration(file);
			String name = biome.getString("name");
			for (String season : seasons) {
				// Colours are hex without prefix: "7BA4FF" parses to 8103167; a missing key or a
				// "#" prefix throws, and that season's biome is skipped.
				try {
					Integer sky = Integer.parseInt(biome.getString(season + ".sky-color"), 16);
					Integer fog = Integer.parseInt(biome.getString(season + ".fog-color"), 16);
					Integer water = Integer.parseInt(biome.getString(season + ".water-color"), 16);
					Integer waterFog = Integer.parseInt(biome.getString(season + ".water-fog-color"), 16);
					Integer foliage = Integer.parseInt(biome.getString(season + ".foliage-color"), 16);
					Integer grass = Integer.parseInt(biome.getString(season + ".grass-color"), 16);
					float temperature = Float.parseFloat(biome.getString(season + ".temperature"));
					factory_1_16_5.registry(name + "_" + season, sky, fog, water, waterFog, foliage, grass, temperature);
				} catch (NumberFormatException | NullPointerException e) {
					instance.getLogger().warning("Biome " + name + "_" + season + " skipped, " + file.getName() + " has a missing or bad value: " + e);
				}
			}
		}
	}
	
	public BiomeFactory_1_16_5 getBiomeFactory() {
		return factory_1_16_5;
	}
	
	@Override
	public void init() {
		// launch uses the same version check, so factory_1_16_5 is only dereferenced there when
		// init has built it.
		if (!instance.getServer().getVersion().contains("1.16"))
			return;
		
		factory_1_16_5 = new BiomeFactory_1_16_5();
		registryCustomBiomes();
	}

	@Override
	public void load() {}

	@Override
	public void launch() {
		if (!instance.getServer().getVersion().contains("1.16"))
			return;
		
		instance.getLogger().info("Total custom biomes: " + factory_1_16_5.getBiomeNames().size());
	}

	@Override
	public void shutdown() {}

	public BiomeBase getBiomeBase(BiomeBase biome) {
		Season season = api.getSeasonManager().getCurrentSeason();
		// The registry is looked up again on each call, not cached.
		IRegistryWritable<BiomeBase> registryWritable = ((CraftServer) Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.ay);
		// Branches are tested in order on the key's path, so earlier matches win:
		// wooded_badlands_plateau goes to badlands, birch_forest to birch_forest, and dark_forest
		// to magical_forest before the general forest test is reached. With a season whose
		// toString is WINTER, dark_forest yields the lookup vivaldi:magical_forest_winter. The
		// result is null when no branch matches or when that seasonal biome was skipped at load.
		if (registryWritable.getKey(biome).getKey().contains("jungle"))
			return factory_1_16_5.getBiomeBase("vivaldi:jungle_" + season.toString().toLowerCase());	
		else if (registryWritable.getKey(biome).getKey().contains("birch"))
			return factory_1_16_5.getBiomeBase("vivaldi:birch_forest_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("badlands"))
			return factory_1_16_5.getBiomeBase("vivaldi:badlands_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("dark_forest") || registryWritable.getKey(biome).getKey().contains("magical_forest"))
			return factory_1_16_5.getBiomeBase("vivaldi:magical_forest_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("forest") || registryWritable.getKey(biome).getKey().contains("wooded_hills") || registryWritable.getKey(biome).getKey().contains("flower_forest"))
			return factory_1_16_5.getBiomeBase("vivaldi:forest_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("river"))
			return factory_1_16_5.getBiomeBase("vivaldi:river_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("plains"))
			return factory_1_16_5.getBiomeBase("vivaldi:plains_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("taiga"))
			return factory_1_16_5.getBiomeBase("vivaldi:taiga_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("beach"))
			return factory_1_16_5.getBiomeBase("vivaldi:beach_" + season.toString().toLowerCase());
		else if (registryWritable.getKey(biome).getKey().contains("swamp"))
			return factory_1_16_5.getBiomeBase("vivaldi:swamp_" + season.toString().toLowerCase());
		else return null;
	}
}
