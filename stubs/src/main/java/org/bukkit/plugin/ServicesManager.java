// Stand-in for the Bukkit API's ServicesManager: plugins register providers; others load the highest-priority one.
package org.bukkit.plugin;

import java.util.HashMap;
import java.util.Map;

public class ServicesManager {
    private final Map<Class<?>, Object> providers = new HashMap<>();
    private final Map<Class<?>, ServicePriority> priorities = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        ServicePriority current = priorities.get(service);
        // One provider per service is kept, so a lower-priority registration is dropped, not kept
        // behind the higher one.
        if (current == null || priority.compareTo(current) >= 0) {
            providers.put(service, provider);
            priorities.put(service, priority);
        }
    }

    public <T> T load(Class<T> service) {
        return service.cast(providers.get(service));
    }
}
