// Stand-in for the Bukkit API's EntityType: the types the plug-ins spawn or test for.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, BAT, BEE, CAT, COW, FOX, GOAT, PANDA, PARROT, PIG, RABBIT, SHEEP, SKELETON, SNOWMAN, STRAY, WOLF, ZOMBIE
}
