// Stand-in for WorldEdit's BlockVector2: a column's x and z.
package com.sk89q.worldedit.math;

/**
 * Unlike WorldEdit's BlockVector2, this stub has no equals or hashCode, so equal columns are
 * different map keys.
 */
public class BlockVector2 {
    private final int x, z;

    private BlockVector2(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public static BlockVector2 at(int x, int z) { return new BlockVector2(x, z); }

    public int getX() { return x; }
    public int getZ() { return z; }
}
