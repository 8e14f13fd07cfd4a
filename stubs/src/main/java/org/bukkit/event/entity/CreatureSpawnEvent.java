// Stand-in for the Bukkit API's CreatureSpawnEvent: a living entity is about to spawn, with the reason.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
    public enum SpawnReason { NATURAL, CUSTOM, SPAWNER, BREEDING, DEFAULT }

    private final SpawnReason reason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
        super(entity);
        this.reason = reason;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) entity; }

    public SpawnReason getSpawnReason() { return reason; }
}
