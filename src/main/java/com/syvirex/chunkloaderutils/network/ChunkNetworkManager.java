/*
 * Tracks every chunk network of one ServerLevel as saved data, maps loader positions and chunks to
 * network ids, and turns the watching of chunks into forcing of whole networks. onChunkWatched
 * finds a chunk's network, counts watches per network and forces all its chunks when the count
 * goes from 0 to 1. onChunkUnwatched releases the network recorded for that chunk and unforces at
 * 0. addLoader, removeLoader and reassignLoader keep networks, loaderIndex and chunkToNetwork in
 * step and call m_77762_ after each change. Watch counts and their per-chunk records are not
 * written by m_7176_, so they start empty after load.
 */
package com.syvirex.chunkloaderutils.network;

import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

import org.slf4j.Logger;

public class ChunkNetworkManager extends SavedData {

    private static final Logger LOG = LogUtils.getLogger();
    private static final boolean DEBUG = true;

    private static final String DATA_NAME = "chunk_networks";

    private final Map<UUID, ChunkNetwork> networks = new HashMap<>();
    /**
     * Which network owns each loader block; a position belongs to at most one network at a time.
     */
    private final Map<BlockPos, UUID> loaderIndex = new HashMap<>();
    /**
     * Holds one network per chunk even when several networks have loaders there, and serves as the
     * cache that getNetworkByChunk fills.
     */
    private final Map<ChunkPos, UUID> chunkToNetwork = new HashMap<>();
    /**
     * Outstanding watches per network; the network's chunks stay forced while its count is above
     * zero.
     */
    private final Map<UUID, Integer> networkWatchCounts = new HashMap<>();
    // The networks each chunk's watches were counted against, so an unwatch releases the same
    // network even after the chunk has left it.
    private final Map<ChunkPos, Deque<UUID>> watchedNetworks = new HashMap<>();

