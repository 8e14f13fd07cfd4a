// Stand-in for CraftBukkit 1.17.1's CraftFox: the entity, with the server's EntityFox behind it.
package org.bukkit.craftbukkit.v1_17_R1.entity;

import net.minecraft.world.entity.animal.EntityFox;
import org.bukkit.Location;
import org.bukkit.craftbukkit.StandInWorld;
import org.bukkit.entity.EntityType;

public class CraftFox extends CraftEntity {
    public CraftFox(StandInWorld world, EntityType type, Location location) {
        super(world, type, location);
    }

    @Override
    protected EntityFox makeHandle() { return new EntityFox(this); }

    @Override
    public EntityFox getHandle() { return (EntityFox) super.getHandle(); }
}
