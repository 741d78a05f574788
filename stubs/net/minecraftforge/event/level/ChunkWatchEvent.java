// Stand-in for Forge 47 in this project, not Forge: only the members the mod calls.
package net.minecraftforge.event.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.eventbus.api.Event;

/** A player starts (Watch) or stops (UnWatch) watching a chunk. */
public class ChunkWatchEvent extends Event {
    private final ServerLevel level;
    private final ChunkPos pos;

    public ChunkWatchEvent(ServerLevel level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ServerLevel getLevel() { return level; }

    public ChunkPos getPos() { return pos; }

    public static class Watch extends ChunkWatchEvent {
        public Watch(ServerLevel level, ChunkPos pos) { super(level, pos); }
    }

    public static class UnWatch extends ChunkWatchEvent {
        public UnWatch(ServerLevel level, ChunkPos pos) { super(level, pos); }
    }
}
