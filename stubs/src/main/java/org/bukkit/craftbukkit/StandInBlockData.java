// Stand-in for CraftBukkit's block data: a material, and for snow its layers and for two-block plants their half.
package org.bukkit.craftbukkit;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Snow;

/**
 * A material plus, for snow, a layer count and, for two-block plants, a half; equality and hashing
 * both go through getAsString.
 */
public class StandInBlockData implements BlockData {
    private static final Map<Material, StandInBlockData> PLAIN = new EnumMap<>(Material.class);

    protected final Material material;

    protected StandInBlockData(Material material) { this.material = material; }

    /** A new block data of the material in its default state. */
    public static StandInBlockData of(Material material) {
        if (material == Material.SNOW) return new Layers(1);
        if (material.isTall()) return new Halves(material, Bisected.Half.BOTTOM);
        return new StandInBlockData(material);
    }

    /** The shared default state of the material, for blocks that are never changed in place. */
    static synchronized StandInBlockData plain(Material material) {
        return PLAIN.computeIfAbsent(material, StandInBlockData::of);
    }

    @Override public Material getMaterial() { return material; }
    @Override public String getAsString() { return "minecraft:" + material.name().toLowerCase() + state(); }
    /**
     * Only snow and two-block plants print any state here, so other materials show no properties,
     * unlike CraftBukkit, whose string lists every property of the state, such as snowy=false on a
     * grass block.
     */
    protected String state() { return ""; }
    @Override public StandInBlockData clone() { return new StandInBlockData(material); }
    @Override public String toString() { return "CraftBlockData{" + getAsString() + "}"; }
    @Override public boolean equals(Object o) { return o instanceof StandInBlockData d && d.getAsString().equals(getAsString()); }
    @Override public int hashCode() { return getAsString().hashCode(); }

    static class Layers extends StandInBlockData implements Snow {
        private int layers;

        Layers(int layers) {
            super(Material.SNOW);
            this.layers = layers;
        }

        @Override public int getLayers() { return layers; }
        @Override public int getMaximumLayers() { return 8; }

        @Override
        public void setLayers(int layers) {
            if (layers < 1 || layers > 8) throw new IllegalArgumentException("Invalid value: " + layers + " (must be between 1 and 8)");
            this.layers = layers;
        }

        @Override protected String state() { return "[layers=" + layers + "]"; }
        @Override public Layers clone() { return new Layers(layers); }
    }

    static class Halves extends StandInBlockData implements Bisected {
        private Half half;

        Halves(Material material, Half half) {
            super(material);
            this.half = half;
        }

        @Override public Half getHalf() { return half; }
        @Override public void setHalf(Half half) { this.half = half; }
        @Override protected String state() { return half == Half.TOP ? "[half=upper]" : "[half=lower]"; }
        @Override public Halves clone() { return new Halves(material, half); }
    }
}
