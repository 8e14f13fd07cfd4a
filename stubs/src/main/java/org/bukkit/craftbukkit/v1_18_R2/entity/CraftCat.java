// Stand-in for CraftBukkit 1.18.2's CraftCat: the entity, with the server's EntityCat behind it.
package org.bukkit.craftbukkit.v1_18_R2.entity;

import net.minecraft.world.entity.animal.EntityCat;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.EntityType;

public class CraftCat extends CraftEntity {
    public CraftCat(StandInWorld world, EntityType type, Location location) {
        super(world, type, location);
    }

    @Override
    protected EntityCat makeHandle() { return new EntityCat(this); }

    @Override
    public EntityCat getHandle() { return (EntityCat) super.getHandle(); }
}
