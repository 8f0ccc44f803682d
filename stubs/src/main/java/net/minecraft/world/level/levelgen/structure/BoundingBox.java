/* Stand-in for Minecraft's BoundingBox: a box of blocks, corners included. */
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

/**
 * Inverted corners are kept, leaving nothing inside; Minecraft's constructor reorders them.
 */
public record BoundingBox(BlockPos min, BlockPos max) {
    public static BoundingBox fromCorners(BlockPos a, BlockPos b) {
        return new BoundingBox(new BlockPos(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z())),
                new BlockPos(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z())));
    }

    public boolean isInside(BlockPos pos) {
        return pos.x() >= min.x() && pos.x() <= max.x() && pos.y() >= min.y() && pos.y() <= max.y()
                && pos.z() >= min.z() && pos.z() <= max.z();
    }
}
