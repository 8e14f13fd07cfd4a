// Stand-in for a Minecraft server running CraftBukkit: one world "world", players that join and quit, the plug-ins,
// the scheduler and the tick clock. Started for one Minecraft version; where that version has CraftBukkit classes
// here (org.bukkit.craftbukkit.<package>.CraftServer, CraftWorld, CraftChunk, block.CraftBlock, entity.CraftPlayer,
// entity.CraftEntity, entity.Craft<Type>), the server, world, chunks, blocks, players and entities are made from them.
package org.bukkit.craftbukkit;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StandInServer implements org.bukkit.Server {
    /** Minecraft version to the package of its CraftBukkit classes. */
    private static final Map<String, String> PACKAGES = Map.of("1.16.3", "v1_16_R2", "1.16.5", "v1_16_R3",
            "1.17.1", "v1_17_R1", "1.18.2", "v1_18_R2", "1.19.2", "v1_19_R1");
    private static final Map<String, Constructor<?>> CONSTRUCTORS = new ConcurrentHashMap<>();

    private final String mcVersion;
    private final int minHeight;
    private final File folder;
    private final StandInPlugins plugins = new StandInPlugins(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<String, Float> temperatures = new ConcurrentHashMap<>(Map.of("minecraft:plains", 0.8f,
            "minecraft:forest", 0.7f, "minecraft:birch_forest", 0.6f, "minecraft:snowy_taiga", -0.5f, "minecraft:river", 0.5f));
    private final List<String> log = new ArrayList<>();
    private final Handler handler = new Handler() {
        @Override
        public void publish(LogRecord r) {
            String line = "[" + r.getLoggerName() + "] " + r.getMessage();
            synchronized (log) {
                log.add(line);
            }
            System.out.println(line);
            if (r.getThrown() != null) r.getThrown().printStackTrace(System.out);
        }

        @Override public void flush() {}
        @Override public void close() {}
    };
    private final Logger logger = logger("Server");
    private final StandInConsole console = new StandInConsole();
    private StandInWorld world;
    private long tick;
    /** The thread that starts the server and ticks it (the runner's main thread, or a test's). */
    private final Thread primaryThread = Thread.currentThread();

    public StandInServer(String mcVersion, File folder) {
        this.mcVersion = mcVersion;
        this.folder = folder;
        this.minHeight = mcVersion.compareTo("1.18") >= 0 ? -64 : 0;
    }

    /**
     * Starts a server of the Minecraft version in the folder: loads the plug-ins (jar or folder paths, or the names
     * of stand-in plug-ins), runs their onLoad, makes the world, then enables them.
     */
    public static StandInServer start(String mcVersion, File folder, String... pluginPaths) {
        String pkg = PACKAGES.get(mcVersion);
        StandInServer server = null;
        if (pkg != null) server = construct("org.bukkit.craftbukkit." + pkg + ".CraftServer", StandInServer.class, mcVersion, folder);
        if (server == null) server = new StandInServer(mcVersion, folder);
        Bukkit.setServer(server);
        server.getLogger().info("Starting minecraft server version " + mcVersion);
        for (String path : pluginPaths) server.plugins.load(path);
        server.world = server.make("CraftWorld", StandInWorld.class, server, "world");
        server.plugins.enableAll();
        server.getLogger().info("Done");
        return server;
    }

    /** Makes an instance of this version's CraftBukkit class (relative to its package), or else of the stand-in base. */
    public <T> T make(String relative, Class<T> base, Object... args) {
        T made = versioned(relative, base, args);
        return made != null ? made : construct(base.getName(), base, args);
    }

    /** Makes an instance of this version's CraftBukkit class (relative to its package); null if it has none. */
    public <T> T versioned(String relative, Class<T> base, Object... args) {
        String pkg = PACKAGES.get(mcVersion);
        return pkg == null ? null : construct("org.bukkit.craftbukkit." + pkg + "." + relative, base, args);
    }

    private static <T> T construct(String className, Class<T> base, Object... args) {
        Constructor<?> c = CONSTRUCTORS.computeIfAbsent(className + "/" + args.length, k -> {
            try {
                for (Constructor<?> ctor : Class.forName(className).getConstructors())
                    if (ctor.getParameterCount() == args.length) return ctor;
            } catch (ClassNotFoundException ignored) {}
            return NONE;
        });
        if (c == NONE) return null;
        try {
            return base.cast(c.newInstance(args));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + className, e);
        }
    }

    private static final Constructor<?> NONE = Object.class.getConstructors()[0];

    Logger logger(String name) {
        Logger l = new Logger(name, null) {};
        l.setUseParentHandlers(false);
        l.addHandler(handler);
        return l;
    }

    /** One game tick: the due tasks run, then the world's clock and weather move on. */
    public synchronized void tick() {
        scheduler.heartbeat(++tick);
        world.tick();
        for (StandInPlayer p : players.values()) p.runPendingTasks();
    }

    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) tick();
    }

    /** Ticks (giving async work a moment between ticks) until the condition holds; false if it never did. */
    public boolean tickUntil(BooleanSupplier condition, int maxTicks) {
        for (int i = 0; i < maxTicks; i++) {
            if (condition.getAsBoolean()) return true;
            tick();
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** A player joins: PlayerJoinEvent fires, then he is sent the chunks in his view. */
    public StandInPlayer join(String name) {
        StandInPlayer player = make("entity.CraftPlayer", StandInPlayer.class, world, name);
        players.put(name, player);
        plugins.callEvent(new PlayerJoinEvent(player));
        player.sendChunksInView();
        return player;
    }

    /** A player quits: PlayerQuitEvent fires, then he leaves the server. */
    public void quit(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) return;
        plugins.callEvent(new PlayerQuitEvent(player));
        players.remove(name);
        player.quit();
    }

    public StandInPlayer player(String name) { return players.get(name); }
    Collection<StandInPlayer> players() { return players.values(); }

    /** Runs a command line as the console; what it is sent back is in console().messages(). */
    public boolean dispatch(String line) { return dispatchCommand(console, line); }

    public List<String> tabComplete(String line) { return plugins.tabComplete(console, line); }

    /** Disables the plug-ins, last loaded first, and stops the scheduler's threads. */
    public void stop() {
        plugins.disableAll();
        scheduler.shutdown();
        getLogger().info("Stopped");
    }

    public StandInWorld world() { return world; }
    public StandInConsole console() { return console; }
    public StandInPlugins plugins() { return plugins; }
    public File getFolder() { return folder; }
    public String getMinecraftVersion() { return mcVersion; }
    public int minHeight() { return minHeight; }
    public int maxHeight() { return minHeight == 0 ? 256 : 320; }
    /**
     * Always 3 in this stub, and the simulation distance with it. CraftBukkit returns the
     * distances set in server.properties.
     */
    public int getViewDistance() { return 3; }

    /** Every line logged so far by the server and the plug-ins, as "[name] text". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The temperature of a biome, by namespaced key: the vanilla ones of the world and those registered since. */
    public double temperature(String biomeKey) { return temperatures.getOrDefault(biomeKey, 0.5f); }

    public void setTemperature(String biomeKey, float temperature) { temperatures.put(biomeKey, temperature); }

    /** The namespaced keys of the biomes the server has: the vanilla ones of the world and those registered since. */
    public java.util.Set<String> biomeKeys() { return temperatures.keySet(); }

    @Override public String getVersion() { return "git-Spigot-standin (MC: " + mcVersion + ")"; }
    @Override public String getBukkitVersion() { return mcVersion + "-R0.1-SNAPSHOT"; }
    @Override public StandInPlugins getPluginManager() { return plugins; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    /**
     * This stub matches the name exactly, so "World" gives null. CraftBukkit looks worlds up by
     * the lower-cased name.
     */
    @Override public World getWorld(String name) { return world != null && world.getName().equals(name) ? world : null; }
    /**
     * This stub throws NullPointerException while there is no world yet, as during the plug-ins'
     * onLoad, and its list cannot be changed. CraftBukkit returns a new list, which is empty
     * before any world loads.
     */
    @Override public List<World> getWorlds() { return List.of(world); }
    @Override public Logger getLogger() { return logger; }
    @Override public int getSimulationDistance() { return getViewDistance(); }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }
    @Override
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] w = line.trim().split(" +");
        if (w[0].replace("minecraft:", "").equals("weather") && w.length > 1 && List.of("clear", "rain", "thunder").contains(w[1])) {
            // The game's own weather command: that weather for the given seconds, else 5 minutes.
            world.setStorm(!w[1].equals("clear"));
            world.setThundering(w[1].equals("thunder"));
            // A duration that is not a whole number throws NumberFormatException in this stub. The
            // game answers the sender with a parse error instead.
            world.setWeatherDuration(w.length > 2 ? Integer.parseInt(w[2]) * 20 : 6000);
            sender.sendMessage("Set the weather to " + (w[1].equals("thunder") ? "rain & thunder" : w[1]));
            return true;
        }
        return plugins.dispatch(sender, line);
    }

    /** The console: what it is sent prints as it is and is kept. */
    public static class StandInConsole implements ConsoleCommandSender {
        private final List<String> messages = new ArrayList<>();

        @Override
        public void sendMessage(String message) {
            synchronized (messages) {
                messages.add(message);
            }
            System.out.println(message);
        }

        @Override public String getName() { return "CONSOLE"; }

        public List<String> messages() {
            synchronized (messages) {
                return new ArrayList<>(messages);
            }
        }
    }
}
