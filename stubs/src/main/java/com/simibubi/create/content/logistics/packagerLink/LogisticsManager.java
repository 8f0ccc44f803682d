/*
 * Stand-in for Create's LogisticsManager: what a network's packagers hold, which of them can serve
 * an order (leaving out a given inventory), and sending: the items leave the packagers' inventories
 * and each request's remaining count drops.
 */
package com.simibubi.create.content.logistics.packagerLink;

import com.simibubi.create.Create;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.InventorySummary;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagingRequest;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public final class LogisticsManager {
    private LogisticsManager() { }

    private static Stream<PackagerBlockEntity> packagers(UUID network, IItemHandler ignored) {
        return Create.LOGISTICS.packagers.stream()
                .filter(packager -> network.equals(packager.network) && packager.targetInventory != ignored);
    }

    public static InventorySummary getSummaryOfNetwork(UUID network, boolean accurate) {
        InventorySummary summary = new InventorySummary();
        packagers(network, null).forEach(packager -> packager.targetInventory.slots.forEach(summary::add));
        return summary;
    }

    public static int getStockOf(UUID network, ItemStack stack, IItemHandler ignored) {
        return packagers(network, ignored).mapToInt(packager -> packager.targetInventory.countOf(stack)).sum();
    }

    /** Each packager holding an ordered item gets a request for as much of it as it has, up to what is still missing. */
    public static Map<PackagerBlockEntity, PackagingRequest> findPackagersForRequest(UUID network, PackageOrderWithCrafts order,
                                                                                  IItemHandler ignored, String address) {
        Map<PackagerBlockEntity, PackagingRequest> jobs = new LinkedHashMap<>();
        for (BigItemStack wanted : order.stacks()) {
            int missing = wanted.count;
            for (PackagerBlockEntity packager : packagers(network, ignored).toList()) {
                int taken = Math.min(missing, packager.targetInventory.countOf(wanted.stack));
                if (taken <= 0 || jobs.containsKey(packager)) continue;
                jobs.put(packager, new PackagingRequest(wanted.stack, taken, address));
                missing -= taken;
            }
        }
        return jobs;
    }

    public static void performPackageRequests(Map<PackagerBlockEntity, PackagingRequest> jobs) {
        jobs.forEach((packager, request) -> request.count -= packager.targetInventory.extract(request.item, request.count));
    }
}
