// Stand-in for the Bukkit API's Team: entries with a prefix and a suffix.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

public class Team {
    private final String name;
    private final Set<String> entries = new LinkedHashSet<>();
    /**
     * The suffix stays empty: this stub has no setSuffix, which Bukkit's Team offers.
     */
    private String prefix = "", suffix = "";

    Team(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addEntry(String entry) {
        // The entry also stays in any other team, while Bukkit moves it out of its previous team.
        entries.add(entry);
    }

    public Set<String> getEntries() {
        return entries;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }
}
