/*
 * Checks that the loader registers the gauge block, item and block entity type under
 * sytezo:warehouse_gauge, and that the command and tick subscribers are live on a fresh server.
 */
package de.sytezo.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockItem;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

class LoadTest {
    @Test
    void theLoaderRegistersTheGaugeAndItsSubscribersListen() {
        // A plain World without a colony, so the status starts with zero requests and zero panels.
        World world = new World();
        ResourceLocation id = ResourceLocation.parse("sytezo:warehouse_gauge");
        assertInstanceOf(WarehouseGaugeBlock.class, BuiltInRegistries.BLOCK.get(id));
        assertInstanceOf(FactoryPanelBlockItem.class, BuiltInRegistries.ITEM.get(id));
        assertInstanceOf(WarehouseGaugeBlockEntity.class,
                BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id).create(new BlockPos(0, 0, 0), ModBlocks.WAREHOUSE_GAUGE.get().defaultBlockState()));
        // WarehouseCommands answers, RequestTicker refreshes on the first tick.
        assertEquals("0 Requests, 0 registrierte Panels\n", world.run("/sytezo warehouse status"));
        // Creates a colony with one request; a single tick is enough for the first refresh to pick
        // it up.
        world.run("colony 1 alice 0 60 0 31 80 31", "request 1 stone minecraft:stone 10", "tick 1");
        assertTrue(world.run("/sytezo warehouse status").startsWith("1 Requests"));
    }
}
