/*
 * Registers the single chunk_loader block under the chunkloaderutilsforge namespace once register
 * is called with the event bus.
 */
package com.syvirex.chunkloaderutils.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "chunkloaderutilsforge");

    /**
     * The supplier runs at registration, building a ChunkLoaderBlock from the property chain
     * below; ModBlockEntities and ModItems both read this object with get(), so it must be
     * registered before their suppliers run.
     */
    public static final RegistryObject<Block> CHUNK_LOADER = BLOCKS.register("chunk_loader",
            () -> new ChunkLoaderBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283906_)
                            .m_60978_(4.0f)             // hardness & resistance
                            .m_60955_()                 // no occlusion
            ));



    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
    }
}
