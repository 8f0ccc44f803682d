/* Stand-in for Minecraft's BlockHitResult: the aimed point, the face hit and the block hit. */
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public record BlockHitResult(Vec3 getLocation, Direction getDirection, BlockPos getBlockPos) { }
