/*
 * Builds and refreshes a per-player sidebar whose lines come from the player's world configuration
 * when one is enabled, or else from the global scoreboard settings. A timer started in the
 * constructor calls updateTick every tick, which builds or refreshes each player's lines when that
 * source's refresh interval divides the tick count, and separately advances local copies of the
 * animation frame lists taken from the animation manager. Each line is a team named line_<index>
 * whose single entry is a distinct ChatColor string, and the visible text is the team prefix after
 * placeholder and colour processing. A line written as <name.anim> shows the current frame of that
 * animation.
 */
package st.eterniumstudios.eterniumcore.modules;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.managers.modules.ScoreboardManager;
import st.eterniumstudios.eterniumcore.managers.modules.scoreboard.AnimationManager;
import st.eterniumstudios.eterniumcore.other.PerWorldScore;
import st.eterniumstudios.eterniumcore.utils.MUtils;

public class ScoreboardModule {

    private Main plugin;
    private ScoreboardManager scoreboardManager;
    /**
     * Most recently created board and its objective; createScoreboard sets them before
     * createScoreboardLines writes into them, and removeScoreboard treats a null board as nothing
     * built yet.
     */
    private Scoreboard scoreboard;
    private Objective objective;
    private Map<Integer, Team> lineTeams;
    private Map<String, List<String>> animations;
    /**
     * Frame index per animation held by this module, advanced by advanceAnimations separately from
     * the animation manager's own indices.
     */
    private Map<String, Integer> animationIndices;
    private AnimationManager animationManager;
        
    private int currentTick;

    public ScoreboardModule(Main plugin, AnimationManager animationManager) {
        this.plugin = plugin;
        this.scoreboardManager = plugin.getScoreboardManager();
        this.lineTeams = new HashMap<>();
        this.animations = new HashMap<>();
        this.animationIndices = new HashMap<>();
        // The manager is taken from the plugin rather than the animationManager parameter and may
        // be null, in which case loadAnimations leaves both maps empty.
        this.animationManager = plugin.getAnimationManager();
        this.currentTick = 0;

        Bukkit.getScheduler().runTaskTimer(plugin, this::updateTick, 0L, 1L); // Run every tick
        loadAnimations();
    }

    private void updateTick() {
        currentTick++;

        for (Player player : Bukkit.getOnlinePlayers()) {
            String worldName = player.getWorld().getName();
            PerWorldScore perWorldScore = scoreboardManager.getScoreboardForWorld(worldName);

            // Get the appropriate scoreboard (global or per-world)
            if (perWorldScore != null && perWorldScore.isEnabled()) {
                // Refresh values are used as modulo divisors, so they must be positive; with
                // refresh 40 the board updates at ticks 40, 80, 120.
                if (currentTick % perWorldScore.getRefresh() == 0) {
                    updateScoreboard(player);
                }
            } else if (isScoreboardEnabled()) {
                if (currentTick % scoreboardManager.getScoreboardRefreshTicks() == 0) {
                    updateScoreboard(player);
                }
            }
        }

        // Advance animations independently
        advanceAnimations();
    }

