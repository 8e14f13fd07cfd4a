/*
 * Builds the biome editor and the chunk database for one plugin instance. Calling enable loads the
 * database, creates the packet catcher and registers the editor as a listener, so the editor only
 * receives season-change events after enable has run.
 */
package me.weltavan.vivaldi.core.chunk;

import me.weltavan.vivaldi.Vivaldi;
import me.weltavan.vivaldi.util.ChunkDatabase;

public class ChunkManager {

    private final Vivaldi instance;
    private final VivaldiBiomeEditor editor;
    private final ChunkDatabase database;

    public ChunkManager(Vivaldi instance) {
        this.instance = instance;
        this.editor = new VivaldiBiomeEditor(instance);
        this.database = new ChunkDatabase(instance);
    }

    public void enable() {
        this.database.loadup();
        new PacketCatcher(instance);
        instance.getServer().getPluginManager().registerEvents(this.editor, instance);
    }

    public VivaldiBiomeEditor getBiomeEditor() {
        return this.editor;
    }

    public ChunkDatabase getDatabase() {
        return this.database;
    }
}
