/*
 * Holds one world's scoreboard settings (enabled flag, refresh value, title and lines), set only
 * in the constructor and read back through getters, with no setters.
 */
package st.eterniumstudios.eterniumcore.other;

import java.util.List;

public class PerWorldScore {

    private boolean enabled;
    private int refresh;
    private String title;
    private List<String> lines;
    private String world;

    public PerWorldScore(boolean enabled, int refresh, String title, List<String> lines, String world) {
        this.enabled = enabled;
        this.refresh = refresh;
        this.title = title;
        // The list is kept by reference rather than copied, so later changes by the caller show
        // through getLines.
        this.lines = lines;
        this.world = world;
    }

    public boolean isEnabled() {return enabled;}
    public int getRefresh() {return refresh;}
    public String getTitle() {return title;}
    public List<String> getLines() {return lines;}
    public String getWorld() {return world;}
}
