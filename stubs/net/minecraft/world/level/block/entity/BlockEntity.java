// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        f_58858_ = pos;
    }

    public void setLevel(Level level) { f_58857_ = level; }

    /** Chunks are not saved in this stand-in, so there is nothing to mark. */
    public void m_6596_() {}

    public void onLoad() {}

    public void m_7651_() {}

    protected void m_183515_(CompoundTag tag) {}

    public void m_142466_(CompoundTag tag) {}

    /** Host side: the tag a chunk save writes for this entity. */
    public CompoundTag saveTag() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
}
