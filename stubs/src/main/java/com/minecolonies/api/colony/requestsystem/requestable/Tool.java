/*
 * Stand-in for MineColonies' Tool requestable: any tool of an equipment type ("pickaxe" takes
 * minecraft:iron_pickaxe); it shows the wooden one.
 */
package com.minecolonies.api.colony.requestsystem.requestable;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * matches ignores tool levels and only checks that the item name ends in an underscore and the
 * type.
 */
public class Tool implements IDeliverable {
    private final String equipmentType;

    public Tool(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    @Override
    public boolean matches(ItemStack stack) {
        return !stack.isEmpty() && stack.getItem().toString().endsWith("_" + equipmentType);
    }

    @Override
    public List<ItemStack> getDisplayStacks() {
        return List.of(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("wooden_" + equipmentType))));
    }

    @Override
    public String toString() {
        return "Tool " + equipmentType;
    }
}
