/*
 * Stand-in for Minecraft's BlockPlaceContext: the block goes into the clicked block when that one
 * can be replaced, else in front of the clicked face. As in Minecraft, the clicked block is asked
 * while the context still points in front of the face.
 */
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getItemInHand(), context.getHitResult());
        relativePos = context.getClickedPos().relative(context.getClickedFace());
        replaceClicked = getLevel().getBlockState(context.getClickedPos()).canBeReplaced(this);
    }

    @Override
    public BlockPos getClickedPos() {
        return replaceClicked ? super.getClickedPos() : relativePos;
    }

    public boolean canPlace() {
        return replaceClicked || getLevel().getBlockState(getClickedPos()).canBeReplaced(this);
    }
}
