// Stand-in for the 1.16.5 server's BiomeFog: a biome's colours, made by its builder BiomeFog.a.
package net.minecraft.server.v1_16_R3;

public class BiomeFog {
    public final int fog, water, waterFog, sky, foliage, grass;
    public final GrassColor grassColor;

    private BiomeFog(a b) {
        fog = b.fog; water = b.water; waterFog = b.waterFog; sky = b.sky; foliage = b.foliage; grass = b.grass;
        grassColor = b.grassColor;
    }

    public enum GrassColor { NONE }

    public static class a {
        private int fog, water, waterFog, sky, foliage, grass;
        private GrassColor grassColor = GrassColor.NONE;

        public a a(GrassColor c) { grassColor = c; return this; }
        public a a(int c) { fog = c; return this; }
        public a b(int c) { water = c; return this; }
        public a c(int c) { waterFog = c; return this; }
        public a d(int c) { sky = c; return this; }
        public a e(int c) { foliage = c; return this; }
        public a f(int c) { grass = c; return this; }
        /**
         * Builds with unset colours as 0; the server's builder throws IllegalStateException when
         * mandatory colours are missing.
         */
        public BiomeFog a() { return new BiomeFog(this); }
    }
}
