/*
 * Defines the placeable loader block. Each placed instance is paired with a
 * ChunkLoaderBlockEntity, and ChunkNetworkManager's membership is kept in step with placement and
 * removal. On placement, the block reuses the entity's stored network id or asks the manager for a
 * new one. On removal, it drops the position from the manager. The remaining overrides return
 * fixed values.
 */
package com.syvirex.chunkloaderutils.block;

import com.syvirex.chunkloaderutils.network.ChunkNetworkManager;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;

import org.slf4j.Logger;

public class ChunkLoaderBlock extends BaseEntityBlock {

    private static final Logger LOG = LogUtils.getLogger();
    /**
     * Set to true, so every [CL] log call below is made.
     */
    private static final boolean DEBUG = true;

    public ChunkLoaderBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChunkLoaderBlockEntity(pos, state);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        super.m_6807_(state, level, pos, oldState, isMoving);
        // Nothing below runs when f_46443_ is set; past this check the level is cast to
        // ServerLevel.
        if (level.f_46443_) return;

        BlockEntity be = level.m_7702_(pos);
        if (be instanceof ChunkLoaderBlockEntity loader) {
            ServerLevel sl = (ServerLevel) level;

// if the BE already has an id, reuse it
            UUID id = loader.getNetworkId();
            // A null id gets a fresh network, and setNetworkId then calls addLoader itself, so
            // only the non-null branch calls addLoader here.
            if (id == null) {
                id = ChunkNetworkManager.get(sl).createNetwork();
                loader.setNetworkId(id);
                if (DEBUG) LOG.info("[CL] Block.onPlace pos={} newNet={}", pos, id);
            } else {
                ChunkNetworkManager.get(sl).addLoader(sl, pos, id);
                if (DEBUG) LOG.info("[CL] Block.onPlace pos={} existingNet={}", pos, id);
            }
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Deregisters only when state.m_60713_ is false for the new state's m_60734_ value and
        // f_46443_ is false; ChunkLoaderBlockEntity.m_7651_ also calls removeLoader for this
        // position. The super call after the check runs in every case.
        if (!state.m_60713_(newState.m_60734_()) && !level.f_46443_) {
            if (DEBUG) LOG.info("[CL] Block.onRemove pos={}", pos);
            ChunkNetworkManager.get((ServerLevel) level).removeLoader((ServerLevel) level, pos);
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return 15;
    }

    @Override
    public boolean m_7357_(BlockState state, BlockGetter getter, BlockPos pos, PathComputationType type) {
        return false;
    }

}
