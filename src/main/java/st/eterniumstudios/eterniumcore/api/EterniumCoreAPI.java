/*
 * Stores the plugin in a static field, so every instance shares the last one passed.
 */
package st.eterniumstudios.eterniumcore.api;

import st.eterniumstudios.eterniumcore.Main;

public class EterniumCoreAPI {

    private static Main plugin;

    public EterniumCoreAPI(Main plugin) {
        EterniumCoreAPI.plugin = plugin;
    }

}