    /**
     * Hands load, the no-argument constructor and DATA_NAME to the level's m_8895_ storage, which
     * picks the one that supplies the instance.
     */
    public static ChunkNetworkManager get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ChunkNetworkManager::load,
                ChunkNetworkManager::new,
                DATA_NAME
        );
    }

    /**
     * The new network has no chunks or loaders until addLoader puts one in it.
     */
    public UUID createNetwork() {
        UUID id = UUID.randomUUID();
        networks.put(id, new ChunkNetwork(id));
        m_77762_();
        if (DEBUG) LOG.info("[CL] createNetwork -> {}", id);
        return id;
    }

    /**
     * Null ids are ignored. Moving a loader to another network first runs removeLoader so the old
     * network gives it up. An unknown id gets a fresh ChunkNetwork through computeIfAbsent.
     */
    public void addLoader(ServerLevel level, BlockPos pos, UUID netId) {
        if (netId == null) return;

        UUID existing = loaderIndex.get(pos);
        if (existing != null && existing.equals(netId)) {
            if (DEBUG) LOG.info("[CL] addLoader no-op (same net) pos={} net={}", pos, netId);
            return;
        }

        if (existing != null && !existing.equals(netId)) {
            if (DEBUG) LOG.info("[CL] addLoader reassign pos={} oldNet={} newNet={}", pos, existing, netId);
            removeLoader(level, pos);
        }

        ChunkNetwork network = networks.computeIfAbsent(netId, ChunkNetwork::new);

        network.addLoader(pos);

        ChunkPos cp = new ChunkPos(pos);
        // ChunkNetwork.addLoader has already added this chunk, so the set ignores the repeat.
        network.addChunk(cp);

        loaderIndex.put(pos, netId);
        // Overwrites any other network's claim on this chunk, so later watches of the chunk count
        // against this network.
        chunkToNetwork.put(cp, netId);

        m_77762_();

        if (DEBUG) LOG.info("[CL] addLoader pos={} cp=({}, {}) net={} (watchCount={})",
                pos, cp.f_45578_, cp.f_45579_, netId, networkWatchCounts.getOrDefault(netId, 0));
    }

    public void removeLoader(ServerLevel level, BlockPos pos) {
        // Removing the index entry first makes a second call for the same position fall to the
        // logging branch.
        UUID netId = loaderIndex.remove(pos);
        ChunkPos cp = new ChunkPos(pos);

        if (netId != null) {
            ChunkNetwork network = networks.get(netId);
            if (network != null) {
                network.removeLoader(pos);

                // network.removeLoader has already dropped the chunk if no loader is left. This
                // check decides whether to unforce the chunk and uncache it.
                boolean stillHasLoaderInThisChunk = network.getLoaderPositions().stream()
                        .anyMatch(p -> new ChunkPos(p).equals(cp));

                if (!stillHasLoaderInThisChunk) {
                    network.removeChunk(cp);
                    // A chunk leaving a network forced now is released here, since a later
                    // unforce only covers the chunks still in the network.
                    if (networkWatchCounts.getOrDefault(netId, 0) > 0) level.m_8602_(cp.f_45578_, cp.f_45579_, false);
                    // Another network with its own loader here may have claimed the chunk, and its
                    // mapping is left alone.
                    if (Objects.equals(chunkToNetwork.get(cp), netId)) {
                        chunkToNetwork.remove(cp);
                    }
                }
            }

            m_77762_();
            if (DEBUG) LOG.info("[CL] removeLoader pos={} cp=({}, {}) net={} (watchCount={})",
                    pos, cp.f_45578_, cp.f_45579_, netId, networkWatchCounts.getOrDefault(netId, 0));
        } else {
            if (DEBUG) LOG.info("[CL] removeLoader pos={} cp=({}, {}) -> no index entry (idempotent)",
                    pos, cp.f_45578_, cp.f_45579_);
        }
    }

    /**
     * A loader already in newNet is left as is. Otherwise the loader is removed, then added, and
     * because its index entry is gone by then, addLoader takes no reassign branch.
     */
    public void reassignLoader(ServerLevel level, BlockPos pos, UUID newNet) {
        if (newNet == null) return;
        UUID cur = loaderIndex.get(pos);
        if (newNet.equals(cur)) return;
        removeLoader(level, pos);
        addLoader(level, pos, newNet);
        if (DEBUG) LOG.info("[CL] reassignLoader pos={} newNet={}", pos, newNet);
    }

    /**
     * Example: the first watched chunk of network N takes its count from 0 to 1 and forces every
     * chunk of N; a second watched chunk takes it to 2 and forces nothing new.
     */
    public void onChunkWatched(ServerLevel level, ChunkPos pos) {
        UUID netId = getNetworkByChunk(pos);
        if (netId == null) {
            if (DEBUG) LOG.info("[CL] watch cp=({}, {}) -> no network", pos.f_45578_, pos.f_45579_);
            return;
        }

        int next = networkWatchCounts.getOrDefault(netId, 0) + 1;
        networkWatchCounts.put(netId, next);
        // push puts the id at the head, so onChunkUnwatched's poll takes this chunk's most recent
        // watch first.
        watchedNetworks.computeIfAbsent(pos, k -> new ArrayDeque<>()).push(netId);
        if (DEBUG) LOG.info("[CL] watch cp=({}, {}) net={} watchCount -> {}", pos.f_45578_, pos.f_45579_, netId, next);

        if (next == 1) {
            forceNetwork(level, netId, true);
        }
    }

    /**
     * Uses the network recorded at watch time, not the current mapping. With no record, nothing is
     * counted down.
     */
    public void onChunkUnwatched(ServerLevel level, ChunkPos pos) {
        Deque<UUID> watched = watchedNetworks.get(pos);
        UUID netId = watched == null ? null : watched.poll();
        if (watched != null && watched.isEmpty()) watchedNetworks.remove(pos);
        if (netId == null) {
            if (DEBUG) LOG.info("[CL] unwatch cp=({}, {}) -> no network", pos.f_45578_, pos.f_45579_);
            return;
        }

        int cur = networkWatchCounts.getOrDefault(netId, 0);
        // Floors the count at zero. Example: a count of 1 becomes 0 and unforces every chunk the
        // network holds now.
        int next = Math.max(0, cur - 1);
        networkWatchCounts.put(netId, next);
        if (DEBUG) LOG.info("[CL] unwatch cp=({}, {}) net={} watchCount -> {}", pos.f_45578_, pos.f_45579_, netId, next);

        if (next == 0) {
            forceNetwork(level, netId, false);
        }
    }

    /**
     * Passes the flag to level.m_8602_ for each chunk the network currently holds; an unknown id
     * or a network without chunks does nothing.
     */
    private void forceNetwork(ServerLevel level, UUID netId, boolean force) {
        ChunkNetwork network = networks.get(netId);
        if (network == null) return;

        if (DEBUG) LOG.info("[CL] {} network={} chunks={}", force ? "FORCE" : "UNFORCE", netId, network.getChunks().size());

        for (ChunkPos cp : network.getChunks()) {
            level.m_8602_(cp.f_45578_, cp.f_45579_, force);
            if (DEBUG) LOG.info("[CL]   {} cp=({}, {})", force ? " + " : " - ", cp.f_45578_, cp.f_45579_);
        }
    }

    /**
     * On a cache miss, networks are scanned in HashMap order, so a chunk shared by two networks
     * maps to whichever is met first, and that answer is then cached.
     */
    private UUID getNetworkByChunk(ChunkPos pos) {
        UUID id = chunkToNetwork.get(pos);
        if (id != null) return id;

        // Fall back to scanning all networks and cache the hit
        for (var e : networks.entrySet()) {
            if (e.getValue().getChunks().contains(pos)) {
                chunkToNetwork.put(pos, e.getKey());
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * Only resets watch counts; the other maps were filled by load.
     */
    public void onLevelLoad(ServerLevel level) {
        networkWatchCounts.clear();
        if (DEBUG) LOG.info("[CL] onLevelLoad: rebuilt maps: networks={}, loaderIndex={}, chunkToNetwork={}",
                networks.size(), loaderIndex.size(), chunkToNetwork.size());
    }

    /**
     * Every network with a positive count is unforced before the counts are cleared.
     */
    public void onLevelUnload(ServerLevel level) {
        if (DEBUG) LOG.info("[CL] onLevelUnload: clearing all forced state for safety");
        for (var e : networkWatchCounts.entrySet()) {
            if (e.getValue() != null && e.getValue() > 0) {
                forceNetwork(level, e.getKey(), false);
            }
        }
        networkWatchCounts.clear();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag nets = new ListTag();
        for (ChunkNetwork n : networks.values()) {
            nets.add(n.save());
        }
        tag.m_128365_("networks", nets);

        ListTag indexTag = new ListTag();
        for (var e : loaderIndex.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("lx", e.getKey().m_123341_());
            t.m_128405_("ly", e.getKey().m_123342_());
            t.m_128405_("lz", e.getKey().m_123343_());
            t.m_128362_("net", e.getValue());
            indexTag.add(t);
        }
        tag.m_128365_("loaderIndex", indexTag);

        return tag;
    }

    public static ChunkNetworkManager load(CompoundTag tag) {
        ChunkNetworkManager manager = new ChunkNetworkManager();

        ListTag nets = tag.m_128437_("networks", 10);
        for (int i = 0; i < nets.size(); i++) {
            ChunkNetwork network = ChunkNetwork.load(nets.m_128728_(i));
            manager.networks.put(network.getId(), network);

            // A chunk listed by several networks ends up mapped to the last one read.
            for (ChunkPos cp : network.getChunks()) {
                manager.chunkToNetwork.put(cp, network.getId());
            }
            for (BlockPos lp : network.getLoaderPositions()) {
                manager.loaderIndex.put(lp, network.getId());
            }
        }

        // Index entries are applied after the networks, so where the two disagree the index wins,
        // both for the loader and for its chunk in chunkToNetwork.
        ListTag indexTag = tag.m_128437_("loaderIndex", 10);
        for (int i = 0; i < indexTag.size(); i++) {
            CompoundTag t = indexTag.m_128728_(i);
            BlockPos p = new BlockPos(t.m_128451_("lx"), t.m_128451_("ly"), t.m_128451_("lz"));
            UUID id = t.m_128342_("net");
            manager.loaderIndex.put(p, id);
            manager.chunkToNetwork.put(new ChunkPos(p), id);
        }
        if (DEBUG) LOG.info("[CL] load: networks={} chunksMapped={} loadersIndexed={}",
                manager.networks.size(), manager.chunkToNetwork.size(), manager.loaderIndex.size());
        return manager;
    }
}
