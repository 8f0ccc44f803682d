/* Stand-in for Create's PackagingRequest: what one packager is to send where; count is what remains. */
package com.simibubi.create.content.logistics.packager;

import net.minecraft.world.item.ItemStack;

public class PackagingRequest {
    public final ItemStack item;
    public int count;
    public final String address;

    public PackagingRequest(ItemStack item, int count, String address) {
        this.item = item;
        this.count = count;
        this.address = address;
    }

    public int getCount() {
        return count;
    }
}
