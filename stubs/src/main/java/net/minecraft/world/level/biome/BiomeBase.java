// Stand-in for the server's BiomeBase (Biome): a biome's climate, colours, mobs and generation, made by its builder
// BiomeBase.a.
package net.minecraft.world.level.biome;

public class BiomeBase {
    /** The mob and generation settings, in the fields m and l as 1.17 names them (its code reads them by reflection). */
    private final BiomeSettingsMobs m;
    private final BiomeSettingsGeneration l;
    private final Geography geography;
    private final Precipitation precipitation;
    private final TemperatureModifier temperatureModifier;
    private final float temperature, downfall;
    private final BiomeFog effects;

    private BiomeBase(a b) {
        m = b.mobs;
        l = b.generation;
        geography = b.geography;
        precipitation = b.precipitation;
        temperatureModifier = b.temperatureModifier;
        temperature = b.temperature;
        downfall = b.downfall;
        effects = b.effects;
    }

    /** The mob spawn settings. */
    public BiomeSettingsMobs b() { return m; }

    /** The generation settings. */
    public BiomeSettingsGeneration e() { return l; }

    /** 1.17: the geography (biome category). */
    public Geography t() { return geography; }

    /** 1.17: the precipitation. */
    public Precipitation c() { return precipitation; }

    public float getTemperature() { return temperature; }
    public BiomeFog getSpecialEffects() { return effects; }

    /** 1.19: a (none), b (rain). */
    public enum Precipitation { a, b }

    /** 1.19: a (none). */
    public enum TemperatureModifier { a }

    /** 1.17 and 1.18: the biome category, k (forest). */
    public enum Geography { k }

    /** The builder. */
    public static class a {
        private BiomeSettingsMobs mobs;
        private BiomeSettingsGeneration generation;
        private Precipitation precipitation;
        private TemperatureModifier temperatureModifier = TemperatureModifier.a;
        private Float temperature, downfall;
        private BiomeFog effects;
        private Geography geography;

        public a a(BiomeSettingsMobs mobs) { this.mobs = mobs; return this; }
        public a a(BiomeSettingsGeneration generation) { this.generation = generation; return this; }
        public a a(Precipitation precipitation) { this.precipitation = precipitation; return this; }
        public a a(TemperatureModifier modifier) { this.temperatureModifier = modifier; return this; }
        public a a(float temperature) { this.temperature = temperature; return this; }
        public a b(float downfall) { this.downfall = downfall; return this; }
        /** 1.17: a(float) and b(float) are depth and scale there, which the flat stand-in world has no use for; 1.17 code
         *  calls them before c(float) temperature and d(float) downfall, which set the climate. */
        public a c(float temperature) { this.temperature = temperature; return this; }
        public a d(float downfall) { this.downfall = downfall; return this; }
        public a a(Geography geography) { this.geography = geography; return this; }
        public a a(BiomeFog effects) { this.effects = effects; return this; }

        public BiomeBase a() {
            if (precipitation == null || temperature == null || downfall == null || effects == null || mobs == null || generation == null)
                throw new IllegalStateException("Missing parameters to build biome");
            return new BiomeBase(this);
        }
    }
}
