// Stand-in for CraftBukkit's scheduler: tasks due at a server tick. Sync tasks run on the thread that ticks the
// server, async ones on a thread pool; callSyncMethod and runTask from any thread run at the next tick, and a
// callSyncMethod future is cancelled with its task (as when its plug-in is disabled).
package org.bukkit.craftbukkit;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    private volatile long currentTick;

    StandInScheduler(StandInServer server) { this.server = server; }

    private final class Task implements BukkitTask {
        final int id = ids.incrementAndGet();
        final Plugin owner;
        final Runnable runnable;
        final boolean sync;
        final long period;
        volatile long next;
        volatile boolean cancelled;
        volatile Future<?> future;

        Task(Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period == 0 ? 1 : period;
            this.next = currentTick + Math.max(0, delay);
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                server.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getName() + " generated an exception", t);
            }
        }

        @Override public int getTaskId() { return id; }
        @Override public boolean isCancelled() { return cancelled; }

        @Override
        public void cancel() {
            cancelled = true;
            tasks.remove(this);
            if (future != null) future.cancel(false);
        }
    }

    private Task add(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        // A disabled plug-in gets an IllegalStateException here, unlike CraftBukkit, which throws
        // IllegalPluginAccessException, a RuntimeException that is not an IllegalStateException; a
        // null plug-in fails here with a NullPointerException from isEnabled.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task task = new Task(plugin, runnable, sync, delay, period);
        tasks.add(task);
        return task;
    }

    /** Runs every task due at this tick, in the order they were scheduled. */
    void heartbeat(long tick) {
        currentTick = tick;
        for (Task task : tasks) {
            if (task.cancelled || task.next > tick) continue;
            if (task.period > 0) task.next = tick + task.period;
            else tasks.remove(task);
            if (task.sync) task.run();
            else pool.execute(task::run);
        }
    }

    void shutdown() {
        pool.shutdownNow();
        try {
            pool.awaitTermination(2, java.util.concurrent.TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period).id;
    }

    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        CompletableFuture<T> future = new CompletableFuture<>();
        Task sync = add(plugin, () -> {
            try {
                future.complete(task.call());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        }, true, 0, -1);
        // A task cancelled before it ran (cancelTasks at disable) cancels its future, so get() does not wait forever.
        sync.future = future;
        if (sync.cancelled) future.cancel(false);
        return future;
    }

    @Override public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, true, 0, -1); }
    @Override public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) { return add(plugin, task, false, 0, -1); }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, true, delay, period); }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, false, delay, period);
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : tasks) if (task.owner == plugin) task.cancel();
    }

    /** The tasks still scheduled for a plug-in. */
    public List<BukkitTask> pendingTasks(Plugin plugin) {
        return tasks.stream().filter(t -> t.owner == plugin).map(t -> (BukkitTask) t).toList();
    }
}