    private void advanceAnimations() {
        for (String animationName : animations.keySet()) {
            // The frame list comes from this module's copy but the rate from the manager, which
            // answers 20 for unknown names; with a null manager the map is empty and this loop
            // never reaches it.
            int refreshRate = animationManager.getAnimationRefreshRate(animationName);
            
            // Only update the animation frame if the refresh rate is reached
            if (refreshRate > 0 && currentTick % refreshRate == 0) {
                List<String> frames = animations.get(animationName);
                if (frames != null && !frames.isEmpty()) {
                    // Increment the frame index using modulo operation to wrap around
                    int currentIndex = (animationIndices.get(animationName) + 1) % frames.size();
                    animationIndices.put(animationName, currentIndex);
                    
                    // Get the current frame for this animation
                    String currentFrame = frames.get(currentIndex);
                    
                    // Update the animation for all players
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        updateAnimatedScoreboard(player, animationName, currentFrame);
                    }
                }
            }
        }
    }

    private void loadAnimations() {
        animations.clear();
        animationIndices.clear();

        if (animationManager == null) {
            return;
        }

        // Stores the same list objects the manager holds, so when the manager reloads and replaces
        // its lists this module keeps the old ones until loadAnimations runs again; every index
        // restarts at 0.
        for (String animationName : animationManager.getAnimations().keySet()) {
            List<String> frames = animationManager.getAnimations().get(animationName);
            animations.put(animationName, frames);
            animationIndices.put(animationName, 0); // Initialize starting index
        }
    }

    public void updateAnimatedScoreboard(Player player, String animationName, String currentFrame) {
        // Players without a sidebar objective are skipped, so frames only go onto boards already
        // built by createScoreboard or updateScoreboard.
        if (!hasScoreboard(player)) return;

        Scoreboard scoreboard = player.getScoreboard();
        Objective objective = scoreboard.getObjective(DisplaySlot.SIDEBAR);

        if (objective == null) return;

        // Update only the lines containing the specific animation, in this player's own teams
        PerWorldScore perWorldScoreboard = plugin.getScoreboardManager().getScoreboardForWorld(player.getWorld().getName());
        // Picks the line source the same way updateTick does, so index i matches the team line_i
        // built from this list.
        List<String> lines = perWorldScoreboard != null && perWorldScoreboard.isEnabled() ? perWorldScoreboard.getLines() : plugin.getScoreboardManager().getScoreboardMessage();
        for (int i = 0; i < lines.size(); i++) {
            Team team = scoreboard.getTeam("line_" + i);

            // Check if the configured line is the animation placeholder (the prefix holds the frame already drawn)
            if (team != null && lines.get(i).equals("<" + animationName + ".anim>")) {
                team.setPrefix(formatPlaceholders(player, currentFrame));
            }
        }
    }

    public boolean hasScoreboard(Player player) {
        return player.getScoreboard().getObjective(DisplaySlot.SIDEBAR) != null;
    }

    public void createScoreboard(Player player) {
        // Returns early for a player who already has a sidebar objective, so repeated calls do not
        // replace a board.
        if (hasScoreboard(player)) return;

        String worldName = player.getWorld().getName();
        PerWorldScore perWorldScoreboard = plugin.getScoreboardManager().getScoreboardForWorld(worldName);

        if (perWorldScoreboard != null && perWorldScoreboard.isEnabled()) {
            scoreboard = plugin.getServer().getScoreboardManager().getNewScoreboard();
            // Each call registers the objective on a fresh board, so reusing the same objective
            // name for every player causes no clash.
            objective = scoreboard.registerNewObjective("EterniumCore", "dummy", MUtils.getMColor(perWorldScoreboard.getTitle()));
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            List<String> lines = perWorldScoreboard.getLines();
            createScoreboardLines(player, lines);
        } else if (this.isScoreboardEnabled()) {
            scoreboard = plugin.getServer().getScoreboardManager().getNewScoreboard();
            objective = scoreboard.registerNewObjective("EterniumCore", "dummy", MUtils.getMColor(plugin.getScoreboardManager().getScoreboardTitle()));
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            List<String> rawLines = plugin.getScoreboardManager().getScoreboardMessage();
            createScoreboardLines(player, rawLines);
        } else {
            // With neither source enabled the player keeps whatever board they had.
            return;
        }

        player.setScoreboard(scoreboard);
    }

    private void createScoreboardLines(Player player, List<String> lines) {
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String formattedLine;

            if (line.startsWith("<") && line.endsWith(".anim>")) {
                // Extract animation name and get current frame
                String animationName = line.substring(1, line.length() - 6); // Remove "<" and ".anim>"
                if (animations.containsKey(animationName) && !animations.get(animationName).isEmpty()) {
                    int currentIndex = animationIndices.get(animationName);
                    formattedLine = formatPlaceholders(player, animations.get(animationName).get(currentIndex));
                } else {
                    // An unknown or empty animation leaves the placeholder text itself on the
                    // line, after placeholder processing.
                    formattedLine = formatPlaceholders(player, line); // If no animation found, treat as plain text
                }
            } else {
                formattedLine = formatPlaceholders(player, line);
            }

            Team team = scoreboard.registerNewTeam("line_" + i);
            // Each line's entry is the string of the i-th ChatColor constant, which keeps entries
            // distinct; the list must not have more lines than ChatColor has constants, or the
            // array access throws.
            team.addEntry("" + ChatColor.values()[i]);
            team.setPrefix(formattedLine);
            lineTeams.put(i, team);
            // Scores count down from the line total, so with 5 lines the first gets 5 and the last
            // 1, and the sidebar, which sorts highest first, shows them in list order.
            objective.getScore("" + ChatColor.values()[i]).setScore(lines.size() - i);
        }
    }

    public void reloadScoreboard(Player player) {
        if (hasScoreboard(player)) {
            removeScoreboard(player);
        }

        // Indices go back to 0 and the frame lists are copied again from the manager before the
        // board is rebuilt.
        loadAnimations(); // Reload animations

        // Only the global setting is checked here; when it is on, createScoreboard still prefers
        // an enabled per-world board.
        if (isScoreboardEnabled()) {
            createScoreboard(player);
        }
    }

    public void removeScoreboard(Player player) {
        if (scoreboard == null) return;

        Objective oldObjective = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (oldObjective != null) {
            oldObjective.unregister();
        }

        lineTeams.clear();
        // A fresh empty board replaces the player's current one, which also takes the old line
        // teams out of their view.
        player.setScoreboard(plugin.getServer().getScoreboardManager().getNewScoreboard());
    }

    private void updateScoreboard(Player player) {
        // The first due refresh for a player builds the board; later ones only rewrite prefixes
        // and scores in place.
        if (!hasScoreboard(player)) {
            createScoreboard(player);
            return;
        }

        Scoreboard scoreboard = player.getScoreboard();
        PerWorldScore perWorldScoreboard = plugin.getScoreboardManager().getScoreboardForWorld(player.getWorld().getName());

        List<String> lines;
        if (perWorldScoreboard != null && perWorldScoreboard.isEnabled()) {
            lines = perWorldScoreboard.getLines();
        } else {
            lines = plugin.getScoreboardManager().getScoreboardMessage();
        }

        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String formattedLine;

            if (line.startsWith("<") && line.endsWith(".anim>")) {
                // Extract animation name and get current frame
                String animationName = line.substring(1, line.length() - 6);
                if (animations.containsKey(animationName) && !animations.get(animationName).isEmpty()) {
                    int currentIndex = animationIndices.get(animationName);
                    formattedLine = formatPlaceholders(player, animations.get(animationName).get(currentIndex));
                } else {
                    formattedLine = formatPlaceholders(player, line);
                }
            } else {
                formattedLine = formatPlaceholders(player, line);
            }

            // Update or create team and set the score
            Team team = scoreboard.getTeam("line_" + i);
            // Teams are created on demand, so a line index with no team yet on this board gets one
            // here.
            if (team == null) {
                team = scoreboard.registerNewTeam("line_" + i);
            }
            team.addEntry("" + ChatColor.values()[i]);
            team.setPrefix(formattedLine);
            scoreboard.getObjective(DisplaySlot.SIDEBAR).getScore("" + ChatColor.values()[i]).setScore(lines.size() - i);
        }
    }

    private String formatPlaceholders(Player player, String text) {
        // Placeholders are filled first so that text they return also passes through
        // MUtils.getMColor.
        text = PlaceholderAPI.setPlaceholders(player, text);
        return MUtils.getMColor(text);
    }

    private boolean isScoreboardEnabled() {
        // Global switch only; each caller checks the per-world board separately.
        return plugin.getScoreboardManager().isScoreboardEnabled();
    }
}
