/*
 * The four seasons, each tied to a biome named in the plugin config and a language key for its
 * display name.
 */
package me.weltavan.vivaldi.core.season;

import com.sk89q.worldedit.world.biome.BiomeType;
import com.sk89q.worldedit.world.biome.BiomeTypes;

import me.weltavan.vivaldi.Vivaldi;

public enum Season {
    
    SPRING("Core.Biome.Spring", "SEASON_SPRING"), 
    SUMMER("Core.Biome.Summer", "SEASON_SUMMER"), 
    AUTUMN("Core.Biome.Autumn", "SEASON_AUTUMN"), 
    WINTER("Core.Biome.Winter", "SEASON_WINTER");
    
    private BiomeType biome;
    private String name;
    
    private Season(String key, String name) {
        // Runs once per constant when the enum is first used, so the config must already be
        // loaded, and later config edits never change the biome.
        this.biome = BiomeTypes.get(Vivaldi.getInstance().getConfig().getString(key));
        this.name = name;
    }
    
    public String getSeasonName() {
        // The name is looked up on each call, so a reloaded language file takes effect at once.
        return Vivaldi.getInstance().getLanguage().getFile().getString(name);
    }
    
    public BiomeType getBiomeType() {
        return this.biome;
    }
    
}
