/*
 * Adds the operator command tree /sytezo warehouse, which needs permission level 2 and has two
 * subcommands. refresh runs RequestTicker.refresh immediately, outside the tick timer. status
 * prints the request and panel totals from WarehouseRequestData, then one line per registered
 * panel. Each line gives the panel's colony and slot, followed by either "frei" or the assigned
 * item, its amount, the amount Create has accepted for its key, its token and its requester. The
 * chat text is in German.
 */
package de.sytezo.core;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@EventBusSubscriber(modid = "sytezo")
public final class WarehouseCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("sytezo")
                .then(Commands.literal("warehouse")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("refresh")
                                .executes(context -> {
                                    // Leaves the tick timer untouched, so the next scheduled
                                    // refresh still follows its own count.
                                    RequestTicker.refresh(context.getSource().getServer());
                                    context.getSource().sendSuccess(
                                            () -> Component.literal("MineColonies-Abgleich ausgeführt."), false);
                                    // Returning 1 reports one successful execution to the
                                    // dispatcher.
                                    return 1;
                                }))
                        .then(Commands.literal("status")
                                .executes(context -> {
                                    CommandSourceStack source = context.getSource();
                                    WarehouseRequestData data = WarehouseRequestData.get(source.getServer());
                                    source.sendSuccess(
                                            () -> Component.literal(data.requestCount() + " Requests, "
                                                    + data.panels().size() + " registrierte Panels"), false);
                                    for (WarehouseRequestData.Panel panel : data.panels()) {
                                        CreateRequest request = data.forPanel(panel.id);
                                        // A null assignment means the panel is free.
                                        String assignment = request == null ? "frei"
                                                : request.getItemName() + " x" + request.getCount()
                                                + " | Create versendet: "
                                                + WarehouseSupplyData.get(source.getServer()).accepted(request.getKey())
                                                + " | Token " + request.getToken() + " | "
                                                + request.getRequester();
                                        source.sendSuccess(() -> Component.literal(
                                                "Gauge #" + panel.id + " | " + (panel.colony == 0
                                                        ? "keine Kolonie: innerhalb des Koloniegebiets platzieren"
                                                        : "Kolonie " + panel.colony)
                                                        + " | " + panel.location.slot() + " | " + assignment), false);
                                    }
                                    return 1;
                                }))));
    }
}
