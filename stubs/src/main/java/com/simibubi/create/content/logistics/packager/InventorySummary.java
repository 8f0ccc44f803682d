/* Stand-in for Create's InventorySummary: the items of a network, each item once with its total. */
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.content.logistics.BigItemStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class InventorySummary {
    private final List<BigItemStack> stacks = new ArrayList<>();

    public void add(ItemStack stack) {
        if (stack.isEmpty()) return;
        stacks.stream().filter(big -> ItemStack.isSameItemSameComponents(big.stack, stack)).findFirst()
                .ifPresentOrElse(big -> big.count += stack.getCount(), () -> stacks.add(new BigItemStack(stack.copyWithCount(1), stack.getCount())));
    }

    public List<BigItemStack> getStacks() {
        return stacks;
    }
}
