/*
 * Tests how open MineColonies requests are read, stored in WarehouseRequestData and spread over
 * the registered panels. The cases cover grouping by material root, the refresh schedule,
 * round-robin assignment to free loaded panels of the same colony, persistence across a restart
 * and from raw NBT, the operator-only commands, request scoring and the debug log. Request tokens
 * in the test world come from UUID.nameUUIDFromBytes of "colony:name", which lets keys be rebuilt
 * from a request's name.
 */
package de.sytezo.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.minecolonies.api.colony.requestsystem.request.IRequest;
import com.minecolonies.api.colony.requestsystem.requestable.Stack;
import com.minecolonies.api.colony.requestsystem.token.StandardToken;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

class RequestTest {
    /**
     * Renders each registered panel as "id=requester xcount", or "id=-" when no request is bound,
     * in the order panels() returns them, so that a whole assignment can be compared as one
     * string.
     */
    private static String assignments(World world) {
        return world.data().panels().stream().map(panel -> {
            CreateRequest request = world.data().forPanel(panel.id);
            return panel.id + "=" + (request == null ? "-" : request.getRequester() + " x" + request.getCount());
        }).collect(Collectors.joining(" "));
    }

    /** Colony 1 with three panels: #1 and #2 on the gauge at 5 64 5, #3 on the one at 18 64 5, in the next chunk. */
    private static World threePanels() {
        World world = World.colony();
        world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north top_right", "use alice 18 64 5 north top_left");
        return world;
    }

    @Test
    void theReaderGroupsOpenRequestsByTheirSameMaterialRoot() {
        World world = World.colony();
        // The expected list shows the rules. planks2 asks for the same item as its parent planks
        // and is folded into it. wallplanks asks for a different item than its parent wall and is
        // kept. logs2 and done are absent. The tool request pick shows as Wooden Pickaxe x1.
        world.run("request 1 planks minecraft:oak_planks 64", "request 1 planks2 minecraft:oak_planks 64 planks",
                "request 1 logs minecraft:oak_log 10", "request 1 logs2 minecraft:oak_log 4 logs", "state 1 logs2 CANCELLED",
                "request 1 wall minecraft:stone 8", "request 1 wallplanks minecraft:oak_planks 3 wall",
                "tool 1 pick pickaxe", "request 1 done minecraft:stone 5", "state 1 done COMPLETED");
        List<CreateRequest> read = MineColoniesRequestReader.read(IColonyManager.getInstance().getAllColonies().getFirst());
        assertEquals("[Oak Log x10 logs, Oak Planks x3 wallplanks, Oak Planks x64 planks, Stone x8 wall, Wooden Pickaxe x1 pick]",
                read.stream().map(r -> r.getItemName() + " x" + r.getCount() + " " + r.getRequester()).sorted().toList().toString());
        // The planks request is keyed by dimension, colony id and its token text.
        assertTrue(read.stream().anyMatch(r -> r.getKey().equals(
                new RequestKey("minecraft:overworld", 1, UUID.nameUUIDFromBytes("1:planks".getBytes()).toString()))));
    }

    @Test
    void theFirstTickRefreshesAndThenEveryHundredthTick() {
        World world = threePanels();
        world.run("request 1 planks minecraft:oak_planks 64", "tick 1");
        assertEquals(1, world.data().requestCount());
        // After the first refresh on tick 1, 99 more ticks still miss the new stone request; the
        // 100th tick refreshes again and counts 2.
        world.run("request 1 stone minecraft:stone 10", "tick 99");
        assertEquals(1, world.data().requestCount());
        world.run("tick 1");
        assertEquals(2, world.data().requestCount());
    }

    @Test
    void aColonyWhoseScanFailsKeepsItsAssignments() {
        World world = threePanels();
        world.run("request 1 planks minecraft:oak_planks 64", "tick 1", "state 1 planks COMPLETED");
        IColony colony = IColonyManager.getInstance().getAllColonies().getFirst();
        // Adds a request whose callback throws IllegalStateException, so reading colony 1 fails.
        // The refresh must then keep planks on panel 1 even though planks is completed.
        colony.getRequestManager().add(new IRequest<>(new StandardToken(UUID.randomUUID()),
                new Stack(new ItemStack(ModItems.WAREHOUSE_GAUGE.get()), 1), (manager, request) -> { throw new IllegalStateException("broken"); }));
        world.run("/sytezo warehouse refresh");
        assertEquals("1=planks x64 2=- 3=-", assignments(world));
    }

