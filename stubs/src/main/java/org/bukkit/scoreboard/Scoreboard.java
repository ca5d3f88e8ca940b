// Stand-in for the Bukkit API's Scoreboard: objectives with scores, and teams.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Scoreboard {
    final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    public Objective registerNewObjective(String name, String criteria, String displayName) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective(this, name, displayName);
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        Team team = new Team(name);
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team getEntryTeam(String entry) {
        // An entry may sit in several teams here, and the first registered team wins.
        return teams.values().stream().filter(t -> t.getEntries().contains(entry)).findFirst().orElse(null);
    }

    /** The sidebar as a player sees it: highest score first, each entry with its team's prefix and suffix. */
    public List<String> getSidebarLines() {
        List<String> lines = new ArrayList<>();
        Objective sidebar = getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            sidebar.scores.entrySet().stream().sorted((a, b) -> b.getValue().getScore() - a.getValue().getScore())
                    .forEach(e -> {
                        Team team = getEntryTeam(e.getKey());
                        lines.add(team == null ? e.getKey() : team.getPrefix() + e.getKey() + team.getSuffix());
                    });
        }
        return lines;
    }
}
