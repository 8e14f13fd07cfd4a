package me.weltavan.vivaldi.version;

import net.minecraft.server.dedicated.DedicatedServer;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;

/**
 * Version Provider class which serves as an interface with a server.
 */
public class Provider {

    /**
     * A method which returns a DedicatedServer.
     * @return DedicatedServer.
     */
    public DedicatedServer getDedicatedServer() {
        // The cast ties this class to the v1_19_R1 CraftBukkit package and throws
        // ClassCastException on any other server implementation.
        return ((CraftServer) Bukkit.getServer()).getServer();
    }


}
