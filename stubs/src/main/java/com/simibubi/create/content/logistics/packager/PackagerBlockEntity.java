/*
 * Stand-in for Create's packager: a link to one logistics network and the inventory it packs
 * orders from. While it is in the world, the network knows it; busy makes it too busy for any
 * request.
 */
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.Create;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.inventory.InvManipulationBehaviour;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This stub keeps a network id and the inventory contents on the packager itself.
 */
public class PackagerBlockEntity extends SmartBlockEntity {
    public static final BlockEntityType<PackagerBlockEntity> TYPE = new BlockEntityType<>(PackagerBlockEntity::new);

    public final InvManipulationBehaviour targetInventory = new InvManipulationBehaviour();
    public UUID network;
    public boolean busy;

    public PackagerBlockEntity(BlockPos pos, BlockState state) {
        this(TYPE, pos, state);
    }

    protected PackagerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * This stub ignores the request type and answers from the busy flag alone, while Create sets
     * the limit by the kind of request.
     */
    public boolean isTooBusyFor(LogisticallyLinkedBehaviour.RequestType type) {
        return busy;
    }

    @Override
    public void onLoad() {
        Create.LOGISTICS.packagers.add(this);
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        Create.LOGISTICS.packagers.remove(this);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        if (network != null) tag.putUUID("Network", network);
        tag.putBoolean("Busy", busy);
        ListTag items = new ListTag();
        // Create's packager does not store its target inventory's items.
        targetInventory.slots.stream().filter(stack -> !stack.isEmpty()).forEach(stack -> items.add(stack.save(registries)));
        tag.put("Items", items);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        network = tag.contains("Network") ? tag.getUUID("Network") : null;
        busy = tag.getBoolean("Busy");
        for (Tag item : tag.getList("Items", Tag.TAG_COMPOUND)) {
            ItemStack stack = ItemStack.parseOptional(registries, (CompoundTag) item);
            targetInventory.insert(stack, stack.getCount());
        }
    }
}
