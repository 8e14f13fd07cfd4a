// Stand-in for Bukkit's plug-in manager and Java plug-in loader: loads a plug-in from its jar or folder (or a stand-in
// plug-in from this jar's standin-plugins/<name>/), enables and disables it, dispatches its commands, and calls
// the @EventHandler methods of its listeners by priority.
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loaded plug-ins and handlers sit in copy-on-write lists, so events and commands can run while
 * plug-ins register or disable; load sets the Entry that constructing() returns only while the
 * main class's constructor runs.
 */
public class StandInPlugins implements PluginManager, PluginLoader {
    private static final ThreadLocal<Entry> CONSTRUCTING = new ThreadLocal<>();

    private final StandInServer server;
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    StandInPlugins(StandInServer server) { this.server = server; }

    /** What the loader hands to a JavaPlugin while its constructor runs. */
    public record Entry(PluginDescriptionFile description, File dataFolder, Logger logger, PluginLoader loader,
                        Map<String, PluginCommand> commands, File source, String builtin) {
        public InputStream resource(String name) {
            try {
                if (builtin != null) return StandInPlugins.class.getClassLoader().getResourceAsStream(builtin + name);
                if (source.isDirectory()) {
                    File file = new File(source, name);
                    return file.isFile() ? new FileInputStream(file) : null;
                }
                JarFile jar = new JarFile(source);
                ZipEntry entry = jar.getEntry(name);
                if (entry == null) {
                    jar.close();
                    return null;
                }
                return new java.io.FilterInputStream(jar.getInputStream(entry)) {
                    @Override public void close() throws IOException { super.close(); jar.close(); }
                };
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static Entry constructing() { return CONSTRUCTING.get(); }

    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type, EventHandler info) {}

    /** Loads a plug-in from a jar or folder with a plugin.yml, or the stand-in plug-in of that name; runs onLoad. */
    public JavaPlugin load(String path) {
        try {
            File source = new File(path);
            String builtin = null;
            InputStream yml;
            ClassLoader classes;
            if (source.exists()) {
                classes = new URLClassLoader(new URL[]{source.toURI().toURL()}, StandInPlugins.class.getClassLoader());
                Entry probe = new Entry(null, null, null, null, null, source, null);
                yml = probe.resource("plugin.yml");
            } else {
                builtin = "standin-plugins/" + path + "/";
                classes = StandInPlugins.class.getClassLoader();
                yml = classes.getResourceAsStream(builtin + "plugin.yml");
            }
            if (yml == null) throw new IllegalArgumentException("No plugin.yml in " + path);
            PluginDescriptionFile description = new PluginDescriptionFile(
                    YamlConfiguration.loadConfiguration(new InputStreamReader(yml, StandardCharsets.UTF_8)));
            Entry entry = new Entry(description, new File(server.getFolder(), "plugins/" + description.getName()),
                    server.logger(description.getName()), this, new LinkedHashMap<>(), source, builtin);
            CONSTRUCTING.set(entry);
            JavaPlugin plugin;
            try {
                plugin = (JavaPlugin) Class.forName(description.getMain(), true, classes).getDeclaredConstructor().newInstance();
            } finally {
                CONSTRUCTING.remove();
            }
            for (Map.Entry<String, ConfigurationSection> c : description.getCommands().entrySet())
                entry.commands().put(c.getKey(), new PluginCommand(c.getKey(), c.getValue().getStringList("aliases"),
                        c.getValue().getString("usage"), plugin));
            plugins.add(plugin);
            server.getLogger().info("Loading " + description.getName() + " v" + description.getVersion());
            plugin.onLoad();
            return plugin;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not load " + path, e);
        }
    }

    /** Enables every loaded plug-in, each after the plug-ins it depends or soft-depends on. */
    void enableAll() {
        List<JavaPlugin> order = new ArrayList<>();
        while (order.size() < plugins.size()) {
            int before = order.size();
            for (JavaPlugin p : plugins) {
                if (order.contains(p)) continue;
                List<String> needs = new ArrayList<>(p.getDescription().getDepend());
                needs.addAll(p.getDescription().getSoftDepend());
                if (needs.stream().allMatch(n -> getPlugin(n) == null || order.contains(getPlugin(n)))) order.add(p);
            }
            // A round that adds nothing means a cycle, so every plug-in left joins in load order
            // and is enabled if its hard dependencies exist, where Bukkit refuses plug-ins caught
            // in a hard-dependency cycle.
            if (order.size() == before) plugins.stream().filter(p -> !order.contains(p)).forEach(order::add);
        }
        for (JavaPlugin p : order) {
            List<String> missing = p.getDescription().getDepend().stream().filter(n -> getPlugin(n) == null).toList();
            if (missing.isEmpty()) enablePlugin(p);
            else server.getLogger().severe("Could not load " + p.getName() + ": unknown dependencies " + missing);
        }
    }

    @Override
    public JavaPlugin getPlugin(String name) {
        for (JavaPlugin p : plugins) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    @Override public Plugin[] getPlugins() { return plugins.toArray(new Plugin[0]); }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        plugin.getLogger().info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        plugin.getLogger().info("Disabling " + plugin.getName());
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
        }
        server.getScheduler().cancelTasks(plugin);
        // Only scheduler tasks and event handlers are dropped here, while Bukkit also unregisters
        // the plug-in's services and plugin-messaging channels.
        handlers.removeIf(h -> h.plugin() == plugin);
    }

    void disableAll() {
        List<JavaPlugin> reversed = new ArrayList<>(plugins);
        java.util.Collections.reverse(reversed);
        reversed.forEach(this::disablePlugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // This check and the handler-list check below throw IllegalStateException, where Bukkit
        // throws IllegalPluginAccessException; bridge and synthetic methods are not skipped here
        // as Bukkit skips them.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                EventHandler info = m.getAnnotation(EventHandler.class);
                if (info == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
                Class<?> type = m.getParameterTypes()[0];
                if (!hasHandlerList(type))
                    throw new IllegalStateException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
                m.setAccessible(true);
                handlers.add(new Handler(plugin, listener, m, type, info));
            }
    }

    private static boolean hasHandlerList(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            try {
                c.getDeclaredMethod("getHandlerList");
                return true;
            } catch (NoSuchMethodException ignored) {}
        return false;
    }

    @Override
    public void callEvent(Event event) {
        // No thread check is made, unlike Bukkit, which throws IllegalStateException when a
        // synchronous event is fired off the main thread.
        List<Handler> matching = new ArrayList<>();
        for (Handler h : handlers) if (h.type().isInstance(event)) matching.add(h);
        matching.sort(Comparator.comparing(h -> h.info().priority()));
        for (Handler h : matching) {
            if (!h.plugin().isEnabled()) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                server.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + h.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private PluginCommand find(String label) {
        for (JavaPlugin p : plugins)
            for (PluginCommand c : commandsOf(p))
                if (c.getName().equalsIgnoreCase(label) || c.getAliases().stream().anyMatch(label::equalsIgnoreCase)) return c;
        return null;
    }

    private static List<PluginCommand> commandsOf(JavaPlugin p) {
        List<PluginCommand> out = new ArrayList<>();
        for (String name : p.getDescription().getCommands().keySet()) out.add(p.getCommand(name));
        return out;
    }

    /** Runs a command line (without the slash) for the sender; false when no plug-in has the command. */
    boolean dispatch(CommandSender sender, String line) {
        String[] parts = line.trim().split(" +");
        // Labels match only by name or alias, so a namespaced label such as plugin:command finds
        // nothing here, unlike Bukkit's command map.
        PluginCommand command = find(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + line + "' in plugin " + command.getPlugin().getName(), t);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
        return true;
    }

    /** The completions the command's tab completer offers for a partly typed line. */
    List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.split(" ", -1);
        PluginCommand command = find(parts[0]);
        // A line with no space yields no completions here, where Bukkit's command map completes
        // command names.
        if (command == null || parts.length < 2) return List.of();
        return command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}
