/*
 * Registers with the API on construction, and in init writes default files into the plugin data
 * folder: the main config, the biome files under biomes, date.yml and the language files under
 * languages. Each file is copied from the bundled resource of the same bare name, and existing
 * files are kept.
 */
package me.weltavan.vivaldi.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import me.weltavan.vivaldi.service.AbstractManager;

public class ResourceManager extends AbstractManager {

	public ResourceManager() {
		instance.getAPI().connect(this);
	}

	@Override
	public void init() {
		instance.saveDefaultConfig();
		saveCustomBiomeFiles();
		saveDateFile();
		saveLanguages();
	}

	@Override
	public void load() {

	}

	@Override
	public void launch() {

	}

	@Override
	public void shutdown() {

	}
	
	private void saveCustomBiomeFiles() {
		final String[] biomes = { "forest.yml", "jungle.yml", "dark_forest.yml", "river.yml", "birch_forest.yml", "plains.yml", "badlands.yml", "taiga.yml",
				"beach.yml", "swamp.yml" };
		for (final String biome : biomes) {
			final File path = new File(instance.getDataFolder() + File.separator + "biomes" + File.separator);
			create(path, biome, false);
		}
	}

	private void saveLanguages() {
		final String[] langs = { "ru.yml", "en.yml", "tw.yml" };
		for (final String lang : langs) {
			final File path = new File(instance.getDataFolder() + File.separator + "languages" + File.separator);
			create(path, lang, false);
		}
	}

	private void saveDateFile() {
		create(instance.getDataFolder(), "date.yml", false);
	}

	public void create(final File path, final String filename, final boolean recreate) {
		final File outFile = new File(path, filename);
		final int lastIndex = filename.lastIndexOf('/');
		// Creates the folder part of filename: "a/b.yml" gives path/a, while a name with no slash
		// gives substring(0, 0), so path itself is created.
		final File outDir = new File(path, filename.substring(0, (lastIndex >= 0) ? lastIndex : 0));
		if (!outDir.exists()) {
			outDir.mkdirs();
		}
		try {
			if (outFile.exists() && !recreate) {
				return;
			}
			// Opened only when it is copied, so a kept file leaves no stream open.
			final InputStream in = instance.getResource(filename);
			final OutputStream out = new FileOutputStream(outFile);
			final byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
		} catch (Exception ex) {
			// Any I/O or other failure ends the copy silently, with nothing logged.
			return;
		}
	}

}
