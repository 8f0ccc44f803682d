/*
 * Registers the gauge's item as a Create FactoryPanelBlockItem bound to the gauge block. register
 * attaches the deferred register to the mod event bus, and the block supplier is resolved only
 * when the item is created.
 */
package de.sytezo.core;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "sytezo");

    public static final Supplier<Item> WAREHOUSE_GAUGE =
            ITEMS.register("warehouse_gauge", () ->
                    new FactoryPanelBlockItem(ModBlocks.WAREHOUSE_GAUGE.get(), new Item.Properties()));

    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
