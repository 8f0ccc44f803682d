/* Stand-in for Create's PackageOrderWithCrafts: the stacks of one order. */
package com.simibubi.create.content.logistics.stockTicker;

import com.simibubi.create.content.logistics.BigItemStack;

import java.util.List;

public record PackageOrderWithCrafts(List<BigItemStack> stacks) {
    public static PackageOrderWithCrafts simple(List<BigItemStack> stacks) {
        return new PackageOrderWithCrafts(stacks);
    }
}
