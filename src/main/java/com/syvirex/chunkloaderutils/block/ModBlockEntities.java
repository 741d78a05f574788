/*
 * Registers the loader's block entity type under the chunkloaderutilsforge namespace; register
 * must be called with the event bus for the entry to be added.
 */
package com.syvirex.chunkloaderutils.block;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "chunkloaderutilsforge");

    /**
     * The supplier calls ModBlocks.CHUNK_LOADER.get(), so it must run after the block's own
     * registry entry exists; ChunkLoaderBlockEntity's constructor reads this object.
     */
    public static final RegistryObject<BlockEntityType<ChunkLoaderBlockEntity>> CHUNK_LOADER =
            BLOCK_ENTITIES.register("chunk_loader",
                    () -> BlockEntityType.Builder.m_155273_(
                            ChunkLoaderBlockEntity::new,
                            ModBlocks.CHUNK_LOADER.get()
                    ).m_58966_(null));

    public static void register(IEventBus bus) {
        BLOCK_ENTITIES.register(bus);
    }
}
