/* Stand-in for a MineColonies warehouse. */
package com.minecolonies.api.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.buildings.IBuilding;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Adds nothing to a building; it only marks the type.
 */
public class IWareHouse extends IBuilding {
    public IWareHouse(BlockPos id, BoundingBox box) {
        super(id, box);
    }
}
