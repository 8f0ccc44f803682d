/*
 * Tests WarehouseSupplyData, which orders the missing part of each request from a stocked Create
 * packager and sends it to the address of the colony's intake frogport. supplied builds that setup
 * and then runs any extra lines; token and accepted read back, by request name, how much the
 * supply data counts as covered. Orders show up as DISPATCH lines in the printed log.
 */
package de.sytezo.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.minecolonies.api.colony.requestsystem.requestable.Tool;
import com.simibubi.create.content.logistics.BigItemStack;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

class SupplyTest {
    /** An intake packager on N with frogport "lager" above it, a gauge with two panels on its side, and a supply packager on N. */
    private static World supplied(String... more) {
        World world = World.colony();
        world.run("packager 5 64 5 N", "frogport 5 65 5 lager", "packager 25 64 25 N", "stock 25 64 25 minecraft:oak_planks 200",
                "stock 25 64 25 minecraft:iron_pickaxe 1", "use alice 5 64 5 north top_left", "use alice 5 64 4 north top_right");
        world.run(more);
        return world;
    }

    private static String token(String name) {
        return UUID.nameUUIDFromBytes(("1:" + name).getBytes()).toString();
    }

    private static int accepted(World world, String name) {
        return WarehouseSupplyData.get(world.host.server).accepted(new RequestKey("minecraft:overworld", 1, token(name)));
    }

    @Test
    void missingAmountsAreOrderedOnceAndPaidBackWhenDemandDrops() {
        World world = supplied("request 1 planks minecraft:oak_planks 64", "tool 1 pick pickaxe");
        String log = world.run("tick 1");
        // The first tick orders all 64 planks and one iron pickaxe for the pickaxe request,
        // because iron_pickaxe is the only pickaxe stocked at the source.
        assertTrue(log.contains("DISPATCH token=" + token("planks") + " panel=1 item=1 minecraft:oak_planks amount=64 address=lager"), log);
        assertTrue(log.contains("item=1 minecraft:iron_pickaxe amount=1 address=lager"), log);
        // The source keeps 200 - 64 = 136 planks, held as 64 + 64 + 8.
        assertEquals("packager at 25 64 25 holds [64 minecraft:oak_planks, 64 minecraft:oak_planks, 8 minecraft:oak_planks]\n", world.run("stock 25 64 25"));
        // The amounts are already covered, so a second refresh orders nothing.
        assertFalse(world.run("/sytezo warehouse refresh").contains("DISPATCH"));
        assertTrue(world.run("/sytezo warehouse status").contains("Create versendet: 1 | Token " + token("pick")));
        // Lowering the demand to 40 orders nothing and drops accepted to 40, so raising it to 100
        // orders only the gap of 100 - 40 = 60.
        assertFalse(world.run("amount 1 planks 40", "/sytezo warehouse refresh").contains("DISPATCH"));
        assertEquals(40, accepted(world, "planks"));
        assertTrue(world.run("amount 1 planks 100", "/sytezo warehouse refresh").contains("amount=60 address=lager"));
        assertEquals(100, accepted(world, "planks"));
        world.run("restart");
        // After the restart, accepted is still 100 and the first tick orders nothing, so the
        // covered amounts are saved.
        assertFalse(world.run("tick 1").contains("DISPATCH"));
        assertEquals(100, accepted(world, "planks"));
    }

    @Test
    void oneOrderTakesAtMostNineStacks() {
        World world = supplied("stock 25 64 25 minecraft:stone 1000", "request 1 stone minecraft:stone 1000");
        // 1000 stone needs two orders: the first is capped at nine stacks of 64, which is 576, and
        // the next refresh sends the remaining 424.
        assertTrue(world.run("tick 1").contains("amount=576 address=lager"));
        assertTrue(world.run("/sytezo warehouse refresh").contains("amount=424 address=lager"));
    }

    @Test
    void aBusyPackagerOrMissingStockMakesTheOrderWait() {
        // While the source packager is busy nothing is sent. Once it is free, the planks go, but
        // the glass waits until 5 glass is stocked and is ordered then.
        World world = supplied("busy 25 64 25 on", "request 1 planks minecraft:oak_planks 10", "request 1 glass minecraft:glass 5");
        assertFalse(world.run("tick 1").contains("DISPATCH"));
        String log = world.run("busy 25 64 25 off", "/sytezo warehouse refresh");
        assertTrue(log.contains("oak_planks amount=10") && !log.contains("glass"), log);
        assertTrue(world.run("stock 25 64 25 minecraft:glass 5", "/sytezo warehouse refresh").contains("glass amount=5"));
    }

    @Test
    void withoutExactlyOneCompleteIntakeNothingIsBoundOrOrdered() {
        // Each fault breaks the single intake: a frogport without an address, a frogport with the
        // address lager*, a second packager with its own frogport and panel, and a third panel
        // whose chunk is then unloaded. None of them may dispatch.
        String[][] faults = {{"frogport 5 65 5"}, {"frogport 5 65 5 lager*"},
                {"packager 8 64 5 N", "frogport 8 65 5 other", "use alice 8 64 5 north top_left"},
                {"use alice 18 64 5 north top_left", "chunk unload 18 5"}};
        for (String[] fault : faults) {
            World world = supplied(fault);
            assertFalse(world.run("request 1 planks minecraft:oak_planks 64", "tick 1").contains("DISPATCH"), String.join(", ", fault));
        }
        // bind rejects a binding whose address is a single space by throwing
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new WarehouseSupplyData().bind(
                new WarehouseSupplyData.Binding("minecraft:overworld", 1, BlockPos.of(0), BlockPos.of(0), UUID.randomUUID(), " ")));
    }

    @Test
    void newItemsInTheIntakeWakeTheMatchingRequests() {
        World world = supplied("request 1 sand minecraft:sand 64", "tool 1 pick pickaxe", "tick 1");
        // Twenty quiet ticks wake nothing. Stocking 5 sand in the intake packager wakes only the
        // sand request, on the output's second line, and the same stock does not wake it again.
        assertFalse(world.run("tick 20").contains("woke"));
        String woke = world.run("stock 5 64 5 minecraft:sand 5", "tick 20");
        assertEquals("MineColonies: woke Request " + token("sand") + ": Stack 64 minecraft:sand [CREATED]", woke.lines().toList().get(1));
        assertEquals(2, woke.lines().count());
        assertFalse(world.run("tick 20").contains("woke"));
    }

    @Test
    void aToolRequestTakesTheShownToolOrAnyMatchingToolInStock() {
        ItemStack wooden = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("wooden_pickaxe")));
        ItemStack iron = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("iron_pickaxe")), 3);
        ItemStack axe = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("iron_axe")));
        Tool pickaxe = new Tool("pickaxe");
        List<BigItemStack> stock = List.of(new BigItemStack(axe, 1), new BigItemStack(wooden, 0), new BigItemStack(iron, 3));
        // The shown wooden pickaxe is taken when the filter accepts it, even though its stock
        // count is 0, and one is returned. When the filter rejects it, one of the three iron
        // pickaxes is taken. A filter that passes only the axe gives an empty stack, since an axe
        // does not fit the pickaxe tool.
        assertEquals("1 minecraft:wooden_pickaxe", WarehouseSupplyData.chooseToolStock(wooden, pickaxe, stock, stack -> true).toString());
        assertEquals("1 minecraft:iron_pickaxe", WarehouseSupplyData.chooseToolStock(wooden, pickaxe, stock, stack -> stack != wooden).toString());
        assertTrue(WarehouseSupplyData.chooseToolStock(wooden, pickaxe, stock, stack -> stack == axe).isEmpty());
    }
}
