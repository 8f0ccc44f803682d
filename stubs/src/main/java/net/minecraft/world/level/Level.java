/*
 * Stand-in for Minecraft's Level: blocks, block entities, which chunks are loaded (all, unless
 * unloaded). A client level is a copy that only shows what it is sent.
 */
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final MinecraftServer server;
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final Set<Long> unloadedChunks = new HashSet<>();
    protected long gameTime;

    public Level(MinecraftServer server, ResourceKey<Level> dimension, boolean isClientSide) {
        this.server = server;
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return server; }
    public long getGameTime() { return gameTime; }

    public static long chunk(BlockPos pos) {
        // Puts the chunk x in the high 32 bits and z in the low, the reverse of Minecraft's
        // ChunkPos.asLong.
        return (long) (pos.x() >> 4) << 32 | (pos.z() >> 4) & 0xFFFFFFFFL;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return !unloadedChunks.contains(chunk(pos));
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        // Gives null in an unloaded chunk, where Minecraft's server level would load that chunk
        // first.
        return hasChunkAt(pos) ? blockEntities.get(pos) : null;
    }

    /** Sets the block, lets the old one react (onRemove) and gives a new entity block its block entity. */
    public boolean setBlock(BlockPos pos, BlockState state) {
        // Takes no update flags and always returns true, unlike Minecraft, which returns false
        // when the state does not change.
        BlockState old = getBlockState(pos);
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        old.getBlock().onRemove(old, this, pos, state, false);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) existing.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock block) addBlockEntity(block.newBlockEntity(pos, state));
        return true;
    }

    public void addBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        BlockEntity replaced = blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        if (replaced != null) replaced.setRemoved();
        blockEntity.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity removed = blockEntities.remove(pos);
        if (removed != null) removed.setRemoved();
    }

    /** Replaces the block by air; with drop, the block's loot drops as a player's break would drop it. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        Block block = getBlockState(pos).getBlock();
        setBlock(pos, Blocks.AIR.defaultBlockState());
        if (drop) block.dropLoot(this, pos);
        return true;
    }
}
