/*
 * Static lookup of the request that WarehouseRequestData assigns to a panel id; it needs the
 * running server to reach that data.
 */
package de.sytezo.core;

import net.minecraft.server.MinecraftServer;

/** Looks up the request currently assigned to a panel. */
public final class WarehouseGauge {
    private WarehouseGauge() { }

    public static CreateRequest getRequest(MinecraftServer server, long panelId) {
        return WarehouseRequestData.get(server).forPanel(panelId);
    }
}
