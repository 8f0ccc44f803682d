/* Stand-in for Minecraft's BlockEntityRenderer; the stand-in client draws nothing. */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> { }
