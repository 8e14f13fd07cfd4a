// Stand-in for CraftBukkit 1.19.2's CraftBlock: the block, with its level and position as the server has them.
package org.bukkit.craftbukkit.v1_19_R1.block;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.GeneratorAccess;
import org.bukkit.craftbukkit.StandInBlock;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;

public class CraftBlock extends StandInBlock {
    public CraftBlock(StandInWorld world, int x, int y, int z) {
        super(world, x, y, z);
    }

    public GeneratorAccess getHandle() { return ((CraftWorld) world).getHandle(); }

    public BlockPosition getPosition() { return new BlockPosition(x, y, z); }
}
