// Stand-in for FastAsyncWorldEdit's server plug-in: when enabled it registers the WorldEdit platform, here the biome
// types of every biome the server has (the vanilla ones and those other plug-ins registered while loading).
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.biome.BiomeType;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldEditPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        for (String key : ((StandInServer) getServer()).biomeKeys())
            if (BiomeType.REGISTRY.get(key) == null) BiomeType.REGISTRY.register(key, new BiomeType(key));
    }
}
