// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;
    private final Set<ChunkPos> forcedChunks = new LinkedHashSet<>();

    public ServerLevel(Path dataFolder) {
        super(false);
        dataStorage = new DimensionDataStorage(dataFolder);
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** Returns whether the chunk's forced state changed. */
    public boolean m_8602_(int x, int z, boolean force) {
        ChunkPos cp = new ChunkPos(x, z);
        return force ? forcedChunks.add(cp) : forcedChunks.remove(cp);
    }

    /** Host view: the chunks forced now. */
    public Set<ChunkPos> getForcedChunks() { return Collections.unmodifiableSet(forcedChunks); }
}
