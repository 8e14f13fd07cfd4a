// Stand-in for CraftBukkit 1.16.5's CraftWorld: the world, with the server's own WorldServer behind it.
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.WorldServer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.StandInWorld;

public class CraftWorld extends StandInWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
    }

    public WorldServer getHandle() { return handle; }
}
