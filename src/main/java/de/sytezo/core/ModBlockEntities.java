/*
 * Registers the gauge's block entity type under the "sytezo" namespace through a deferred
 * register, which register must attach to the mod event bus. The type creates
 * WarehouseGaugeBlockEntity instances and is valid only for the gauge block, which the supplier
 * resolves lazily when registration runs.
 */
package de.sytezo.core;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    private static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "sytezo");

    public static final Supplier<BlockEntityType<FactoryPanelBlockEntity>> WAREHOUSE_GAUGE =
            TYPES.register(
                    "warehouse_gauge",
                    () -> BlockEntityType.Builder.<FactoryPanelBlockEntity>of(
                            WarehouseGaugeBlockEntity::new,
                            ModBlocks.WAREHOUSE_GAUGE.get()
                    ).build(null)
            );

    public static void register(IEventBus eventBus) {
        TYPES.register(eventBus);
    }
}
