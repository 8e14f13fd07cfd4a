// Stand-in for FastAsyncWorldEdit's EditSessionBuilder: makes edit sessions on a world.
package com.fastasyncworldedit.core.util;

import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.world.World;

public class EditSessionBuilder {
    private final World world;

    public EditSessionBuilder(World world) { this.world = world; }

    /** Fast mode skips history and neighbour updates, which the stand-in does not keep anyway. */
    public EditSessionBuilder fastmode(Boolean fastmode) { return this; }

    public EditSession build() { return new EditSession(world); }
}
