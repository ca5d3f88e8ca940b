// Stand-in for the Bukkit API's Plugin: a named plugin of the stand-in server, enabled or not.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;

/**
 * Bukkit's Plugin is an interface; here it is a class whose onEnable and onDisable do nothing.
 */
public class Plugin {
    PluginDescriptionFile description;
    File dataFolder;
    boolean enabled;

    public Plugin(PluginDescriptionFile description, File dataFolder) {
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public String getName() {
        return description.getName();
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
