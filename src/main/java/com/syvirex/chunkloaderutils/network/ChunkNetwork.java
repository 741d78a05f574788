/*
 * Holds one network of chunk-loader block positions and the chunks they cover, identified by a
 * UUID, and converts it to and from a CompoundTag. Adding a loader also records its chunk.
 * Removing a loader drops that chunk only when no other loader of the network remains in it.
 * addChunk and removeChunk edit the chunk set directly, without touching loaders. save writes both
 * sets as lists of coordinate compounds, and load rebuilds them from those lists.
 */
package com.syvirex.chunkloaderutils.network;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.ChunkPos;

public class ChunkNetwork {

    private final UUID id;
    /**
     * Chunks can sit here with no loader in them, through addChunk or through a saved "chunks"
     * list.
     */
    private final Set<ChunkPos> chunks = new HashSet<>();
    /**
     * Exact block positions of this network's loaders; several can share one chunk.
     */
    private final Set<BlockPos> loaderPositions = new HashSet<>();

    public ChunkNetwork(UUID id) {
        this.id = id;
    }

    public UUID getId() {
        return id;
    }

    public void addChunk(ChunkPos pos) {
        chunks.add(pos);
    }

    public void removeChunk(ChunkPos pos) {
        chunks.remove(pos);
    }

    public void addLoader(BlockPos pos) {
        loaderPositions.add(pos);
        chunks.add(new ChunkPos(pos));
    }

    /**
     * Two loaders in one chunk, such as block x=1 and x=14 at the same z, keep the chunk when one
     * is removed. The chunk goes only when the last one leaves.
     */
    public void removeLoader(BlockPos pos) {
        loaderPositions.remove(pos);
        ChunkPos cp = new ChunkPos(pos);

        boolean hasOther = loaderPositions.stream()
                .anyMatch(p -> new ChunkPos(p).equals(cp));

        if (!hasOther) {
            chunks.remove(cp);
        }
    }

    /**
     * Linear scan over every loader, converting each position to its chunk before comparing.
     */
    public boolean hasLoadersInChunk(ChunkPos pos) {
        for (BlockPos p : loaderPositions) {
            if (new ChunkPos(p).equals(pos)) return true;
        }
        return false;
    }

    /**
     * Read-only views over the live sets, so callers see later changes but cannot edit through
     * them.
     */
    public Set<ChunkPos> getChunks() {
        return Collections.unmodifiableSet(chunks);
    }

    public Set<BlockPos> getLoaderPositions() {
        return Collections.unmodifiableSet(loaderPositions);
    }

    /**
     * Each chunk becomes a compound with "x" and "z" entries, and each loader one with "x", "y"
     * and "z", so save and load must agree on these keys.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_("id", id);

        ListTag chunksTag = new ListTag();
        for (ChunkPos cp : chunks) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("x", cp.f_45578_);
            t.m_128405_("z", cp.f_45579_);
            chunksTag.add(t);
        }
        tag.m_128365_("chunks", chunksTag);

        ListTag loadersTag = new ListTag();
        for (BlockPos p : loaderPositions) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("x", p.m_123341_());
            t.m_128405_("y", p.m_123342_());
            t.m_128405_("z", p.m_123343_());
            loadersTag.add(t);
        }
        tag.m_128365_("loaders", loadersTag);

        return tag;
    }

    /**
     * Fills both sets directly rather than through addLoader, so the chunk set is exactly the
     * saved "chunks" list and is not widened by the loader positions.
     */
    public static ChunkNetwork load(CompoundTag tag) {
        UUID id = tag.m_128342_("id");
        ChunkNetwork network = new ChunkNetwork(id);

        ListTag chunksTag = tag.m_128437_("chunks", 10);
        for (int i = 0; i < chunksTag.size(); i++) {
            CompoundTag t = chunksTag.m_128728_(i);
            network.chunks.add(new ChunkPos(t.m_128451_("x"), t.m_128451_("z")));
        }

        ListTag loadersTag = tag.m_128437_("loaders", 10);
        for (int i = 0; i < loadersTag.size(); i++) {
            CompoundTag t = loadersTag.m_128728_(i);
            network.loaderPositions.add(new BlockPos(t.m_128451_("x"), t.m_128451_("y"), t.m_128451_("z")));
        }

        return network;
    }
}
