// Stand-in for CraftBukkit 1.17.1's CraftWorld: the world, with the server's own WorldServer behind it.
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.server.level.WorldServer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;

public class CraftWorld extends StandInWorld {
    private WorldServer handle;

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
    }

    public synchronized WorldServer getHandle() {
        if (handle == null) handle = new WorldServer(this, ((CraftServer) server).getServer());
        return handle;
    }
}
