/*
 * Runnable that starts a new UpdateThread for the given ChunkManager each time it runs.
 */
package me.weltavan.vivaldi.core.chunk.task;

import me.weltavan.vivaldi.core.chunk.ChunkManager;

public class UpdateStarter implements Runnable {

    private ChunkManager cm;

    public UpdateStarter(ChunkManager cm) {
        this.cm = cm;
    }

    @Override
    public void run() {
        new UpdateThread(cm).start();
    }

}
