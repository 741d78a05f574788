// Stand-in for a Forge 47 server in this project, not the game: plays the server's part for one player.
package net.minecraftforge.server;

import com.syvirex.chunkloaderutils.ChunkLoaderUtils;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class ExampleServer {
    public static void main(String[] args) {
        new ChunkLoaderUtils();
        // A real Forge server posts RegisterEvent once for each registry; here one post makes the
        // entries of every DeferredRegister.
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterEvent());
        ServerLevel level = new ServerLevel(Path.of(args.length > 0 ? args[0] : "run/world/data"));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));

        Player player = new Player();
        BlockPos first = new BlockPos(8, 64, 8);
        BlockPos second = new BlockPos(40, 64, 8);
        ItemStack loaders = new ItemStack(ForgeRegistries.ITEMS.getValue("chunkloaderutilsforge:chunk_loader"));
        use(level, player, loaders, first);
        use(level, player, loaders, second);
        ItemStack tool = new ItemStack(ForgeRegistries.ITEMS.getValue("chunkloaderutilsforge:linking_tool"));
        use(level, player, tool, first);
        use(level, player, tool, second);
        player.messages.forEach(m -> System.out.println("Shown to player: " + m));

        // The game posts these as a player's view gains or drops a chunk; here they carry no
        // player.
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(level, new ChunkPos(first)));
        System.out.println("Forced after watch of " + new ChunkPos(first) + ": " + level.getForcedChunks());
        MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.UnWatch(level, new ChunkPos(first)));
        System.out.println("Forced after unwatch: " + level.getForcedChunks());

        level.m_8895_().save();
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
    }

    private static void use(ServerLevel level, Player player, ItemStack stack, BlockPos pos) {
        stack.getItem().m_6225_(new UseOnContext(level, player, stack, pos));
    }
}
