// Stand-in for the Bukkit API's BlockGrowEvent: a block (a crop, a plant) is about to grow into a new state.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockGrowEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Block block;
    private final BlockData newState;
    private boolean cancelled;

    /**
     * Unlike Bukkit, which offers getNewState, nothing here reads the new state.
     */
    public BlockGrowEvent(Block block, BlockData newState) {
        this.block = block;
        this.newState = newState;
    }

    public Block getBlock() { return block; }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean cancel) { cancelled = cancel; }
    @Override public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
