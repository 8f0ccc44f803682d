/*
 * Stand-in for Minecraft's server: one overworld. Each tick ticks the levels and then posts
 * ServerTickEvent.Post; a restart saves every saved data and block entity and loads them back.
 */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public void tickServer() {
        levels.values().forEach(ServerLevel::tick);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void restart() {
        Map<ServerLevel, Predicate<Long>> loaded = new LinkedHashMap<>();
        for (ServerLevel level : levels.values()) {
            loaded.put(level, level.loadedChunks());
            level.unloadChunks(loaded.get(level));
            level.getDataStorage().save();
        }
        loaded.forEach(ServerLevel::loadChunks);
    }
}
