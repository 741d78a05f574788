// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public int getId() { return 9; }

    /** The compound at i, or an empty one when there is none. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }
}
