// Stand-in for Minecraft 1.20.1 in this project, not the game: only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    /** Places its block at the clicked position. */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        ctx.m_43725_().setBlock(ctx.m_8083_(), block.defaultState());
        return InteractionResult.CONSUME;
    }
}