    @Test
    void requestsTakeFreeLoadedPanelsOfTheirColonyRoundRobin() {
        World world = threePanels();
        world.run("request 1 a minecraft:stone 1", "request 1 b minecraft:stone 2", "tick 1");
        // Which of a and b lands on panel 1 is not fixed, so the test reads it back.
        String first = assignments(world).contains("1=a") ? "a" : "b";
        String second = first.equals("a") ? "b" : "a";
        // Completing the first request frees panel 1, but the round-robin cursor moves past panel
        // 2, so the new request c goes to panel 3 rather than to the freed panel 1.
        world.run("state 1 " + first + " COMPLETED", "request 1 c minecraft:stone 3", "/sytezo warehouse refresh");
        assertEquals("1=- 2=" + second + " x" + (first.equals("a") ? 2 : 1) + " 3=c x3", assignments(world));
        // With panel 3's chunk unloaded, d takes the free panel 1, and e finds no free loaded
        // panel, so it stays unassigned.
        world.run("chunk unload 18 5", "request 1 d minecraft:stone 4", "/sytezo warehouse refresh", "request 1 e minecraft:stone 5",
                "/sytezo warehouse refresh");
        assertTrue(assignments(world).matches("1=d x4 2=\\w x\\d 3=c x3"), assignments(world));
        // After the chunk is reloaded and c is completed, the scheduled refresh on tick 100 moves
        // e to panel 3.
        world.run("chunk load 18 5", "state 1 c COMPLETED", "tick 100");
        assertTrue(assignments(world).endsWith("3=e x5"), assignments(world));
        // Breaking panel 2 unregisters it, and the assignment of the request that sat on it reads
        // back as 0.
        world.run("break alice 5 64 5 top_right");
        assertEquals("1=d x4 3=e x5", assignments(world));
        assertEquals(0L, world.data().assignment(new RequestKey("minecraft:overworld", 1, UUID.nameUUIDFromBytes(("1:" + second).getBytes()).toString())));
    }

    @Test
    void aPanelOutsideEveryColonyGetsNoRequest() {
        World world = World.colony();
        // Colony 2 covers 100 to 120, but warehouse 2 and its gauge at 205 lie outside that area,
        // so the status reports no colony for gauge #1 and it stays free.
        world.run("colony 2 alice 100 60 100 120 80 120", "warehouse 2 200 60 200 210 70 210", "use alice 205 64 205 north top_left",
                "request 2 stone minecraft:stone 10", "tick 1");
        assertEquals("Gauge #1 | keine Kolonie: innerhalb des Koloniegebiets platzieren | TOP_LEFT | frei",
                world.run("/sytezo warehouse status").lines().toList().get(1));
    }

    @Test
    void panelsAssignmentsAndCursorsSurviveARestart() {
        World world = threePanels();
        world.run("request 1 a minecraft:stone 1", "request 1 b minecraft:stone 2", "tick 1");
        String before = world.run("/sytezo warehouse status");
        // The status text must match exactly after the restart. The round-robin cursor must also
        // survive, since the next new request c still goes to panel 3.
        world.run("restart");
        assertEquals(before, world.run("/sytezo warehouse status"));
        world.run("state 1 " + (assignments(world).contains("1=a") ? "a" : "b") + " COMPLETED", "request 1 c minecraft:stone 3", "tick 1");
        assertTrue(assignments(world).endsWith("3=c x3"), assignments(world));
    }

