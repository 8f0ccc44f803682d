/* Stand-in for Create's FilterItemStack: the item a filter stands for. */
package com.simibubi.create.content.logistics.filter;

import net.minecraft.world.item.ItemStack;

public record FilterItemStack(ItemStack item) {
    public static FilterItemStack of(ItemStack stack) {
        return new FilterItemStack(stack);
    }

    public static FilterItemStack empty() {
        return new FilterItemStack(ItemStack.EMPTY);
    }
}
