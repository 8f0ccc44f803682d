/* Stand-in for Create's frogport: it takes packages sent to its address. */
package com.simibubi.create.content.logistics.packagePort.frogport;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class FrogportBlockEntity extends SmartBlockEntity {
    public static final BlockEntityType<FrogportBlockEntity> TYPE = new BlockEntityType<>(FrogportBlockEntity::new);

    public boolean acceptsPackages = true;
    public String addressFilter = "";

    public FrogportBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        // Only the address filter is saved here; Create's package port also saves its inventory,
        // which this stub lacks.
        tag.putString("Address", addressFilter);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        addressFilter = tag.getString("Address");
    }
}
