package de.sytezo.core;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import standin.Host;

/** A new stand-in server driven by the start's lines, with what it printed. */
final class World {
    final Host host = new Host();
    final ServerLevel level = host.server.overworld();

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        return printed(() -> {
            for (String line : lines) host.run(line);
        });
    }

    /** What the action printed, the mod's log included. */
    static String printed(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.setOut(original);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Colony 1 of alice with a warehouse over two chunks, and alice holding gauge items tuned to network N. */
    static World colony() {
        World world = new World();
        world.run("colony 1 alice 0 60 0 31 80 31", "warehouse 1 2 64 2 20 70 10", "give alice sytezo:warehouse_gauge 9 N");
        return world;
    }

    WarehouseGaugeBlockEntity gauge(int x, int y, int z) {
        return (WarehouseGaugeBlockEntity) level.getBlockEntity(new BlockPos(x, y, z));
    }

    WarehouseRequestData data() {
        return WarehouseRequestData.get(host.server);
    }
}
