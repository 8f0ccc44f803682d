/* Stand-in for Minecraft's player inventory: a growing list of stacks and the selected slot. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();
    public int selected;

    public ItemStack getSelected() {
        return selected < items.size() ? items.get(selected) : ItemStack.EMPTY;
    }

    /** Merges into a stack of the same item and components, else takes a new slot; returns the slot. */
    public int add(ItemStack stack) {
        for (int slot = 0; slot < items.size(); slot++) {
            if (ItemStack.isSameItemSameComponents(items.get(slot), stack)) {
                items.get(slot).grow(stack.getCount());
                return slot;
            }
        }
        items.add(stack);
        return items.size() - 1;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
    }

    @Override
    public String toString() {
        return items.stream().filter(stack -> !stack.isEmpty()).toList().toString();
    }
}
