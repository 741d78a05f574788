// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Holds block states and block entities by position; a client level when isClientSide. */
public class Level implements BlockGetter {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public Level(boolean isClientSide) {
        f_46443_ = isClientSide;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Block.AIR.defaultState());
    }

    /** Host side: a placement or a break. */
    public void setBlock(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        states.put(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        if (state.m_60734_() instanceof BaseEntityBlock b && m_7702_(pos) == null) {
            addBlockEntity(pos, b.m_142194_(pos, state));
        }
        state.m_60734_().m_6807_(state, this, pos, old, false);
    }

    /** Host side: a chunk load brings the block back with its entity read from its saved tag. */
    public void loadBlockEntity(BlockPos pos, BlockState state, CompoundTag tag) {
        states.put(pos, state);
        BlockEntity be = ((BaseEntityBlock) state.m_60734_()).m_142194_(pos, state);
        be.m_142466_(tag);
        addBlockEntity(pos, be);
    }

    private void addBlockEntity(BlockPos pos, BlockEntity be) {
        be.setLevel(this);
        blockEntities.put(pos, be);
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }
}
