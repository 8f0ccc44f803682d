/* Stand-in for MineColonies' colony manager: the colonies, by id and world or by a position they claim. */
package com.minecolonies.api.colony;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class IColonyManager {
    private static IColonyManager instance = new IColonyManager();
    private final List<IColony> colonies = new ArrayList<>();

    public static IColonyManager getInstance() {
        return instance;
    }

    /** A new server starts with no colonies. */
    public static void reset() {
        instance = new IColonyManager();
    }

    public List<IColony> getAllColonies() {
        return colonies;
    }

    public IColony getColonyByWorld(int id, Level world) {
        return colonies.stream().filter(colony -> colony.getID() == id && colony.getWorld() == world).findFirst().orElse(null);
    }

    public IColony getColonyByPosFromWorld(Level world, BlockPos pos) {
        return colonies.stream().filter(colony -> colony.isCoordInColony(world, pos)).findFirst().orElse(null);
    }
}
