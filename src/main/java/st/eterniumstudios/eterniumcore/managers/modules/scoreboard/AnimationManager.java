/*
 * Loads named frame lists and per-animation refresh intervals from the scoreboard module's
 * animations.yml and cycles through them on a repeating server task. The constructor registers the
 * config and fills three maps keyed by animation name in loadConfig. It then starts a task that
 * runs every tick, advances each animation whose interval divides the tick count, and pushes the
 * new frame to every online player through the plugin's scoreboard module. The maps and the tick
 * counter are shared by the loader, the task and the getters, and reloadAnimations cancels the
 * task before refilling them and restarting the count.
 */
package st.eterniumstudios.eterniumcore.managers.modules.scoreboard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class AnimationManager {
    private CustomConfig configFile;
    private Main plugin;
    /**
     * Frames per animation name, in config order; after loadConfig the three maps hold the same
     * key set.
     */
    private Map<String, List<String>> animations;
    private Map<String, Integer> animationRefreshRates;
    /**
     * Index into the frame list of the same name, seeded at 0 so the first frame listed is the
     * starting one.
     */
    private Map<String, Integer> currentFrame;
    private BukkitRunnable animationTask;
    private int currentTick;

    public AnimationManager(Main plugin) {
        this.plugin = plugin;
        this.configFile = new CustomConfig("animations.yml", "modules/scoreboard", plugin);
        this.configFile.registerConfig();
        this.animations = new HashMap<>();
        this.animationRefreshRates = new HashMap<>();
        this.currentFrame = new HashMap<>();
        loadConfig();
        startAnimationTask();
    }

    private void loadConfig() {
        // Rereading the file first means reloadAnimations picks up edits made on disk.
        configFile.reloadConfig();
        FileConfiguration config = configFile.getConfig();
        
        // Clear existing data
        animations.clear();
        currentFrame.clear();
        animationRefreshRates.clear();
        
        // Only names listed under settings.list are loaded; a listed name with no animation key
        // gets an empty frame list.
        List<String> animationNames = config.getStringList("settings.list");
        
        for (String name : animationNames) {
            List<String> frames = config.getStringList(name + ".animation");
            // A missing refresh value falls back to 20 ticks, the same default the task and
            // getAnimationRefreshRate use.
            int refresh = config.getInt(name + ".refresh", 20);
            animations.put(name, frames);
            animationRefreshRates.put(name, refresh);
            currentFrame.put(name, 0);
        }
    }

    public List<String> getAnimation(String name) {
        return animations.get(name);
    }
    
    public Map<String, List<String>> getAnimations() {
        return animations;
    }

    public String getCurrentFrame(String name) {
        List<String> frames = animations.get(name);
        // Returns an empty string for unknown names or empty frame lists; otherwise the stored
        // index stays in range because the task takes it modulo the list size.
        return frames != null && !frames.isEmpty() ? frames.get(currentFrame.get(name)) : "";
    }

    private void startAnimationTask() {
        // Cancel any existing task
        if (animationTask != null && !animationTask.isCancelled()) {
            animationTask.cancel();
        }

        // The counter restarts at 0 on each start, so after a reload every animation waits its
        // full interval before its first change.
        currentTick = 0;
        animationTask = new BukkitRunnable() {
            @Override
            public void run() {
                currentTick++;

                // Update each animation after specified number of ticks
                for (String animationName : animations.keySet()) {
                    int refreshRate = animationRefreshRates.getOrDefault(animationName, 20);
                    
                    // An animation advances on ticks that are multiples of its rate: with refresh
                    // 20 it changes at ticks 20, 40, 60; a rate of 0 or below leaves it on its
                    // current frame.
                    if (refreshRate > 0 && currentTick % refreshRate == 0) {
                        List<String> frames = animations.get(animationName);
                        if (frames != null && !frames.isEmpty()) {
                            // Wraps to the start: with three frames, index 2 becomes (2 + 1) % 3 =
                            // 0.
                            int frameIndex = (currentFrame.get(animationName) + 1) % frames.size();
                            currentFrame.put(animationName, frameIndex);
                            String currentFrameStr = frames.get(frameIndex);
                            
                            // Update all players
                            for (Player player : Bukkit.getOnlinePlayers()) {
                                // getScoreboardModule may return null; the check skips the push in
                                // that case instead of throwing.
                                if (plugin.getScoreboardModule() != null) {
                                    plugin.getScoreboardModule().updateAnimatedScoreboard(player, animationName, currentFrameStr);
                                }
                            }
                        }
                    }
                }
            }
        };
        // Run every tick (1/20 second)
        animationTask.runTaskTimer(plugin, 0L, 1L);
    }
    
    public int getAnimationRefreshRate(String animationName) {
        // Same 20-tick default as loadConfig, so a caller asking about an unlisted name gets the
        // rate the task would use.
        return animationRefreshRates.getOrDefault(animationName, 20);
    }
    
    public void reloadAnimations() {
        // Stop the current task
        if (animationTask != null && !animationTask.isCancelled()) {
            animationTask.cancel();
        }
        
        // Reload the config and restart tasks
        loadConfig();
        startAnimationTask();
    }
}
