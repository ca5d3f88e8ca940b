/*
 * Keeps a separately configured set of frame lists for the tab module, read from its own
 * animations.yml, and advances each list's frame index on a task that runs every tick. Unlike the
 * scoreboard variant, the task only moves indices and pushes nothing; callers read the frame they
 * need through getCurrentFrame whenever they render. loadConfig fills the three name-keyed maps,
 * startAnimationTask restarts the tick count, and reloadAnimations cancels the running task before
 * doing both again.
 */
package st.eterniumstudios.eterniumcore.managers.modules.tab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

import st.eterniumstudios.eterniumcore.Main;
import st.eterniumstudios.eterniumcore.config.CustomConfig;

public class AnimationManagerT {
    private final CustomConfig configFile;

    private final Main plugin;
    private final Map<String, List<String>> animations;
    private final Map<String, Integer> animationRefreshRates;
    /**
     * Current index per animation, kept within its frame list by the modulo step in the task.
     */
    private final Map<String, Integer> currentFrame;

    private BukkitRunnable animationTask;
    private int currentTick;

    public AnimationManagerT(Main plugin) {
        this.plugin = plugin;

        this.configFile = new CustomConfig("animations.yml", "modules/tab", plugin);
        this.configFile.registerConfig();
        this.animations = new HashMap<>();
        this.animationRefreshRates = new HashMap<>();
        this.currentFrame = new HashMap<>();

        loadConfig();
        startAnimationTask();
    }

    private void loadConfig() {
        configFile.reloadConfig();
        FileConfiguration config = configFile.getConfig();

        animations.clear();
        currentFrame.clear();
        animationRefreshRates.clear();

        // Only names under settings.list are loaded; a listed name without an animation key ends
        // up with an empty list, which the task skips.
        List<String> animationNames = config.getStringList("settings.list");

        for (String name : animationNames) {
            List<String> frames = config.getStringList(name + ".animation");
            int refresh = config.getInt(name + ".refresh", 20); // Default refresh rate

            animations.put(name, frames);
            animationRefreshRates.put(name, refresh);
            currentFrame.put(name, 0);
        }
    }

    public List<String> getAnimation(String name) {
        return animations.get(name);
    }

    public String getCurrentFrame(String name) {
        List<String> frames = animations.get(name);
        // getOrDefault gives index 0 for a name with no entry, so a missing index does not fail on
        // unboxing null.
        int frameIndex = currentFrame.getOrDefault(name, 0);
        return frames != null && !frames.isEmpty() ? frames.get(frameIndex) : "";
    }

    private void startAnimationTask() {
        if (animationTask != null && !animationTask.isCancelled()) {
            animationTask.cancel();
        }

        currentTick = 0;
        animationTask = new BukkitRunnable() {
            @Override
            public void run() {
                currentTick++;

                for (String name : animations.keySet()) {
                    int refreshRate = animationRefreshRates.getOrDefault(name, 20);
                    // With refresh 10 the frame changes at ticks 10, 20, 30; zero or negative
                    // rates leave the animation on its current frame.
                    if (refreshRate > 0 && currentTick % refreshRate == 0) {
                        List<String> frames = animations.get(name);
                        if (frames != null && !frames.isEmpty()) {
                            // Wraps past the end: with four frames, index 3 becomes (3 + 1) % 4 =
                            // 0.
                            int frameIndex = (currentFrame.get(name) + 1) % frames.size();
                            currentFrame.put(name, frameIndex);
                        }
                    }
                }
            }
        };
        animationTask.runTaskTimer(plugin, 0L, 1L); // Run every tick
    }

    public void reloadAnimations() {
        // Stops the running timer before the maps it reads are cleared and refilled.
        if (animationTask != null && !animationTask.isCancelled()) {
            animationTask.cancel();
        }
        loadConfig();
        startAnimationTask();
    }

    public void resetAnimations() {
        // Puts every loaded animation back to its first frame without rereading the file or
        // resetting the task's tick count.
        currentFrame.clear();
        animations.keySet().forEach(name -> currentFrame.put(name, 0));
    }
}
