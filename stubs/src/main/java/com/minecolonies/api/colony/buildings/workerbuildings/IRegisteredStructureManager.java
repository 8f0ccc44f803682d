/* Stand-in for MineColonies' building manager of a colony. */
package com.minecolonies.api.colony.buildings.workerbuildings;

import com.minecolonies.api.colony.buildings.IBuilding;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

/**
 * getBuilding searches only the warehouse list, giving null otherwise.
 */
public class IRegisteredStructureManager {
    private final List<IWareHouse> wareHouses = new ArrayList<>();

    public List<IWareHouse> getWareHouses() {
        return wareHouses;
    }

    public IBuilding getBuilding(BlockPos id) {
        return wareHouses.stream().filter(building -> building.getID().equals(id)).findFirst().orElse(null);
    }
}
