// Stand-in for the Bukkit API's LivingEntity.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    boolean addPotionEffect(PotionEffect effect);
    Collection<PotionEffect> getActivePotionEffects();
}
