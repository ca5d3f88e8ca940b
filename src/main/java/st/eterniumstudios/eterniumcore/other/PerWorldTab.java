/*
 * Holds one world's tab-list settings: an enabled flag, a refresh value, header and footer line
 * lists, and the world name. They are set once in the constructor and read through getters.
 */
package st.eterniumstudios.eterniumcore.other;

import java.util.List;

public class PerWorldTab {

    private boolean enabled;
    private int refresh;
    private List<String> header;
    private List<String> footer;
    private String world;

    public PerWorldTab(boolean enabled, int refresh, List<String> header, List<String> footer, String world) {
        this.enabled = enabled;
        this.refresh = refresh;
        // Header and footer lists are stored by reference, not copied, so getHeader and getFooter
        // hand back the caller's original lists.
        this.header = header;
        this.footer = footer;
        this.world = world;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRefresh() {
        return refresh;
    }

    public List<String> getHeader() {
        return header;
    }

    public List<String> getFooter() {
        return footer;
    }

    public String getWorld() {
        return world;
    }
}
