/*
 * Stand-in for a MineColonies colony: its id, world, claimed box, permissions, buildings and
 * request manager. (MineColonies splits this into an interface and its implementation.)
 */
package com.minecolonies.api.colony;

import com.minecolonies.api.colony.buildings.workerbuildings.IRegisteredStructureManager;
import com.minecolonies.api.colony.permissions.IPermissions;
import com.minecolonies.core.colony.requestsystem.management.IStandardRequestManager;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * A position is in the colony only when its level is this same world object and the claim box
 * contains it; both managers start empty with each colony.
 */
public class IColony {
    private final int id;
    private final Level world;
    private final BoundingBox claim;
    private final IPermissions permissions;
    private final IRegisteredStructureManager buildings = new IRegisteredStructureManager();
    private final IStandardRequestManager requestManager = new IStandardRequestManager();

    public IColony(int id, Level world, BoundingBox claim, String owner) {
        this.id = id;
        this.world = world;
        this.claim = claim;
        this.permissions = new IPermissions(owner);
    }

    public int getID() { return id; }
    public Level getWorld() { return world; }
    public ResourceKey<Level> getDimension() { return world.dimension(); }
    public boolean isCoordInColony(Level level, BlockPos pos) { return level == world && claim.isInside(pos); }
    public IPermissions getPermissions() { return permissions; }
    public IRegisteredStructureManager getServerBuildingManager() { return buildings; }
    public IStandardRequestManager getRequestManager() { return requestManager; }
}
