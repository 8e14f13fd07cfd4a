// Stand-in for the Bukkit API's StructureGrowEvent: a sapling or mushroom is about to grow into a tree.
package org.bukkit.event.world;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class StructureGrowEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Location location;
    private boolean cancelled;

    public StructureGrowEvent(Location location) { this.location = location; }

    public Location getLocation() { return location; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
