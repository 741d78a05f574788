/*
 * Holds the network id of one placed loader and keeps it in the entity's saved tag. The position
 * is re-registered with ChunkNetworkManager whenever the id is set or the entity loads. Removal
 * deregisters the position before the parent's removal runs.
 */
package com.syvirex.chunkloaderutils.block;

import com.syvirex.chunkloaderutils.network.ChunkNetworkManager;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;

public class ChunkLoaderBlockEntity extends BlockEntity {

    private static final Logger LOG = LogUtils.getLogger();
    private static final boolean DEBUG = true;

    private static final String TAG_NET = "network_id";

    /**
     * Null until set by the block, the linking tool or a saved tag; while null, no manager calls
     * are made.
     */
    private UUID networkId;

    public ChunkLoaderBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CHUNK_LOADER.get(), pos, state);
    }

    public UUID getNetworkId() {
        return networkId;
    }

    public void setNetworkId(UUID networkId) {
        this.networkId = networkId;
        // m_6596_ runs even when the id is null or the level is not a ServerLevel; only the
        // addLoader call is skipped then.
        m_6596_();
        if (f_58857_ instanceof ServerLevel sl && networkId != null) {
            if (DEBUG) LOG.info("[CL] BE.setNetworkId pos={} net={}", f_58858_, networkId);
            ChunkNetworkManager.get(sl).addLoader(sl, f_58858_, networkId);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Tells the manager about an id read by m_142466_ once the entity sits in a ServerLevel.
        if (f_58857_ instanceof ServerLevel sl && networkId != null) {
            if (DEBUG) LOG.info("[CL] BE.onLoad pos={} net={}", f_58858_, networkId);
            ChunkNetworkManager.get(sl).addLoader(sl, f_58858_, networkId);
        }
    }

    @Override
    public void m_7651_() {
        if (f_58857_ instanceof ServerLevel sl && networkId != null) {
            if (DEBUG) LOG.info("[CL] BE.setRemoved pos={} net={}", f_58858_, networkId);
            ChunkNetworkManager.get(sl).removeLoader(sl, f_58858_);
        }
        super.m_7651_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // A null id writes no network_id key.
        if (networkId != null) tag.m_128359_(TAG_NET, networkId.toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        String s = tag.m_128461_(TAG_NET);
        // An empty or unparsable string leaves networkId as it was instead of throwing.
        if (s != null && !s.isEmpty()) {
            try { networkId = UUID.fromString(s); } catch (IllegalArgumentException ignored) {}
        }
    }

}
