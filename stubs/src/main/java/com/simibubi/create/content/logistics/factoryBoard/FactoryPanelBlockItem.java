/* Stand-in for Create's factory panel item: it places the block with its first panel in the aimed slot, on the item's network. */
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBlockItem;

import java.util.UUID;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/**
 * Reads the network before placing, then on SUCCESS enables a panel in the aimed slot and sends an
 * update.
 */
public class FactoryPanelBlockItem extends LogisticallyLinkedBlockItem {
    public FactoryPanelBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        UUID network = networkFromStack(context.getItemInHand());
        InteractionResult result = super.place(context);
        if (result == InteractionResult.SUCCESS
                && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof FactoryPanelBlockEntity panel) {
            panel.addPanel(FactoryPanelBlock.getTargetedSlot(context.getClickedPos(), panel.getBlockState(), context.getClickLocation()), network);
            panel.notifyUpdate();
        }
        return result;
    }
}
