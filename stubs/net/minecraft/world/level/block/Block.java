// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;

public class Block extends BlockBehaviour {
    /** Setting air at a position removes the block there. */
    public static final Block AIR = new Block(BlockBehaviour.Properties.m_284310_());

    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultState() { return defaultState; }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {}

    /** When the block at pos changes, its block entity is removed. */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!state.m_60713_(newState.m_60734_())) level.removeBlockEntity(pos);
    }

    public boolean m_7278_(BlockState state) { return false; }

    public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }

    /** Collision shapes are not modelled here, so every block is open to paths by default. */
    public boolean m_7357_(BlockState state, BlockGetter getter, BlockPos pos, PathComputationType type) { return true; }
}
