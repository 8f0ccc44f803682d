/*
 * Stand-in for Create's factory panel behaviour: one panel slot with its network, filter item,
 * count and whether it is placed. Players set the filter with an item (canShortInteract, setFilter)
 * and the count through the value box (acceptsValueSettings); a looking player sees the filter,
 * the count label and the label.
 */
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.content.logistics.filter.FilterItemStack;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

/**
 * Saves under a key made from the slot name, such as PanelTOP_LEFT, leaving out Network when null
 * and Filter when empty, and read restores these as null and an empty filter. disable clears the
 * network and count but keeps the filter and upTo. setFilter keeps one item of the stack and
 * always succeeds, and every item is accepted.
 */
public class FactoryPanelBehaviour extends BlockEntityBehaviour {
    public final FactoryPanelBlock.PanelSlot slot;
    public UUID network;
    public FilterItemStack filter = FilterItemStack.empty();
    public int count;
    public boolean upTo;
    private boolean active;

    public FactoryPanelBehaviour(FactoryPanelBlockEntity be, FactoryPanelBlock.PanelSlot slot) {
        super(be);
        this.slot = slot;
    }

    public FactoryPanelBlockEntity panelBE() { return (FactoryPanelBlockEntity) blockEntity; }
    public boolean isActive() { return active; }
    public ItemStack getFilter() { return filter.item(); }
    public boolean acceptsValueSettings() { return true; }
    public boolean canShortInteract(ItemStack toApply) { return true; }
    public MutableComponent getCountLabelForValueBox() { return Component.literal(Integer.toString(count)); }
    public MutableComponent getLabel() { return Component.literal("Factory Gauge"); }

    public void enable(UUID network) {
        active = true;
        this.network = network;
    }

    public void disable() {
        active = false;
        network = null;
        count = 0;
    }

    public boolean setFilter(ItemStack stack) {
        filter = FilterItemStack.of(stack.copyWithCount(1));
        return true;
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        CompoundTag panel = new CompoundTag();
        panel.putBoolean("Active", active);
        if (network != null) panel.putUUID("Network", network);
        if (!getFilter().isEmpty()) panel.put("Filter", getFilter().save(registries));
        panel.putInt("Count", count);
        panel.putBoolean("UpTo", upTo);
        tag.put("Panel" + slot.name(), panel);
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        CompoundTag panel = tag.getCompound("Panel" + slot.name());
        active = panel.getBoolean("Active");
        network = panel.contains("Network") ? panel.getUUID("Network") : null;
        filter = FilterItemStack.of(ItemStack.parseOptional(registries, panel.getCompound("Filter")));
        count = panel.getInt("Count");
        upTo = panel.getBoolean("UpTo");
    }
}
