/* Stand-in for Create's LogisticallyLinkedBlockItem: a block item tuned to a logistics network. */
package com.simibubi.create.content.logistics.packagerLink;

import java.util.UUID;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class LogisticallyLinkedBlockItem extends BlockItem {
    public static final String NETWORK = "create:logistics_network";

    public LogisticallyLinkedBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    /** The network the stack is tuned to, or null for an untuned stack. */
    public static UUID networkFromStack(ItemStack stack) {
        return stack.components.get(NETWORK) instanceof UUID network ? network : null;
    }
}
