/* Stand-in for MineColonies' Stack requestable: an amount of one item. */
package com.minecolonies.api.colony.requestsystem.requestable;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * matches ignores both counts and compares only item and components.
 */
public class Stack implements IDeliverable {
    private final ItemStack stack;
    private int count;

    public Stack(ItemStack stack, int count) {
        this.stack = stack;
        this.count = count;
    }

    public ItemStack getStack() { return stack; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    @Override public boolean matches(ItemStack other) { return ItemStack.isSameItemSameComponents(stack, other); }
    @Override public List<ItemStack> getDisplayStacks() { return List.of(stack); }

    @Override
    public String toString() {
        return "Stack " + count + " " + stack.getItem();
    }
}
