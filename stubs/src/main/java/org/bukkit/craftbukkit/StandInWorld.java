// Stand-in for CraftBukkit's world: chunks made on demand, the time of day, weather, and the entities in it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class StandInWorld implements World {
    protected final StandInServer server;
    private final String name;
    private final Map<Long, StandInChunk> chunks = new ConcurrentHashMap<>();
    final List<StandInEntity> entities = new CopyOnWriteArrayList<>();
    private volatile long fullTime;
    private volatile boolean storm, thundering;
    private volatile int weatherDuration;

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public StandInServer getServer() { return server; }
    public int getMinHeight() { return server.minHeight(); }
    public int getMaxHeight() { return server.maxHeight(); }

    /** The chunk at chunk coordinates (x, z), made if it does not exist yet; does not load it. */
    public StandInChunk chunk(int x, int z) {
        return chunks.computeIfAbsent(((long) x << 32) ^ (z & 0xffffffffL),
                k -> server.make("CraftChunk", StandInChunk.class, this, x, z));
    }

    static Biome toBiome(String key) {
        if (!key.startsWith("minecraft:")) return Biome.CUSTOM;
        try {
            return Biome.valueOf(key.substring(10).toUpperCase());
        } catch (IllegalArgumentException e) {
            return Biome.CUSTOM;
        }
    }

    /** One game tick: the clock moves on, and the weather turns when its duration runs out. */
    void tick() {
        fullTime++;
        if (weatherDuration > 0 && --weatherDuration == 0) {
            storm = !storm;
            if (!storm) thundering = false;
        }
    }

    /** Spawns as the game does when it populates the world, with the NATURAL reason. */
    public Entity spawnNaturally(Location location, EntityType type) {
        return spawn(location, type, CreatureSpawnEvent.SpawnReason.NATURAL);
    }

    private Entity spawn(Location location, EntityType type, CreatureSpawnEvent.SpawnReason reason) {
        String cls = type.name().charAt(0) + type.name().substring(1).toLowerCase();
        StandInEntity entity = server.versioned("entity.Craft" + cls, StandInEntity.class, this, type, location);
        if (entity == null) entity = server.make("entity.CraftEntity", StandInEntity.class, this, type, location);
        CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) entity, reason);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) entities.add(entity);
        else entity.remove();
        return entity;
    }

    @Override public String getName() { return name; }
    @Override public long getTime() { return fullTime % 24000; }
    /**
     * Unlike CraftBukkit, which only moves the full time forward to the next matching time of day,
     * this stub can move it back: from full time 30000 (time 6000), setTime(1000) gives 25000 here
     * but 49000 in CraftBukkit. A time of 24000 or more is added as it is, so setTime(30000) from
     * 0 gives 30000, where CraftBukkit gives 6000.
     */
    @Override public void setTime(long time) { fullTime = fullTime - getTime() + time; }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (StandInPlayer p : server.players()) if (p.getWorld() == this) players.add(p);
        return players;
    }

    @Override
    public Chunk[] getLoadedChunks() { return chunks.values().stream().filter(StandInChunk::isLoaded).toArray(Chunk[]::new); }

    @Override
    public Chunk getChunkAt(int x, int z) {
        StandInChunk chunk = chunk(x, z);
        chunk.load();
        return chunk;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) { return server.make("block.CraftBlock", StandInBlock.class, this, x, y, z); }

    @Override public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, highestY(x, z, HeightMap.MOTION_BLOCKING), z); }
    @Override public Block getHighestBlockAt(Location l) { return getHighestBlockAt(l.getBlockX(), l.getBlockZ()); }

    @Override
    public Block getHighestBlockAt(Location l, HeightMap heightMap) {
        return getBlockAt(l.getBlockX(), highestY(l.getBlockX(), l.getBlockZ(), heightMap), l.getBlockZ());
    }

    private int highestY(int x, int z, HeightMap heightMap) {
        StandInChunk chunk = chunk(x >> 4, z >> 4);
        for (int y = getMaxHeight() - 1; y > getMinHeight(); y--) {
            Material m = chunk.data(x & 15, y, z & 15).getMaterial();
            if (m.isAir()) continue;
            if (!m.isSolid() && !m.isLiquid()) continue;
            if (heightMap == HeightMap.MOTION_BLOCKING_NO_LEAVES && m.name().endsWith("_LEAVES")) continue;
            return y;
        }
        return getMinHeight();
    }

    @Override public Biome getBiome(int x, int z) { return getBiome(x, 0, z); }

    public Biome getBiome(int x, int y, int z) { return toBiome(chunk(x >> 4, z >> 4).biomeAt(x & 15, y, z & 15)); }

    @Override
    public void setBiome(int x, int z, Biome biome) {
        for (int y = getMinHeight(); y < getMaxHeight(); y += 4) setBiome(x, y, z, biome);
    }

    public void setBiome(int x, int y, int z, Biome biome) {
        if (biome == Biome.CUSTOM) throw new IllegalArgumentException("Cannot set the biome to CUSTOM");
        setBiomeKey(x, y, z, "minecraft:" + biome.name().toLowerCase());
    }

    public void setBiomeKey(int x, int y, int z, String key) {
        chunk(x >> 4, z >> 4).setBiome((x & 15) >> 2, (y - getMinHeight()) >> 2, (z & 15) >> 2, key);
    }

    @Override public boolean isClearWeather() { return !storm && !thundering; }
    @Override public boolean hasStorm() { return storm; }
    /**
     * Unlike CraftBukkit, whose setStorm also resets the weather duration to zero, this stub keeps
     * the running duration. The weather may therefore still turn when an earlier duration runs
     * out.
     */
    @Override public void setStorm(boolean storm) { this.storm = storm; }
    @Override public boolean isThundering() { return thundering; }
    @Override public void setThundering(boolean thundering) { this.thundering = thundering; }
    @Override public void setWeatherDuration(int duration) { this.weatherDuration = duration; }
    public int getWeatherDuration() { return weatherDuration; }

    @Override
    public Entity spawnEntity(Location location, EntityType type) { return spawn(location, type, CreatureSpawnEvent.SpawnReason.CUSTOM); }

    @Override
    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    @Override
    public String toString() { return "CraftWorld{name=" + name + "}"; }
}
