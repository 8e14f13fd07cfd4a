// Stand-in for CraftBukkit 1.18.2's CraftEntity: the entity, with the server's own Entity behind it.
package org.bukkit.craftbukkit.v1_18_R2.entity;

import net.minecraft.world.entity.Entity;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInEntity;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.EntityType;

public class CraftEntity extends StandInEntity {
    private Entity handle;

    public CraftEntity(StandInWorld world, EntityType type, Location location) {
        super(world, type, location);
    }

    /** The server's object for this entity's type. */
    protected Entity makeHandle() { return new Entity(this); }

    public synchronized Entity getHandle() {
        if (handle == null) handle = makeHandle();
        return handle;
    }
}
