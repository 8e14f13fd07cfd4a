// Stand-in for CraftBukkit 1.18.2's CraftSnowman: the entity, with the server's EntitySnowman behind it.
package org.bukkit.craftbukkit.v1_18_R2.entity;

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
