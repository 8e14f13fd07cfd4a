// Stand-in for CraftBukkit 1.19.2's CraftServer: the server, with the server's own DedicatedServer behind it.
package org.bukkit.craftbukkit.v1_19_R1;

import java.io.File;

import net.minecraft.server.dedicated.DedicatedServer;
import org.bukkit.craftbukkit.StandInServer;

public class CraftServer extends StandInServer {
    private DedicatedServer server;

    public CraftServer(String mcVersion, File folder) {
        super(mcVersion, folder);
    }

    public synchronized DedicatedServer getServer() {
        if (server == null) server = new DedicatedServer(this);
        return server;
    }
}
