// Stand-in for the server's EntityFox (Fox): a fox and its type.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Entity;

public class EntityFox extends Entity {
    private Type type = Type.a;

    public EntityFox(org.bukkit.entity.Entity bukkit) { super(bukkit); }

    /** Sets the type. */
    public void a(Type type) { this.type = type; }

    /** 1.17: sets the type. */
    public void setFoxType(Type type) { a(type); }

    public Type getFoxType() { return type; }

    /** a (red), b (snow). */
    public enum Type { a, b }
}
