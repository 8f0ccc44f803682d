/* Stand-in for Create's BlockEntityBehaviour: a part of a smart block entity that ticks and saves with it. */
package com.simibubi.create.foundation.blockEntity.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public abstract class BlockEntityBehaviour {
    public final SmartBlockEntity blockEntity;

    protected BlockEntityBehaviour(SmartBlockEntity blockEntity) {
        this.blockEntity = blockEntity;
    }

    public void initialize() { }
    public void tick() { }
    public void destroy() { }
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { }
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) { }

    public Level getWorld() {
        return blockEntity.getLevel();
    }
}
