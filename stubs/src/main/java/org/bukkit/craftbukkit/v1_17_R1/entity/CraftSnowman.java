// Stand-in for CraftBukkit 1.17.1's CraftSnowman: the entity, with the server's EntitySnowman behind it.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import net.minecraft.world.entity.animal.EntitySnowman;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.EntityType;

public class CraftSnowman extends CraftEntity {
    public CraftSnowman(StandInWorld world, EntityType type, Location location) {
        super(world, type, location);
    }

    @Override
    protected EntitySnowman makeHandle() { return new EntitySnowman(this); }

    @Override
    public EntitySnowman getHandle() { return (EntitySnowman) super.getHandle(); }
}
