// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

public class ForgeRegistry<V> {
    private final Map<String, V> entries = new HashMap<>();

    void register(String id, V value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
    }

    /** The entry under "namespace:name", or null. */
    public V getValue(String id) { return entries.get(id); }
}
