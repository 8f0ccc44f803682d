/* Stand-in for a MineColonies building: the box it holds; its id is its position, the first corner given. */
package com.minecolonies.api.colony.buildings;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class IBuilding {
    private final BlockPos id;
    private final BoundingBox box;

    public IBuilding(BlockPos id, BoundingBox box) {
        this.id = id;
        this.box = box;
    }

    public BlockPos getID() { return id; }
    public boolean isInBuilding(BlockPos pos) { return box.isInside(pos); }
}
