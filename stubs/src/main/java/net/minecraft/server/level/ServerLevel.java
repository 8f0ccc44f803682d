/*
 * Stand-in for Minecraft's ServerLevel: it ticks the block entities of loaded chunks, keeps the
 * saved data, and saves block entities when their chunks unload and loads them back into new
 * instances when the chunks load again.
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Map<BlockPos, Unloaded> unloaded = new HashMap<>();

    /** A block entity saved when its chunk unloaded. */
    private record Unloaded(BlockEntityType<?> type, CompoundTag tag) { }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tick() {
        gameTime++;
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!blockEntity.isRemoved() && hasChunkAt(blockEntity.getBlockPos()) && blockEntity instanceof SmartBlockEntity smart) smart.tick();
        }
    }

    /** The chunks loaded now, as they are now. */
    public Predicate<Long> loadedChunks() {
        Set<Long> unloadedNow = Set.copyOf(unloadedChunks);
        return chunk -> !unloadedNow.contains(chunk);
    }

    /** Saves and drops the block entities of the matching chunks. */
    public void unloadChunks(Predicate<Long> chunks) {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            if (!chunks.test(chunk(blockEntity.getBlockPos()))) continue;
            blockEntity.onChunkUnloaded();
            unloaded.put(blockEntity.getBlockPos(), new Unloaded(blockEntity.getType(), blockEntity.saveWithoutMetadata(null)));
            blockEntities.remove(blockEntity.getBlockPos());
            blockEntity.setRemoved();
        }
        blocks.keySet().stream().filter(pos -> chunks.test(chunk(pos))).forEach(pos -> unloadedChunks.add(chunk(pos)));
    }

    /** Loads the matching chunks: their block entities come back as new instances of the same types. */
    public void loadChunks(Predicate<Long> chunks) {
        unloadedChunks.removeIf(chunks);
        for (BlockPos pos : new ArrayList<>(unloaded.keySet())) {
            if (!chunks.test(chunk(pos))) continue;
            Unloaded saved = unloaded.remove(pos);
            BlockEntity blockEntity = saved.type().create(pos, getBlockState(pos));
            blockEntity.loadWithComponents(saved.tag(), null);
            addBlockEntity(blockEntity);
        }
    }
}
