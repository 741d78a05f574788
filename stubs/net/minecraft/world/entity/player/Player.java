// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class Player {
    /** Host view: the messages this player was shown. */
    public final List<String> messages = new ArrayList<>();

    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message.getString());
    }
}
