/* Stand-in for Create's IWrenchable: a block that reacts to a sneaking player's wrench. */
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IWrenchable {
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** The stand-in plays no sound. */
    static void playRemoveSound(Level level, BlockPos pos) { }
}
