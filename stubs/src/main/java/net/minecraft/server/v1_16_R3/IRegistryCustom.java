// Stand-in for the 1.16.5 server's IRegistryCustom: the registries a server holds.
package net.minecraft.server.v1_16_R3;

public abstract class IRegistryCustom {
    public static class Dimension extends IRegistryCustom {
        private final IRegistryWritable<BiomeBase> biomes;

        Dimension(IRegistryWritable<BiomeBase> biomes) { this.biomes = biomes; }

        /** The registry of that key; the stand-in server has the biome registry only. */
        @SuppressWarnings("unchecked")
        public <E> IRegistryWritable<E> b(ResourceKey<? extends IRegistry<E>> key) {
            if (!key.equals(IRegistry.ay)) throw new IllegalStateException("Missing registry: " + key);
            return (IRegistryWritable<E>) biomes;
        }
    }
}
