/*
 * Implements a two-use item that links loaders into one network. The first use on a loader with
 * nothing stored copies the loader's network id into the item's tag, creating a network if the
 * loader has none. The next use moves that loader into the stored network through
 * ChunkNetworkManager.reassignLoader and clears the tag. Uses on other blocks pass.
 */
package com.syvirex.chunkloaderutils.item;

import com.syvirex.chunkloaderutils.block.ChunkLoaderBlockEntity;
import com.syvirex.chunkloaderutils.network.ChunkNetworkManager;
import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.slf4j.Logger;

public class LinkingTool extends Item {

    private static final Logger LOG = LogUtils.getLogger();
    private static final boolean DEBUG = true;

    private static final String TAG_NET_ID = "network_id";

    public LinkingTool(Item.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // Returns SUCCESS with no changes when f_46443_ is set; every later step runs only on a
        // ServerLevel.
        if (level.f_46443_) return InteractionResult.SUCCESS;

        BlockEntity be = level.m_7702_(ctx.m_8083_());
        if (be instanceof ChunkLoaderBlockEntity loader) {
            ItemStack stack = ctx.m_43722_();
            UUID stored = getStoredNetworkId(stack);

            // The stored id decides the mode: for example, a tool holding network X used on a
            // loader in network Y reassigns that loader to X rather than picking up Y.
            if (stored == null) {
                // STORE: take the loader's network, creating one if it has none
                UUID pick = loader.getNetworkId();
                if (pick == null) {
                    pick = ChunkNetworkManager.get((ServerLevel) level).createNetwork();
                    loader.setNetworkId(pick);      // registers membership
                }
                setStoredNetworkId(stack, pick);
                // The player may be null, in which case the status message is skipped while the
                // store still happens.
                if (ctx.m_43723_() != null) ctx.m_43723_().m_5661_(
                        Component.m_237113_("Stored network: " + pick), true);
                if (DEBUG) LOG.info("[CL] Tool.store pos={} net={}", ctx.m_8083_(), pick);
                return InteractionResult.CONSUME;
            } else {
                // ASSIGN: move membership to the stored network
                ChunkNetworkManager.get((ServerLevel) level)
                        .reassignLoader((ServerLevel) level, ctx.m_8083_(), stored);
                // setNetworkId also calls addLoader for this position with the stored id, after
                // reassignLoader has run.
                loader.setNetworkId(stored);        // mirror
                clearStoredNetworkId(stack);
                if (ctx.m_43723_() != null) ctx.m_43723_().m_5661_(
                        Component.m_237113_("Assigned to network: " + stored), true);
                if (DEBUG) LOG.info("[CL] Tool.assign pos={} net={}", ctx.m_8083_(), stored);
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.PASS;
    }

    /**
     * Returns null when m_41782_ is false, the key is empty, or the text is not a valid UUID, so a
     * damaged tag reads as nothing stored.
     */
    private static UUID getStoredNetworkId(ItemStack stack) {
        if (!stack.m_41782_()) return null;
        String s = stack.m_41783_().m_128461_(TAG_NET_ID);
        if (s == null || s.isEmpty()) return null;
        try { return UUID.fromString(s); } catch (IllegalArgumentException ex) { return null; }
    }

    private static void setStoredNetworkId(ItemStack stack, UUID id) {
        stack.m_41784_().m_128359_(TAG_NET_ID, id.toString());
    }

    private static void clearStoredNetworkId(ItemStack stack) {
        if (stack.m_41782_()) stack.m_41783_().m_128473_(TAG_NET_ID);
    }
}
