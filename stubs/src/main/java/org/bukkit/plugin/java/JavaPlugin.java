// Stand-in for the Bukkit API's JavaPlugin: a plugin loaded from a jar, with its commands, config.yml and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin extends Plugin {
    /** Set by the PluginManager just before it creates the plugin, as a real server's class loader does. */
    public static PluginDescriptionFile loadingDescription;
    public static File loadingDataFolder;
    public static ClassLoader loadingClassLoader;
    public static Map<String, PluginCommand> loadingCommands;

    private final ClassLoader classLoader = loadingClassLoader;
    private final Map<String, PluginCommand> commands = loadingCommands;
    private FileConfiguration config;

    protected JavaPlugin() {
        super(loadingDescription, loadingDataFolder);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Only the file on disk is read; Bukkit also sets the jar's own config.yml as defaults, so
        // a key missing from the file gives the getter's own default here.
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    public InputStream getResource(String path) {
        return classLoader.getResourceAsStream(path);
    }

    public void saveResource(String path, boolean replace) {
        File out = new File(getDataFolder(), path);
        try (InputStream in = getResource(path)) {
            if (in == null) {
                throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
            }
            if (out.exists() && !replace) {
                getLogger().warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
                return;
            }
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), in.readAllBytes());
        } catch (IOException e) {
            getLogger().severe("Could not save " + out.getName() + ": " + e);
        }
    }
}
