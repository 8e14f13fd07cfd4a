// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    EntityType getType();
    World getWorld();
    Location getLocation();
    List<Entity> getNearbyEntities(double x, double y, double z);
    void remove();
    boolean isValid();
}
