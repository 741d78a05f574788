// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** A missing key reads as "", 0, null or an empty list. */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public int getId() { return 10; }

    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }
    public void m_128473_(String key) { values.remove(key); }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public UUID m_128342_(String key) {
        return values.get(key) instanceof UUID u ? u : null;
    }

    /** The list under key if all its entries have the given type, else an empty list. */
    public ListTag m_128437_(String key, int type) {
        if (values.get(key) instanceof ListTag l && l.stream().allMatch(t -> t.getId() == type)) return l;
        return new ListTag();
    }
}
