/*
 * Creates one instance of each manager when the enum is first used and drives their lifecycle.
 * load runs init on every manager and then load on every manager, so all settings are read before
 * any manager loads. enable runs launch, and shutdown runs shutdown. Each phase runs in constant
 * declaration order, so e.g. the configuration manager's hooks run before the season manager's
 * hooks in every phase.
 */
package me.weltavan.vivaldi.service;

import java.util.Arrays;

import me.weltavan.vivaldi.biome_1_16_5.BiomeManager_1_16_5;
import me.weltavan.vivaldi.biome_1_17_1.BiomeManager_1_17_1;
import me.weltavan.vivaldi.chunk.ChunkManager;
import me.weltavan.vivaldi.commands.CommandManager;
import me.weltavan.vivaldi.config.ConfigurationManager;
import me.weltavan.vivaldi.file.ResourceManager;
import me.weltavan.vivaldi.lang.LanguageManager;
import me.weltavan.vivaldi.preset.PresetManager;
import me.weltavan.vivaldi.season.SeasonManager;

public class ManagerService {

	private enum ManagerController {
		
		RESOURCE_MANAGER(ResourceManager.class),
		CONFIG_MANAGER(ConfigurationManager.class),
		LANGUAGE_MANAGER(LanguageManager.class),
		PRESET_MANAGER(PresetManager.class),
		BIOME_MANAGER_1_17_1(BiomeManager_1_17_1.class),
		BIOME_MANAGER_1_16_5(BiomeManager_1_16_5.class),
		SEASON_MANAGER(SeasonManager.class),
		CHUNK_MANAGER(ChunkManager.class),
		COMMAND_MANAGER(CommandManager.class);
		
		private final AbstractManager instance;

		/**
		 * Runs during enum class initialization, once per constant and in declaration order, using
		 * the manager's public no-argument constructor.
		 */
		private ManagerController(Class<? extends AbstractManager> clazz) {
			AbstractManager instance = null;
			try {
				// A failure is only printed, leaving this constant's instance null.
				instance = clazz.getConstructor().newInstance();
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			this.instance = instance;
		}

		public AbstractManager getInstance() {
			return instance;
		}
		
		/**
		 * Two full passes, so every manager's init finishes before any manager's load begins.
		 */
		private static void load() {
			Arrays
			.asList(values())
			.forEach(
					m -> m.getInstance().init()
					);
			
			Arrays
			.asList(values())
			.forEach(
					m -> m.getInstance().load()
					);
		}
		
		private static void enable() {
			Arrays
			.asList(values())
			.forEach(
					m -> m.getInstance().launch()
					);
		}
		
		private static void shutdown() {
			Arrays
			.asList(values())
			.forEach(
					m -> m.getInstance().shutdown()
					);
		}
	}
	
	public void load() {
		ManagerController.load();
	} 
	
	public void enable() {
		ManagerController.enable();
	} 
	
	public void shutdown() {
		ManagerController.shutdown();
	} 
}
