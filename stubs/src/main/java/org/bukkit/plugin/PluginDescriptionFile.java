// Stand-in for the Bukkit API's PluginDescriptionFile: what plugin.yml says of a plugin.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {
    private final String name, version, main;
    private final List<String> authors;
    final Map<String, String> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String name, String version, String main) {
        this.name = name;
        this.version = version;
        this.main = main;
        this.authors = new ArrayList<>();
    }

    public PluginDescriptionFile(YamlConfiguration yml) {
        // A missing name, version or main becomes null here, while Bukkit rejects such a
        // plugin.yml with InvalidDescriptionException.
        this(yml.getString("name"), yml.getString("version"), yml.getString("main"));
        authors.addAll(yml.getStringList("authors"));
        if (yml.contains("author")) {
            authors.add(0, yml.getString("author"));
        }
        ConfigurationSection section = yml.getConfigurationSection("commands");
        if (section != null) {
            for (String command : section.getKeys(false)) {
                commands.put(command.toLowerCase(), section.getString(command + ".usage", "/" + command));
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getAuthors() {
        return authors;
    }
}
