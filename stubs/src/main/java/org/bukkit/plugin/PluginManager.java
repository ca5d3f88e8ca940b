// Stand-in for the Bukkit API's PluginManager: loads plugin jars, enables and disables plugins, dispatches events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<Object[]> handlers = new ArrayList<>();
    private final File pluginsFolder;

    public PluginManager(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Adds a plugin that the stand-in server itself provides. */
    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Loads a plugin jar (or a folder laid out like one): plugin.yml, a class loader, then the main class. */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        URL yml = loader.findResource("plugin.yml");
        if (yml == null) {
            throw new IllegalArgumentException("No plugin.yml in " + file);
        }
        PluginDescriptionFile description;
        try (InputStreamReader reader = new InputStreamReader(yml.openStream(), StandardCharsets.UTF_8)) {
            description = new PluginDescriptionFile(YamlConfiguration.loadConfiguration(reader));
        }
        Map<String, PluginCommand> own = new LinkedHashMap<>();
        synchronized (JavaPlugin.class) {
            JavaPlugin.loadingDescription = description;
            JavaPlugin.loadingDataFolder = new File(pluginsFolder, description.getName());
            JavaPlugin.loadingClassLoader = loader;
            JavaPlugin.loadingCommands = own;
            Plugin plugin = (Plugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            description.commands.forEach((name, usage) -> own.put(name, new PluginCommand(name, usage, plugin)));
            commands.putAll(own);
            plugins.put(description.getName(), plugin);
            return plugin;
        }
    }

    public void enablePlugin(Plugin plugin) {
        if (plugin.enabled) {
            return;
        }
        plugin.enabled = true;
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            System.err.println("Error occurred while enabling " + plugin.getName() + " (Is it up to date?)");
            e.printStackTrace();
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.enabled) {
            return;
        }
        plugin.enabled = false;
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            System.err.println("Error occurred while disabling " + plugin.getName());
            e.printStackTrace();
        }
        // Only tasks and event handlers are dropped here; Bukkit also unregisters the plugin's
        // services.
        Bukkit.getScheduler().cancelTasks(plugin);
        handlers.removeIf(h -> h[0] == plugin);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, and a disabled plugin may register; Bukkit also
        // scans declared methods and throws for a plugin that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Object[] {plugin, listener, method});
            }
        }
    }

    public void callEvent(Event event) {
        // Handlers run in registration order here, with no EventPriority order and no
        // ignoreCancelled check as Bukkit has.
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[2];
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(handler[1], event);
                } catch (Exception e) {
                    System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + ((Plugin) handler[0]).getName());
                    (e.getCause() == null ? e : e.getCause()).printStackTrace();
                }
            }
        }
    }
}
