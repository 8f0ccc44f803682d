/*
 * Stand-in for the inventory a Create packager works on: 27 slots kept with the packager, where
 * items come in and orders take them out.
 */
package com.simibubi.create.foundation.blockEntity.behaviour.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

public class InvManipulationBehaviour implements IItemHandler {
    public final List<ItemStack> slots = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));

    public IItemHandler getInventory() { return this; }
    public boolean hasInventory() { return true; }
    public IItemHandler getIdentifiedInventory() { return this; }
    @Override public int getSlots() { return slots.size(); }
    @Override public ItemStack getStackInSlot(int slot) { return slots.get(slot); }

    /** Fills stacks of the same item first, then empty slots; returns what did not fit. */
    public int insert(ItemStack stack, int count) {
        for (int slot = 0; slot < slots.size() && count > 0; slot++) {
            ItemStack held = slots.get(slot);
            if (!held.isEmpty() && !ItemStack.isSameItemSameComponents(held, stack)) continue;
            int moved = Math.min(count, stack.getMaxStackSize() - held.getCount());
            slots.set(slot, stack.copyWithCount(held.getCount() + moved));
            count -= moved;
        }
        return count;
    }

    /** Takes up to count of the item out and returns how many it took. */
    public int extract(ItemStack stack, int count) {
        int taken = 0;
        for (int slot = 0; slot < slots.size() && taken < count; slot++) {
            ItemStack held = slots.get(slot);
            if (!ItemStack.isSameItemSameComponents(held, stack)) continue;
            int moved = Math.min(count - taken, held.getCount());
            slots.set(slot, held.copyWithCount(held.getCount() - moved));
            taken += moved;
        }
        return taken;
    }

    public int countOf(ItemStack stack) {
        return slots.stream().filter(held -> ItemStack.isSameItemSameComponents(held, stack)).mapToInt(ItemStack::getCount).sum();
    }
}
