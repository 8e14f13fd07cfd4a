// Stand-in for the 1.16.3 server's EntityPlayer: a player's connection and world.
package net.minecraft.server.v1_16_R2;

import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInWorld;

public class EntityPlayer {
    private final StandInPlayer bukkit;
    public PlayerConnection playerConnection;

    public EntityPlayer(StandInPlayer bukkit) {
        this.bukkit = bukkit;
        this.playerConnection = new PlayerConnection(bukkit);
    }

    /**
     * A new World per call, not the entity's own.
     */
    public World getWorld() { return new World((StandInWorld) bukkit.getWorld()); }
}
