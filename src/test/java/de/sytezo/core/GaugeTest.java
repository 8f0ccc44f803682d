/*
 * Drives the gauge block end to end in the world that World.colony builds. The tests cover placing
 * with a tuned gauge item, adding panels to free slots, breaking and wrenching single panels or
 * the whole block, what a panel displays, and which panel data reaches a client. Every step goes
 * through World.run commands, and results are read back from the block entity, the status command
 * or the printed output. Each command sees the state the earlier ones left, so the order of the
 * lines matters.
 */
package de.sytezo.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock.PanelSlot;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

class GaugeTest {
    @Test
    void aGaugePlacedInTheWarehouseGetsOnePanelBoundToTheColony() {
        World world = World.colony();
        world.run("use alice 5 64 5 north top_right");
        WarehouseGaugeBlockEntity gauge = world.gauge(5, 64, 5);
        assertEquals(1, gauge.activePanels());
        assertTrue(gauge.panels.get(PanelSlot.TOP_RIGHT).isActive());
        // The status output's second line describes gauge #1: colony 1, slot TOP_RIGHT, and "frei"
        // because no request is bound to it yet.
        assertEquals("Gauge #1 | Kolonie 1 | TOP_RIGHT | frei\n", world.run("/sytezo warehouse status").lines().skip(1).findFirst().get() + "\n");
        // Alice started with 9 gauge items and one placement used one of them, so she now holds 8.
        assertEquals("8 sytezo:warehouse_gauge", world.run("player alice").split(" holds |, ")[1]);
    }

    @Test
    void placementIsRefusedOutsideWarehousesWithoutRightsUntunedOrOnALockedNetwork() {
        World world = World.colony();
        // Each placement below fails for its own reason and must leave no block. Position 20 64 20
        // lies outside the warehouse, and this is the only case that prints a message.
        assertEquals("[alice] Warehouse Gauges können nur im Lagerhaus platziert werden.\n", world.run("use alice 20 64 20 north top_left"));
        // Bob has no rank in colony 1 yet, so his use prints nothing and places nothing.
        assertEquals("", world.run("give bob sytezo:warehouse_gauge 1 N", "use bob 5 64 5 north top_left"));
        // This item is given without a network argument, so it is untuned.
        assertEquals("", world.run("give alice sytezo:warehouse_gauge 1", "use alice 6 64 5 north top_left"));
        // Network M is locked by dave, so alice's item tuned to M is refused.
        world.run("lock M dave", "give alice sytezo:warehouse_gauge 1 M", "use alice 7 64 5 north top_left");
        // Once bob is an officer of colony 1, the N-tuned item he was given earlier places a gauge
        // with one panel.
        world.run("officer 1 bob", "use bob 8 64 5 north top_left");
        assertNull(world.gauge(5, 64, 5));
        assertNull(world.gauge(6, 64, 5));
        assertNull(world.gauge(7, 64, 5));
        assertEquals(1, world.gauge(8, 64, 5).activePanels());
    }

    @Test
    void theGaugeItemAddsAPanelOnAFreeSlotOnly() {
        World world = World.colony();
        // A second use on the same block with a different slot adds a panel instead of placing a
        // new block, and each panel uses one item: 9 becomes 7.
        world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north bottom_left");
        assertEquals(2, world.gauge(5, 64, 5).activePanels());
        assertTrue(world.run("player alice").contains("holds 7 "));
        // Using the occupied bottom_left slot again, and bob's use without any rank, both leave
        // the count at two.
        world.run("use alice 5 64 5 north bottom_left", "give bob sytezo:warehouse_gauge 1 N", "use bob 5 64 5 north top_right");
        assertEquals(2, world.gauge(5, 64, 5).activePanels());
        // In creative mode the panel is still added, but no item is used, so alice still holds 7.
        world.run("creative alice on", "use alice 5 64 5 north top_right");
        assertEquals(3, world.gauge(5, 64, 5).activePanels());
        assertTrue(world.run("player alice").contains("holds 7 "));
    }

    @Test
    void breakingRemovesTheAimedPanelOrTheWholeBlock() {
        World world = World.colony();
        world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north top_right");
        // A break aims at one slot. With two panels present, only that panel goes and one item
        // drops.
        assertEquals("drop: 1 Warehouse Gauge at 5 64 5\n", world.run("break alice 5 64 5 top_right"));
        assertFalse(world.gauge(5, 64, 5).panels.get(PanelSlot.TOP_RIGHT).isActive());
        // Breaking the last panel removes the block and unregisters its panel from
        // WarehouseRequestData.
        assertEquals("drop: 1 Warehouse Gauge at 5 64 5\n", world.run("break alice 5 64 5 top_left"));
        assertNull(world.gauge(5, 64, 5));
        assertTrue(world.data().panels().isEmpty());
        world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north top_right", "creative alice on");
        // In creative mode the break prints no drop.
        assertEquals("", world.run("break alice 5 64 5 top_left"));
        world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north bottom_left");
        // The remove command drops one item for each panel on the block, here the 2 placed on the
        // line before.
        assertEquals("drop: 2 Warehouse Gauge at 5 64 5\n", world.run("remove 5 64 5"));
    }

