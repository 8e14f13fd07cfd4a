// Stand-in for the Bukkit API's BlockFace.
package org.bukkit.block;

public enum BlockFace {
    /**
     * Bukkit also has diagonal faces such as NORTH_EAST ahead of SELF; this stub has only these
     * seven, so SELF's ordinal differs.
     */
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0), SELF(0, 0, 0);

    private final int modX, modY, modZ;

    BlockFace(int modX, int modY, int modZ) {
        this.modX = modX;
        this.modY = modY;
        this.modZ = modZ;
    }

    public int getModX() { return modX; }
    public int getModY() { return modY; }
    public int getModZ() { return modZ; }
}
