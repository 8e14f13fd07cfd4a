// Stand-in for the 1.16.5 server's BiomeBase: a biome's climate, colours, mob and generation settings (the latter in
// the private fields l and k, as in the real class), made by its builder BiomeBase.a.
package net.minecraft.server.v1_16_R3;

public class BiomeBase {
    private final Precipitation precipitation;
    private final Geography geography;
    public final float depth, scale, temperature, downfall;
    public final TemperatureModifier temperatureModifier;
    public final BiomeFog fog;
    private final BiomeSettingsGeneration k;
    private final BiomeSettingsMobs l;

    private BiomeBase(a b) {
        precipitation = b.precipitation; geography = b.geography; depth = b.depth; scale = b.scale;
        temperature = b.temperature; downfall = b.downfall; temperatureModifier = b.modifier; fog = b.fog;
        k = b.generation; l = b.mobs;
    }

    public Geography t() { return geography; }
    public Precipitation c() { return precipitation; }

    public enum Precipitation { NONE, RAIN, SNOW }
    /**
     * Only five geographies; the server's enum has many more, such as JUNGLE and OCEAN.
     */
    public enum Geography { NONE, PLAINS, FOREST, TAIGA, RIVER }
    public enum TemperatureModifier { NONE, FROZEN }

    public static class a {
        private Precipitation precipitation = Precipitation.RAIN;
        private Geography geography = Geography.NONE;
        private float depth, scale, temperature, downfall;
        private TemperatureModifier modifier = TemperatureModifier.NONE;
        private BiomeFog fog;
        private BiomeSettingsMobs mobs;
        private BiomeSettingsGeneration generation;

        public a a(Precipitation p) { precipitation = p; return this; }
        public a a(Geography g) { geography = g; return this; }
        public a a(float f) { depth = f; return this; }
        public a b(float f) { scale = f; return this; }
        public a c(float f) { temperature = f; return this; }
        public a d(float f) { downfall = f; return this; }
        public a a(TemperatureModifier m) { modifier = m; return this; }
        public a a(BiomeFog f) { fog = f; return this; }
        public a a(BiomeSettingsMobs m) { mobs = m; return this; }
        public a a(BiomeSettingsGeneration g) { generation = g; return this; }
        /**
         * Builds even with fields unset (RAIN, NONE, zero floats, null fog), unlike the server's
         * builder, which throws IllegalStateException on missing parameters.
         */
        public BiomeBase a() { return new BiomeBase(this); }
    }
}