    @Test
    void wrenchingGivesThePanelBackAndTheLastTakesTheBlockUnlessTheBreakIsCancelled() {
        World world = World.colony();
        world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north top_right");
        // Wrenching one of two panels prints no drop; the item goes back to alice as a second
        // stack of 1.
        assertEquals("", world.run("wrench alice 5 64 5 top_right"));
        assertTrue(world.run("player alice").endsWith("[7 sytezo:warehouse_gauge, 1 sytezo:warehouse_gauge]\n"));
        // This listener cancels every break event caused by carol, so her wrench on the last panel
        // must leave both the block and the panel in place.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, event -> event.setCanceled(event.getPlayer().name.equals("carol")));
        world.run("officer 1 carol", "wrench carol 5 64 5 top_left");
        assertEquals(1, world.gauge(5, 64, 5).activePanels());
        // Wrenching the last panel goes through the break, removes the block and returns the item,
        // so the second stack grows to 2.
        assertEquals("", world.run("wrench alice 5 64 5 top_left"));
        assertNull(world.gauge(5, 64, 5));
        assertTrue(world.run("player alice").endsWith("[7 sytezo:warehouse_gauge, 2 sytezo:warehouse_gauge]\n"));
    }

    @Test
    void thePanelShowsItsRequestAndPlayersCannotChangeIt() {
        World world = World.colony();
        // The ticks run the refresh that binds the planks request to panel #1.
        world.run("use alice 5 64 5 north top_left", "request 1 planks minecraft:oak_planks 64", "tick 2");
        // Using stone on the panel and setting a value by command must both leave the displayed
        // filter and count unchanged.
        world.run("give alice minecraft:stone 1", "use alice 5 64 5 north top_left", "value 5 64 5 top_left 7");
        assertEquals("TOP_LEFT: filter Oak Planks, count \"64\", label \"Warehouse Gauge #1\"\n", world.run("look 5 64 5"));
        world.run("state 1 planks COMPLETED", "/sytezo warehouse refresh", "tick 1");
        // Once the request is completed and refreshed, the panel clears its filter and count but
        // keeps its label.
        assertEquals("TOP_LEFT: filter none, count \"\", label \"Warehouse Gauge #1\"\n", world.run("look 5 64 5"));
    }

    @Test
    void panelIdsReachAClientThroughTheUpdateTagButNotThroughASave() {
        World world = World.colony();
        world.run("use alice 5 64 5 north top_left");
        WarehouseGaugeBlockEntity server = world.gauge(5, 64, 5);
        // The same server entity is copied twice into a fresh client-side entity, first through
        // the update tag and then through the saved form. Only the update tag carries panel id 1;
        // the saved form leaves 0.
        for (boolean update : new boolean[] {true, false}) {
            WarehouseGaugeBlockEntity client = new WarehouseGaugeBlockEntity(server.getBlockPos(), server.getBlockState());
            client.setLevel(new Level(null, Level.OVERWORLD, true));
            CompoundTag tag = update ? server.getUpdateTag(null) : server.saveWithoutMetadata(null);
            if (update) client.handleUpdateTag(tag, null);
            else client.loadWithComponents(tag, null);
            assertEquals(update ? 1L : 0L, client.getPanelId(PanelSlot.TOP_LEFT));
        }
    }

    @Test
    void onlyAGaugeItemAimedAtAFreeSlotReplacesTheBlock() {
        World world = World.colony();
        world.run("use alice 5 64 5 north top_left", "packager 5 64 6 N");
        // Clicking the packager's north face places in front of it, where the gauge stands.
        world.run("use alice 5 64 6 north top_right", "use alice 5 64 6 north top_left");
        // Only the use aimed at the free top_right slot added a panel; top_left was already taken,
        // so the count is 2.
        assertEquals(2, world.gauge(5, 64, 5).activePanels());
        // Stone is not a gauge item, so aiming it at the free bottom_left slot changes nothing.
        world.run("give alice minecraft:stone 1", "use alice 5 64 6 north bottom_left");
        assertEquals(2, world.gauge(5, 64, 5).activePanels());
    }
}
