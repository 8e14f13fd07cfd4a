// Stand-in for the server's BiomeFog (BiomeSpecialEffects): a biome's colours, made by its builder BiomeFog.a.
package net.minecraft.world.level.biome;

public class BiomeFog {
    private final int fogColor, waterColor, waterFogColor, skyColor;
    private final Integer foliageColor, grassColor;

    private BiomeFog(a b) {
        fogColor = b.fog;
        waterColor = b.water;
        waterFogColor = b.waterFog;
        skyColor = b.sky;
        foliageColor = b.foliage;
        grassColor = b.grass;
    }

    public int getFogColor() { return fogColor; }
    public int getWaterColor() { return waterColor; }
    public int getWaterFogColor() { return waterFogColor; }
    public int getSkyColor() { return skyColor; }
    /** Null when the biome takes the foliage colour from its temperature. */
    public Integer getFoliageColor() { return foliageColor; }
    /** Null when the biome takes the grass colour from its temperature. */
    public Integer getGrassColor() { return grassColor; }

    /** 1.17: the grass colour modifier; a (none) leaves the grass colour as set. */
    public enum GrassColor { a }

    /** The builder. */
    public static class a {
        private Integer fog, water, waterFog, sky, foliage, grass;

        /** 1.17: the grass colour modifier; the stand-in has only a (none), which changes nothing. */
        public a a(GrassColor modifier) { return this; }

        public a a(int color) { fog = color; return this; }
        public a b(int color) { water = color; return this; }
        public a c(int color) { waterFog = color; return this; }
        public a d(int color) { sky = color; return this; }
        public a e(int color) { foliage = color; return this; }
        public a f(int color) { grass = color; return this; }

        public BiomeFog a() {
            if (fog == null || water == null || waterFog == null || sky == null) throw new IllegalStateException("Missing special effect colours");
            return new BiomeFog(this);
        }
    }
}
