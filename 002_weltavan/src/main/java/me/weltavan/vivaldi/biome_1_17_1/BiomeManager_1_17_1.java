/*
 * Loads seasonal biome variants from YAML files and maps a world's biomes onto the variant for the
 * current season. On a 1.17 server, init creates the factory and then reads every file in the
 * plugin's biomes folder. Each file can register up to four biomes, named after its "name" key
 * plus a season suffix. launch only reports how many biomes were stored. getBiomeBase is the
 * lookup the 1.17 chunk editor calls for each column, and it reads the current season from the
 * season manager on every call.
 */
package me.weltavan.vivaldi.biome_1_17_1;

import java.io.File;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.biome_1_17_1.factory.BiomeFactory_1_17_1;
import me.weltavan.vivaldi.season.Season;
import me.weltavan.vivaldi.service.AbstractManager;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryWritable;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_17_R1.CraftServer;

public class BiomeManager_1_17_1 extends AbstractManager {
	
	/**
	 * Null until init runs on a 1.17 server and stays null on any other version, which is why
	 * launch repeats the version check.
	 */
	private BiomeFactory_1_17_1 factory;
	
	public BiomeManager_1_17_1() {
		api.connect(this);
	}
	
	private void registryCustomBiomes() {
		File[] files;
		// These suffixes must match the lowercased season names that getBiomeBase builds. For
		// example, a file with name "jungle" yields "jungle_spring" through "jungle_winter",
		// stored as "vivaldi:jungle_spring" and so on.
		String[] seasons = {"spring","summer","autumn","winter"};
		files = new File(Vivaldi.getInstance().getDataFolder() + File.separator + "biomes").listFiles();
		for(File file : files) {
			YamlConfiguration biome = YamlConfiguration.loadConfiguration(file);
			String name = biome.getString("name");
			for(String season : seasons) {
				// Colours are plain hex without a prefix, e.g. "7BA4FF" parses to 8103167. A
				// missing key passes null to parseInt, which throws NumberFormatException; that
				// season's biome is skipped and loading goes on.
				try {
					Integer sky = Integer.parseInt(biome.getString(season + ".sky-color"), 16);
					Integer fog = Integer.parseInt(biome.getString(season + ".fog-color"), 16);
					Integer water = Integer.parseInt(biome.getString(season + ".water-color"), 16);
					Integer waterFog = Integer.parseInt(biome.getString(season + ".water-fog-color"), 16);
					Integer foliage = Integer.parseInt(biome.getString(season + ".foliage-color"), 16);
					Integer grass  = Integer.parseInt(biome.getString(season + ".grass-color"), 16);
					// Float.parseFloat throws NullPointerException rather than
					// NumberFormatException for a missing key, which is why both are caught.
					float temperature = Float.parseFloat(biome.getString(season + ".temperature"));
					factory.registry(name + "_" + season, sky, fog, water, waterFog, foliage, grass, temperature);
				} catch (NumberFormatException | NullPointerException e) {
					instance.getLogger().warning("Biome " + name + "_" + season + " skipped, " + file.getName() + " has a missing or bad value: " + e);
				}
			}
		}
	}
	
	public BiomeFactory_1_17_1 getBiomeFactory() {
		return factory;
	}

	@Override
	public void init() {
		if(!instance.getServer().getVersion().contains("1.17")) return;
		factory = new BiomeFactory_1_17_1();
		registryCustomBiomes();
	}

	@Override
	public void load() {}

	@Override
	public void launch() {
		if(!instance.getServer().getVersion().contains("1.17")) return;
		instance.getLogger().info("Total custom biomes: " + factory.getBiomeNames().size());
	}

	@Override
	public void shutdown() {

	}
	
	public BiomeBase getBiomeBase(BiomeBase biome) {
		// The season's lowercase name is appended to each key below, so it has to be one of the
		// four suffixes used at registration.
		Season season = api.getSeasonManager().getCurrentSeason();
		IRegistryWritable<BiomeBase> registryWritable = ((CraftServer)Bukkit.getServer()).getServer().getCustomRegistry().b(IRegistry.aO);
		// Tests run in order on the path of the biome's registry id, and the first match wins.
		// "birch_forest" and "dark_forest" both contain "forest", so they are checked before the
		// general forest case. Biomes that were already converted map onward too: "forest_summer"
		// in autumn gives "vivaldi:forest_autumn".
		if(registryWritable.getKey(biome).getKey().contains("jungle")) {
			return factory.getBiomeBase("vivaldi:jungle_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("birch")) {
			return factory.getBiomeBase("vivaldi:birch_forest_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("badlands")) {
			return factory.getBiomeBase("vivaldi:badlands_" + season.toString().toLowerCase());
		}
		// The "magical_forest" test lets this rule also catch the plugin's own magical forest
		// variants in later seasons.
		if(registryWritable.getKey(biome).getKey().contains("dark_forest") || registryWritable.getKey(biome).getKey().contains("magical_forest")) {
			return factory.getBiomeBase("vivaldi:magical_forest_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("forest") || registryWritable.getKey(biome).getKey().contains("wooded_hills") || registryWritable.getKey(biome).getKey().contains("flower_forest")) {
			return factory.getBiomeBase("vivaldi:forest_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("river")) {
			return factory.getBiomeBase("vivaldi:river_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("plains")) {
			return factory.getBiomeBase("vivaldi:plains_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("taiga")) {
			return factory.getBiomeBase("vivaldi:taiga_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("beach")) {
			return factory.getBiomeBase("vivaldi:beach_" + season.toString().toLowerCase());
		}
		if(registryWritable.getKey(biome).getKey().contains("swamp")) {
			return factory.getBiomeBase("vivaldi:swamp_" + season.toString().toLowerCase());
		}
		// Null for any biome that no rule matches, such as an ocean or desert. A matched rule can
		// also return null when that season's variant failed to load.
		return null;
	}
	
}
