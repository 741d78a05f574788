/*
 * Registers the block item for the loader and the linking tool under the chunkloaderutilsforge
 * namespace; register must be called with the event bus.
 */
package com.syvirex.chunkloaderutils.item;

import com.syvirex.chunkloaderutils.block.ModBlocks;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chunkloaderutilsforge");

    // Use RegistryObject<Item> to allow polymorphic types
    public static final RegistryObject<Item> CHUNK_LOADER_ITEM = ITEMS.register("chunk_loader",
            () -> new BlockItem(ModBlocks.CHUNK_LOADER.get(),
                    new Item.Properties()));

    /**
     * LinkingTool keeps its stored network id in the stack's tag.
     */
    public static final RegistryObject<Item> LINKING_TOOL = ITEMS.register("linking_tool",
            () -> new LinkingTool(new Item.Properties().m_41487_(1))); // one at a time

    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
