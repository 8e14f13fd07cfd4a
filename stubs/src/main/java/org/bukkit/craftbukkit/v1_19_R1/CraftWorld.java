// Stand-in for CraftBukkit 1.19.2's CraftWorld: the world, with the server's own World behind it.
package org.bukkit.craftbukkit.v1_19_R1;

import net.minecraft.world.level.World;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;

public class CraftWorld extends StandInWorld {
    private World handle;

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
    }

    public synchronized World getHandle() {
        if (handle == null) handle = new World(this, ((CraftServer) server).getServer());
        return handle;
    }
}
