// Stand-in for CraftBukkit 1.18.2's CraftBlock: the block, with its level as the server has it.
package org.bukkit.craftbukkit.v1_18_R2.block;

import net.minecraft.world.level.GeneratorAccess;
import org.bukkit.craftbukkit.StandInBlock;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;

public class CraftBlock extends StandInBlock {
    public CraftBlock(StandInWorld world, int x, int y, int z) {
        super(world, x, y, z);
    }

    public GeneratorAccess getHandle() { return ((CraftWorld) world).getHandle(); }
}
