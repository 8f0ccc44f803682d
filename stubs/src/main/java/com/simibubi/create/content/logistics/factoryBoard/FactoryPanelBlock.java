/*
 * Stand-in for Create's factory panel block: a face-attached block with four panel slots. It faces
 * away from the block it is placed on (connectedDirection); the aimed slot follows from where the
 * aimed point lies in the panel's plane. Removing the block destroys its block entity's panels, and
 * a sneaking player's wrench goes to onSneakWrenched.
 */
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

public class FactoryPanelBlock extends Block implements IWrenchable, EntityBlock {
    public static final EnumProperty<AttachFace> FACE = EnumProperty.create("face", AttachFace.class);
    public static final EnumProperty<Direction> FACING =
            EnumProperty.create("facing", Direction.class, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public enum PanelSlot { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    public enum PanelType { NETWORK, PACKAGER }

    public enum PanelState { PASSIVE, ACTIVE }

    public FactoryPanelBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACE, FACING);
    }

    public BlockEntityType<? extends FactoryPanelBlockEntity> getBlockEntityType() {
        return null;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction side = context.getClickedFace();
        return defaultBlockState()
                .setValue(FACE, side == Direction.UP ? AttachFace.FLOOR : side == Direction.DOWN ? AttachFace.CEILING : AttachFace.WALL)
                .setValue(FACING, side.y != 0 ? Direction.NORTH : side);
    }

    public static Direction connectedDirection(BlockState state) {
        return switch (state.getValue(FACE)) {
            case FLOOR -> Direction.UP;
            case CEILING -> Direction.DOWN;
            case WALL -> state.getValue(FACING);
        };
    }

    /** Top is the upper half of the panel's plane (the south half on floors and ceilings), left the west or north half. */
    public static PanelSlot getTargetedSlot(BlockPos pos, BlockState state, Vec3 location) {
        Direction facing = connectedDirection(state);
        double vertical = facing.y != 0 ? location.z() - pos.z() : location.y() - pos.y();
        double horizontal = facing.x != 0 ? location.z() - pos.z() : location.x() - pos.x();
        return vertical >= 0.5D ? (horizontal < 0.5D ? PanelSlot.TOP_LEFT : PanelSlot.TOP_RIGHT)
                : (horizontal < 0.5D ? PanelSlot.BOTTOM_LEFT : PanelSlot.BOTTOM_RIGHT);
    }

    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FactoryPanelBlockEntity panel) panel.destroy();
        super.onRemove(state, level, pos, newState, moved);
    }
}
