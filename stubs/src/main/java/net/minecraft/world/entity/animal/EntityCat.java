// Stand-in for the server's EntityCat (Cat): a cat and its coat.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Entity;

public class EntityCat extends Entity {
    private CatVariant variant;
    private int type;

    public EntityCat(org.bukkit.entity.Entity bukkit) { super(bukkit); }

    /** 1.19: sets the coat. */
    public void a(CatVariant variant) { this.variant = variant; }

    public CatVariant getVariant() { return variant; }

    /** 1.18: sets the coat by number. */
    public void s(int type) { this.type = type; }

    public int getCatType() { return type; }
}
