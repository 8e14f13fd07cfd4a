// Stand-in for the Bukkit API's Bisected: the half of a two-block plant.
package org.bukkit.block.data;

public interface Bisected extends BlockData {
    enum Half { TOP, BOTTOM }

    Half getHalf();
    void setHalf(Half half);
}