    @Test
    void loadSkipsBadPanelRowsAndUnknownPanelIds() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("NextPanelId", 3);
        ListTag panels = new ListTag();
        // Rows are {id, x}. The result [5] shows that id 0, the repeated id 5 and id 6 at the
        // position already held by the first row are all skipped.
        long[][] rows = {{5, 1}, {0, 2}, {5, 3}, {6, 1}};
        for (long[] row : rows) {
            CompoundTag panel = new CompoundTag();
            panel.putLong("Id", row[0]);
            panel.putString("Dimension", "minecraft:overworld");
            panel.putLong("Pos", new BlockPos((int) row[1], 64, 0).asLong());
            panel.putString("Slot", "TOP_LEFT");
            panel.putInt("Colony", 1);
            panels.add(panel);
        }
        tag.put("Panels", panels);
        ListTag requests = new ListTag();
        CompoundTag request = new CompoundTag();
        request.putString("Dimension", "minecraft:overworld");
        request.putInt("Colony", 1);
        request.putString("Priority", "NORMAL");
        // The only request row points at panel 9, which was never loaded, so no assignment is
        // kept.
        request.putLong("PanelId", 9);
        requests.add(request);
        tag.put("Requests", requests);
        WarehouseRequestData data = WarehouseRequestData.load(tag, null);
        assertEquals("[5]", data.panels().stream().map(panel -> panel.id).toList().toString());
        assertEquals(0L, data.assignment(new RequestKey("minecraft:overworld", 1, "")));
        // The next registered id is 6: loading raised it above the stored NextPanelId of 3 to one
        // past the kept id 5.
        assertEquals(6L, data.register(new WarehouseRequestData.Location("minecraft:overworld", new BlockPos(9, 64, 0),
                com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock.PanelSlot.TOP_LEFT), 1));
    }

    @Test
    void statusAndRefreshAreForOperatorsOnly() {
        World world = threePanels();
        world.run("request 1 planks minecraft:oak_planks 64", "tick 1");
        // As plain player alice, both commands throw, which is how the test sees the refusal.
        assertThrows(IllegalArgumentException.class, () -> world.run("as alice /sytezo warehouse status"));
        assertThrows(IllegalArgumentException.class, () -> world.run("as alice /sytezo warehouse refresh"));
        assertEquals("MineColonies-Abgleich ausgeführt.\n", world.run("/sytezo warehouse refresh"));
        List<String> status = world.run("/sytezo warehouse status").lines().toList();
        assertEquals("1 Requests, 3 registrierte Panels", status.get(0));
        // A bound line adds the item and count, how many Create has sent, the request token and
        // the requester's name.
        assertTrue(status.get(1).matches("Gauge #1 \\| Kolonie 1 \\| TOP_LEFT \\| Oak Planks x64 \\| Create versendet: 0 \\| Token [-0-9a-f]{36} \\| planks"),
                status.get(1));
        assertEquals("Gauge #2 | Kolonie 1 | TOP_RIGHT | frei", status.get(2));
    }

    @Test
    void theMostImportantRequestScoresHighest() {
        World world = threePanels();
        // Nothing has been read yet, so there is no most important request.
        assertNull(RequestAnalyzer.getMostImportantRequest());
        // Of planks x64, stone x150 and a pickaxe tool request, the tool scores highest; once it
        // is completed, stone x150 outranks planks x64.
        world.run("request 1 planks minecraft:oak_planks 64", "request 1 stone minecraft:stone 150", "tool 1 pick pickaxe", "tick 1");
        assertEquals("Wooden Pickaxe", RequestAnalyzer.getMostImportantRequest().getItemName());
        world.run("state 1 pick COMPLETED", "/sytezo warehouse refresh");
        assertEquals("Stone", RequestAnalyzer.getMostImportantRequest().getItemName());
    }

    @Test
    void theDebuggerLogsEachTokenOfTheRetryingResolver() {
        World world = World.colony();
        world.run("request 1 planks minecraft:oak_planks 64", "request 1 done minecraft:stone 1", "state 1 done COMPLETED");
        String token = UUID.nameUUIDFromBytes("1:planks".getBytes()).toString();
        world.run("/sytezo warehouse refresh");
        String debug = World.printed(RequestDebugger::debugRequests);
        // Only the open planks request is logged, as five lines, with the log prefix stripped
        // before comparing; the completed request done does not appear.
        assertEquals(List.of("=== COLONY FOUND ===", "TOKEN: " + token, "REQUEST OBJECT: Request " + token
                        + ": Stack 64 minecraft:oak_planks [CREATED]", "DISPLAY STACKS: [1 minecraft:oak_planks]", "STATE: CREATED"),
                debug.lines().map(line -> line.replaceFirst("^INFO sytezo - ", "")).toList());
    }
}
