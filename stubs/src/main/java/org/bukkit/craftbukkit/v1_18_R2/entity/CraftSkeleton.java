// Stand-in for CraftBukkit 1.18.2's CraftSkeleton: a skeleton.
package org.bukkit.craftbukkit.v1_18_R2.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Skeleton;

/**
 * Built from a world, type and location, with CraftEntity's plain Entity as its handle, while
 * CraftBukkit's wraps a given EntitySkeleton.
 */
public class CraftSkeleton extends CraftEntity implements Skeleton {
    public CraftSkeleton(StandInWorld world, EntityType type, Location location) {
        super(world, type, location);
    }
}
