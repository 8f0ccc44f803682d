/* Stand-in for a MineColonies requestable that items can be delivered for. */
package com.minecolonies.api.colony.requestsystem.requestable;

import net.minecraft.world.item.ItemStack;

public interface IDeliverable extends IRequestable {
    boolean matches(ItemStack stack);
}
