/*
 * Boots the mod: the constructor registers its blocks, block entities and items on the mod event
 * bus, then subscribes this instance to the Forge event bus. After that, each chunk watch and
 * unwatch, and each load and unload of a server level, is forwarded to the ChunkNetworkManager for
 * that level. This class keeps no state of its own.
 */
package com.syvirex.chunkloaderutils;

import com.syvirex.chunkloaderutils.block.ModBlockEntities;
import com.syvirex.chunkloaderutils.block.ModBlocks;
import com.syvirex.chunkloaderutils.item.ModItems;
import com.syvirex.chunkloaderutils.network.ChunkNetworkManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("chunkloaderutilsforge")
public class ChunkLoaderUtils {

    public ChunkLoaderUtils() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Blocks first: the block entity type and the block item look the block up.
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModItems.register(modBus);
        // The instance is registered rather than the class, so the non-static @SubscribeEvent
        // methods below receive events.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onChunkWatch(ChunkWatchEvent.Watch event) {
        ChunkNetworkManager.get(event.getLevel()).onChunkWatched(event.getLevel(), event.getPos());
    }

    @SubscribeEvent
    public void onChunkUnwatch(ChunkWatchEvent.UnWatch event) {
        ChunkNetworkManager.get(event.getLevel()).onChunkUnwatched(event.getLevel(), event.getPos());
    }

    @SubscribeEvent
    public void onLevelLoad(LevelEvent.Load event) {
        // LevelEvent also fires for client levels, but the pattern match passes on only a
        // ServerLevel.
        if (event.getLevel() instanceof ServerLevel sl) ChunkNetworkManager.get(sl).onLevelLoad(sl);
    }

    @SubscribeEvent
    public void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel sl) ChunkNetworkManager.get(sl).onLevelUnload(sl);
    }
}
