// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    /** 9 for a list, 10 for a compound. */
    int getId();
}
