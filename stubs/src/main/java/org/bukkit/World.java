// Stand-in for the Bukkit API's World: the members the plug-ins call.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public interface World {
    String getName();
    int getMinHeight();
    int getMaxHeight();
    long getTime();
    void setTime(long time);
    List<Player> getPlayers();
    Chunk[] getLoadedChunks();
    Chunk getChunkAt(int x, int z);
    Block getBlockAt(int x, int y, int z);
    Block getHighestBlockAt(int x, int z);
    Block getHighestBlockAt(Location location);
    Block getHighestBlockAt(Location location, HeightMap heightMap);
    Biome getBiome(int x, int z);
    void setBiome(int x, int z, Biome biome);
    boolean isClearWeather();
    boolean hasStorm();
    void setStorm(boolean storm);
    boolean isThundering();
    void setThundering(boolean thundering);
    void setWeatherDuration(int duration);
    Entity spawnEntity(Location location, EntityType type);
    List<Entity> getEntities();
}
