/*
 * Declares the warehouse gauge block in a deferred register under "sytezo". Once register has
 * attached it to the mod event bus, WAREHOUSE_GAUGE resolves to the block.
 */
package de.sytezo.core;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, "sytezo");

    public static final Supplier<Block> WAREHOUSE_GAUGE =
            BLOCKS.register("warehouse_gauge", () -> new WarehouseGaugeBlock(
                    BlockBehaviour.Properties.of()
                            .strength(2.0f)
                            .requiresCorrectToolForDrops()
                            .noOcclusion()
            ));

    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
