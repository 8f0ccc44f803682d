/* Stand-in for what a MineColonies request asks for. */
package com.minecolonies.api.colony.requestsystem.requestable;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IRequestable {
    default List<ItemStack> getDisplayStacks() {
        return List.of();
    }
}
