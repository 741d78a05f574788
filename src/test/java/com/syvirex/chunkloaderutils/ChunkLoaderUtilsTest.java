/*
 * Drives the mod end to end. The mod object is built and its registry entries are posted once.
 * Each test then gets a fresh server level whose Load event has gone through the mod's handler.
 * Tests place loaders with the block item, link them with the linking tool and post chunk watch
 * and unwatch events. They then assert on the level's forced chunks, tool tags, loader network ids
 * and player messages.
 */
package com.syvirex.chunkloaderutils;

import static org.junit.jupiter.api.Assertions.*;

import com.syvirex.chunkloaderutils.block.ChunkLoaderBlock;
import com.syvirex.chunkloaderutils.block.ChunkLoaderBlockEntity;
import com.syvirex.chunkloaderutils.block.ModBlockEntities;
import com.syvirex.chunkloaderutils.item.LinkingTool;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod as the example server joins it: events on the buses, blocks in the level, tools used. */
class ChunkLoaderUtilsTest {

    private static final BlockPos A = new BlockPos(8, 64, 8);        // chunk (0, 0)
    /**
     * A2 shares A's chunk but is a different block, so tests can put two loaders of one network in
     * one chunk.
     */
    private static final BlockPos A2 = new BlockPos(1, 70, 15);      // chunk (0, 0)
    /**
     * -20 >> 4 is -2 because the shift rounds down, while division by 16 would give -1.
     */
    private static final BlockPos B = new BlockPos(40, 64, -20);     // chunk (2, -2)
    private static final BlockPos C = new BlockPos(-20, 64, 8);      // chunk (-2, 0)

    /**
     * JUnit gives each test a new empty folder, so saved level data never leaks between tests but
     * is still there within one test for the restart case.
     */
    @TempDir
    Path dataDir;
    private ServerLevel level;
    /**
     * A new test instance per method means a new player, so its message list starts empty in each
     * test.
     */
    private final Player player = new Player();

    @BeforeAll
    static void startMod() {
        new ChunkLoaderUtils();
        // The registry lookups used by every test below depend on this post having gone through
        // the mod bus.
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
    }

    @BeforeEach
    void loadLevel() {
        level = newLevel();
    }

    private ServerLevel newLevel() {
        ServerLevel l = new ServerLevel(dataDir);
        // Posting Load reaches the mod's onLevelLoad just as the game's level load would.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(l));
        return l;
    }

    private static Block loaderBlock() {
        return ForgeRegistries.BLOCKS.getValue("chunkloaderutilsforge:chunk_loader");
    }

    private static Item item(String name) {
        return ForgeRegistries.ITEMS.getValue("chunkloaderutilsforge:" + name);
    }

    private InteractionResult use(Level l, ItemStack stack, BlockPos pos) {
        // Dispatches to the item's own override, so the block item places its block and the
        // linking tool runs its store-or-assign logic.
        return stack.getItem().m_6225_(new UseOnContext(l, player, stack, pos));
    }

    private void place(BlockPos... positions) {
        for (BlockPos p : positions) use(level, new ItemStack(item("chunk_loader")), p);
    }

    /** Links each of others into first's network with a fresh tool. */
    private void link(BlockPos first, BlockPos... others) {
        // A fresh tool per pair: the first click stores first's current network and the second
        // assigns it to p.
        for (BlockPos p : others) {
            ItemStack tool = new ItemStack(item("linking_tool"));
            use(level, tool, first);
            use(level, tool, p);
        }
    }

    private ChunkLoaderBlockEntity loader(Level l, BlockPos pos) {
        // Gives null where no block entity stands, since a cast of null passes.
        return (ChunkLoaderBlockEntity) l.m_7702_(pos);
    }

