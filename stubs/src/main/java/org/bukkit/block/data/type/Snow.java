// Stand-in for the Bukkit API's Snow block data: a snow cover of 1 to 8 layers.
package org.bukkit.block.data.type;

import org.bukkit.block.data.BlockData;

public interface Snow extends BlockData {
    int getLayers();
    void setLayers(int layers);
    int getMaximumLayers();
}
