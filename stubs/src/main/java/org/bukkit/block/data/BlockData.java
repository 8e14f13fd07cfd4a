// Stand-in for the Bukkit API's BlockData.
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData extends Cloneable {
    Material getMaterial();
    String getAsString();
    BlockData clone();
}