    private void watch(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(level, new ChunkPos(pos)));
    }

    private void unwatch(BlockPos pos) {
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.UnWatch(level, new ChunkPos(pos)));
    }

    private static Set<ChunkPos> chunks(BlockPos... positions) {
        // Set equality ignores the insertion order kept by the forced chunk set.
        return Arrays.stream(positions).map(ChunkPos::new).collect(Collectors.toSet());
    }

    @Test
    void startRegistersContentUnderModId() {
        Block block = loaderBlock();
        assertInstanceOf(ChunkLoaderBlock.class, block);
        assertSame(ModBlockEntities.CHUNK_LOADER.get(),
                ForgeRegistries.BLOCK_ENTITY_TYPES.getValue("chunkloaderutilsforge:chunk_loader"));
        assertTrue(ModBlockEntities.CHUNK_LOADER.get().isValid(block));
        assertSame(block, ((BlockItem) item("chunk_loader")).getBlock());
        assertInstanceOf(LinkingTool.class, item("linking_tool"));
        assertEquals(1, item("linking_tool").getMaxStackSize());
    }

    @Test
    void placedLoadersGetNetworksOfTheirOwn() {
        place(A, B);
        assertNotNull(loader(level, A).getNetworkId());
        assertNotEquals(loader(level, A).getNetworkId(), loader(level, B).getNetworkId());
        // Only A's chunk is forced because B, placed separately, is in a different network.
        watch(A);
        assertEquals(chunks(A), level.getForcedChunks());
    }

    @Test
    void linkingToolStoresThenAssignsAndClears() {
        place(A, B);
        ItemStack tool = new ItemStack(item("linking_tool"));
        assertEquals(InteractionResult.CONSUME, use(level, tool, A));
        assertEquals(InteractionResult.CONSUME, use(level, tool, B));
        String net = loader(level, A).getNetworkId().toString();
        assertEquals(List.of("Stored network: " + net, "Assigned to network: " + net), player.messages);
        assertEquals(net, loader(level, B).getNetworkId().toString());
        // After assigning, the tool's stored id reads back empty, so the next use stores again.
        assertEquals("", tool.m_41783_().m_128461_("network_id"));

        // Nothing stands at A2 here, so the tool passes and changes nothing.
        assertEquals(InteractionResult.PASS, use(level, tool, A2));

        place(C);
        watch(A);
        link(C, A);
        // After A moves into C's network, only B's chunk stays forced: A's chunk is released, and
        // the earlier watch does not force C's network.
        assertEquals(chunks(B), level.getForcedChunks());
        unwatch(A);
        assertTrue(level.getForcedChunks().isEmpty());
    }

    @Test
    void linkingToolChangesNothingOnClient() {
        Level client = new Level(true);
        client.setBlock(A, loaderBlock().defaultState());
        ItemStack tool = new ItemStack(item("linking_tool"));
        // On a client level the tool reports success without writing a tag, giving a network or
        // sending a message.
        assertEquals(InteractionResult.SUCCESS, use(client, tool, A));
        assertFalse(tool.m_41782_());
        assertNull(loader(client, A).getNetworkId());
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void watchForcesWholeNetworkUntilLastWatchEnds() {
        place(A, B);
        link(A, B);
        watch(B);
        assertEquals(chunks(A, B), level.getForcedChunks());
        watch(A);
        unwatch(B);
        // Both chunks stay forced because the watch on A still counts for the shared network.
        assertEquals(chunks(A, B), level.getForcedChunks());
        unwatch(A);
        assertTrue(level.getForcedChunks().isEmpty());

        // 500 >> 4 is 31, so this watches chunk (31, 31), where no loader stands, and forces
        // nothing.
        watch(new BlockPos(500, 64, 500));
        assertTrue(level.getForcedChunks().isEmpty());
    }

    @Test
    void breakingLoaderDropsChunkUnlessAnotherLoaderOfNetworkStandsThere() {
        place(A, A2, B);
        link(A, A2, B);
        level.setBlock(A, Block.AIR.defaultState());
        watch(B);
        // A's chunk stays forced after A breaks because A2 of the same network still stands in
        // chunk (0, 0).
        assertEquals(chunks(A, B), level.getForcedChunks());
        unwatch(B);

        watch(A2);
        level.setBlock(A2, Block.AIR.defaultState());
        // Breaking the last loader in chunk (0, 0) drops that chunk at once, while B of the
        // still-watched network stays forced.
        assertEquals(chunks(B), level.getForcedChunks());
        unwatch(A2);
        assertTrue(level.getForcedChunks().isEmpty());
        watch(B);
        // B's network still exists after its other loaders break, so watching B forces just B's
        // chunk.
        assertEquals(chunks(B), level.getForcedChunks());
    }

    @Test
    void networkSurvivesRestartWithOnlyOneLoaderLoaded() {
        place(A, B);
        link(A, B);
        CompoundTag tagA = loader(level, A).saveTag();
        // Writes the dirty level data to dataDir, where the new level below reads it back.
        level.m_8895_().save();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));

        level = newLevel();
        level.loadBlockEntity(A, loaderBlock().defaultState(), tagA);
        watch(A);
        // Only A's entity is loaded, so B's chunk being forced shows the network's members come
        // from saved level data, not from loaded entities.
        assertEquals(chunks(A, B), level.getForcedChunks());
    }

    @Test
    void levelLoadRestartsWatchCountsAndUnloadReleases() {
        place(A, B);
        link(A, B);
        watch(A);
        watch(B);
        // A second Load resets the watch counts, so the earlier watches on A and B no longer keep
        // anything forced after one watch and unwatch of A.
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
        watch(A);
        unwatch(A);
        assertTrue(level.getForcedChunks().isEmpty());

        watch(B);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        // Unload releases the forced chunks even while B is still watched.
        assertTrue(level.getForcedChunks().isEmpty());
    }

    @Test
    void blockReadsFullToComparatorsBlocksPathsAndRendersAsModel() {
        place(A);
        BlockState state = level.getBlockState(A);
        ChunkLoaderBlock block = (ChunkLoaderBlock) state.m_60734_();
        assertTrue(block.m_7278_(state));
        assertEquals(15, block.m_6782_(state, level, A));
        assertFalse(block.m_7357_(state, level, A, PathComputationType.LAND));
        // MODEL overrides the INVISIBLE shape a BaseEntityBlock gives by default.
        assertEquals(RenderShape.MODEL, block.m_7514_(state));
    }

    @Test
    void emptyOrMalformedIdInToolTagReadsAsNone() {
        place(A);
        for (String bad : List.of("", "not-a-uuid")) {
            ItemStack tool = new ItemStack(item("linking_tool"));
            tool.m_41784_().m_128359_("network_id", bad);
            use(level, tool, A);
            // An empty or malformed stored id counts as none, so the tool stores A's network
            // rather than assigning one.
            assertEquals(loader(level, A).getNetworkId().toString(), tool.m_41783_().m_128461_("network_id"));
        }
    }

    @Test
    void malformedIdInBlockEntityTagReadsAsNoneAndToolGivesItANetwork() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("network_id", "not-a-uuid");
        level.loadBlockEntity(A, loaderBlock().defaultState(), tag);
        // The malformed id is dropped on load, leaving the loader without a network.
        assertNull(loader(level, A).getNetworkId());

        use(level, new ItemStack(item("linking_tool")), A);
        // A tool with nothing stored, used on a loader without a network, gives it a new one that
        // then forces its chunk.
        assertNotNull(loader(level, A).getNetworkId());
        watch(A);
        assertEquals(chunks(A), level.getForcedChunks());
    }
}
