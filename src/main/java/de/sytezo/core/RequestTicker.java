/*
 * Drives the server-side warehouse cycle from server ticks. Every 20 ticks it lets
 * WarehouseSupplyData observe inventories. Every REFRESH_TICKS ticks, refresh drops stale panels,
 * reads each colony's requests and reconciles them into WarehouseRequestData and
 * WarehouseSupplyData, then republishes CURRENT_REQUESTS and reassigns panels. The timer and the
 * request list are static, so they are reset when the server starts and stops.
 */
package de.sytezo.core;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "sytezo")
public class RequestTicker {

    public static final int REFRESH_TICKS = 100;
    private static int timer = 0;

    public static final List<CreateRequest> CURRENT_REQUESTS = new ArrayList<>();

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        CURRENT_REQUESTS.clear();
        // Starting at 99 makes the first tick refresh at once: 99 fails the modulo check, ++timer
        // gives 100, the timer resets to 0 and refresh runs.
        timer = REFRESH_TICKS - 1;
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        CURRENT_REQUESTS.clear();
        timer = 0;
    }
    // Observes warehouse inventories every 20 ticks and
    // refreshes the colony requests every REFRESH_TICKS ticks
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Observation runs when the timer is at 0, 20, 40, 60 or 80 before incrementing, which is
        // every 20 ticks, including the tick right after each refresh.
        if (timer % 20 == 0) {
            WarehouseSupplyData.get(event.getServer()).observeInventory(event.getServer());
        }
        if (++timer < REFRESH_TICKS) return;
        timer = 0;
        refresh(event.getServer());
    }

    public static void refresh(MinecraftServer server) {
        WarehouseRequestData data = WarehouseRequestData.get(server);
        data.beginRefresh();
        validateLoadedPanels(server, data);
        try {
            for (IColony colony : IColonyManager.getInstance().getAllColonies()) {
                // Colonies with no world or a client-side world are skipped.
                if (colony.getWorld() == null || colony.getWorld().isClientSide()) continue;
                try {
                    List<CreateRequest> snapshot = MineColoniesRequestReader.read(colony);
                    RequestKey.Scope scope = new RequestKey.Scope(colony.getDimension().location().toString(),
                            colony.getID());

                    // The same snapshot feeds both stores under one dimension-and-colony scope.
                    data.reconcile(scope, snapshot);
                    WarehouseSupplyData supply = WarehouseSupplyData.get(server);
                    supply.refreshNativeBindings(server, scope);
                    supply.reconcile(scope, snapshot);
                    supply.dispatch(server, scope, snapshot);
                } catch (RuntimeException failure) {
                    Sytezo.LOGGER.warn("Warehouse request scan failed for colony {}; keeping previous assignments",
                            colony.getID(), failure);
                }
            }
        } catch (RuntimeException failure) {
            Sytezo.LOGGER.warn("MineColonies is not ready; keeping previous warehouse assignments", failure);
        }
        // CURRENT_REQUESTS is rebuilt from data.snapshot() rather than from the colony snapshots,
        // and this happens before assign runs.
        CURRENT_REQUESTS.clear();
        CURRENT_REQUESTS.addAll(data.snapshot());
        data.assign();
    }

    /**
     * Panels whose dimension is unknown or whose chunk is not loaded are unloaded rather than
     * removed. Panels whose block entity is no longer a gauge, or whose slot panel is inactive,
     * are removed.
     */
    private static void validateLoadedPanels(MinecraftServer server, WarehouseRequestData data) {
        for (WarehouseRequestData.Panel panel : data.panels()) {
            // Parses the stored dimension string back into a level key.
            ServerLevel level = server.getLevel(ResourceKey.create(
                    Registries.DIMENSION,
                    ResourceLocation.parse(panel.location.dimension())));
            if (level == null || !level.hasChunkAt(panel.location.pos())) {
                data.unload(panel.location);
                continue;
            }
            if (!(level.getBlockEntity(panel.location.pos()) instanceof WarehouseGaugeBlockEntity gauge) ||
                    !gauge.panels.get(panel.location.slot()).isActive()) {
                data.remove(panel.location);
            }
        }
    }
}
