/*
 * Holds the four core managers passed in by the caller and runs their lifecycle in two phases:
 * init() injects the custom biomes through the biome factory, and startup() then enables the
 * season, chunk and gameplay managers in that order. The getters return these same instances, so
 * every caller shares one set of managers.
 */
package me.weltavan.vivaldi.core;

import me.weltavan.vivaldi.core.biome.CustomBiomeFactory;
import me.weltavan.vivaldi.core.chunk.ChunkManager;
import me.weltavan.vivaldi.core.gameplay.GameplayManager;
import me.weltavan.vivaldi.core.season.SeasonManager;

public class Signature {
    private final CustomBiomeFactory biomeFactory;
    private final SeasonManager seasonManager;
    private final ChunkManager chunkManager;
    private final GameplayManager gameplayManager;

    public Signature(GameplayManager gm, CustomBiomeFactory bf, ChunkManager cm, SeasonManager sm) {
        this.biomeFactory = bf;
        this.chunkManager = cm;
        this.seasonManager = sm;
        this.gameplayManager = gm;
    }

    /**
     * Call this before startup(), so the biomes are already registered when the managers are
     * enabled.
     */
    public void init() {
        biomeFactory.injectBiomes();
    }

    public void startup() {
        seasonManager.enable();
        chunkManager.enable();
        gameplayManager.enable();
    }

    public CustomBiomeFactory getBiomeFactory() {
        return this.biomeFactory;
    }

    public SeasonManager getSeasonManager() {
        return this.seasonManager;
    }

    public ChunkManager getChunkManager() {
        return this.chunkManager;
    }

    public GameplayManager getGameplayManager() {
        return gameplayManager;
    }
}
