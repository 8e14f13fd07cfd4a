// Stand-in for CraftBukkit 1.16.5's CraftServer: the server, with the server's own DedicatedServer behind it.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.File;

import net.minecraft.server.v1_16_R3.DedicatedServer;
import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
    private final DedicatedServer console = new DedicatedServer(this);

    public CraftServer(String mcVersion, File folder) {
        super(mcVersion, folder);
    }

    public DedicatedServer getServer() { return console; }
}
