// Stand-in for the server's CatVariant: a cat's coat.
package net.minecraft.world.entity.animal;

public record CatVariant(String name) {
    /** 1.19: all_black. */
    public static final CatVariant k = new CatVariant("all_black");
}
