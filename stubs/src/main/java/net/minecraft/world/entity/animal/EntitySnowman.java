// Stand-in for the server's EntitySnowman (SnowGolem): a snow golem, with or without its pumpkin.
package net.minecraft.world.entity.animal;

import net.minecraft.sounds.SoundCategory;
import net.minecraft.world.entity.Entity;

public class EntitySnowman extends Entity {
    private boolean pumpkin = true;

    public EntitySnowman(org.bukkit.entity.Entity bukkit) { super(bukkit); }

    /** Puts the pumpkin on or takes it off. */
    public void v(boolean pumpkin) { this.pumpkin = pumpkin; }

    /** 1.17: shears the snow golem, which takes its pumpkin off (the sound plays in the category). */
    public void shear(SoundCategory category) { v(false); }

    public boolean hasPumpkin() { return pumpkin; }
}
