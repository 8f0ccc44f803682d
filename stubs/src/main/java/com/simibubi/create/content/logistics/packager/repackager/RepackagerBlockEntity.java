/* Stand-in for Create's repackager, a kind of packager. */
package com.simibubi.create.content.logistics.packager.repackager;

import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Create's repackager, this stub adds nothing to a packager's behaviour.
 */
public class RepackagerBlockEntity extends PackagerBlockEntity {
    public static final BlockEntityType<RepackagerBlockEntity> TYPE = new BlockEntityType<>(RepackagerBlockEntity::new);

    public RepackagerBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
