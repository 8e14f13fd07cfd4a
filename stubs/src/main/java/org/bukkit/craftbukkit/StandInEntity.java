// Stand-in for CraftBukkit's entity: a mob of some type at a place in a world, with its potion effects.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;

/**
 * Removing the entity marks it invalid and drops it from the world's entity list, which
 * getNearbyEntities scans together with the world's players.
 */
public class StandInEntity implements LivingEntity {
    protected final StandInWorld world;
    private final EntityType type;
    protected volatile Location location;
    private volatile boolean valid = true;
    private final List<PotionEffect> effects = new CopyOnWriteArrayList<>();

    public StandInEntity(StandInWorld world, EntityType type, Location location) {
        this.world = world;
        this.type = type;
        this.location = location;
    }

    @Override public EntityType getType() { return type; }
    @Override public World getWorld() { return world; }
    @Override public Location getLocation() { return location; }
    @Override public boolean isValid() { return valid; }

    @Override
    public void remove() {
        valid = false;
        world.entities.remove(this);
    }

    @Override
    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        List<Entity> near = new ArrayList<>();
        List<Entity> all = new ArrayList<>(world.entities);
        all.addAll(world.getPlayers());
        for (Entity e : all) {
            Location l = e.getLocation();
            if (e != this && Math.abs(l.getX() - location.getX()) <= dx && Math.abs(l.getY() - location.getY()) <= dy
                    && Math.abs(l.getZ() - location.getZ()) <= dz) near.add(e);
        }
        return near;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.removeIf(e -> e.getType() == effect.getType());
        return effects.add(effect);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects); }

    @Override
    public String toString() { return "Craft" + type + "{" + location + "}"; }
}
