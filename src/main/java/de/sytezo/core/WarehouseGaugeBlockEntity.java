/*
 * Tracks the panels of one warehouse gauge block: each active slot is registered with
 * WarehouseRequestData and gets a numeric id. The tick loop uses that id to fetch the current
 * request from WarehouseGauge and show it through WarehouseGaugeBehaviour. Registration happens on
 * initialize, whenever a panel is added and every 20 game ticks, and is undone per slot when a
 * panel is removed or the chunk unloads. Ids reach clients through the written tag, so the client
 * copy of panelIds comes only from sync packets.
 */
package de.sytezo.core;

import com.minecolonies.api.colony.IColony;
import com.minecolonies.api.colony.IColonyManager;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBehaviour;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packager.repackager.RepackagerBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WarehouseGaugeBlockEntity extends FactoryPanelBlockEntity {

    /**
     * Maps a slot to the id returned by WarehouseRequestData.register; a slot missing here reads
     * as 0 through getPanelId.
     */
    private final EnumMap<FactoryPanelBlock.PanelSlot, Long> panelIds = new EnumMap<>(FactoryPanelBlock.PanelSlot.class);

    public WarehouseGaugeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WAREHOUSE_GAUGE.get(), pos, state);
    }

    @Override
    public void initialize() {
        // A block with no active panel on the server gets one in the slot named by LEGACY_SLOT,
        // matched to Create's PanelSlot by enum name, with no network.
        if (level != null && !level.isClientSide() && activePanels() == 0) {
            addPanel(FactoryPanelBlock.PanelSlot.valueOf(getBlockState().getValue(WarehouseGaugeBlock.LEGACY_SLOT).name()), null);
            notifyUpdate();
        }
        super.initialize();
        if (level != null && !level.isClientSide()) {
            registerPanels();
        }
    }

    private WarehouseRequestData.Location location(FactoryPanelBlock.PanelSlot slot) {
        return new WarehouseRequestData.Location(level.dimension().location().toString(), worldPosition, slot);
    }

    private void registerPanels() {
        WarehouseRequestData data = WarehouseRequestData.get(level.getServer());
        // The colony id stays 0 when no colony claims this position.
        int colonyId = 0;
        IColony colony = IColonyManager.getInstance().getColonyByPosFromWorld(level, worldPosition);
        if (colony != null && colony.isCoordInColony(level, worldPosition)) colonyId = colony.getID();
        boolean changed = false;
        for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) {
            if (!panels.get(slot).isActive()) continue;
            long id = data.register(location(slot), colonyId);
            // put returns the previous id or null, so a new slot or a changed id marks a change,
            // and the loop then ends in one client sync.
            changed |= !Long.valueOf(id).equals(panelIds.put(slot, id));
        }
        if (changed) notifyUpdate();
    }

    @Override
    public boolean addPanel(FactoryPanelBlock.PanelSlot slot, UUID network) {
        boolean added = super.addPanel(slot, network);
        if (added && level != null && !level.isClientSide()) registerPanels();
        return added;
    }

    @Override
    public boolean removePanel(FactoryPanelBlock.PanelSlot slot) {
        boolean removed = super.removePanel(slot);
        if (removed && level != null && !level.isClientSide()) {
            // The request record and the local id are removed together, so getPanelId falls back
            // to 0 for the freed slot.
            WarehouseRequestData.get(level.getServer()).remove(location(slot));
            panelIds.remove(slot);
        }
        return removed;
    }

    public long getPanelId(FactoryPanelBlock.PanelSlot slot) {
        return panelIds.getOrDefault(slot, 0L);
    }

    @Override
    public void onChunkUnloaded() {
        if (level != null && !level.isClientSide()) {
            WarehouseRequestData data = WarehouseRequestData.get(level.getServer());
            // All four slots are unloaded, inactive ones included.
            for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) data.unload(location(slot));
        }
        super.onChunkUnloaded();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        CompoundTag ids = new CompoundTag();
        // Ids are stored under their slot names, for both saves and client packets.
        panelIds.forEach((slot, id) -> ids.putLong(slot.name(), id));
        tag.put("WarehousePanelIds", ids);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // Only client sync packets restore ids; on the server a loaded block keeps an empty map
        // until registerPanels fills it again.
        if (!clientPacket) return;
        panelIds.clear();
        CompoundTag ids = tag.getCompound("WarehousePanelIds");
        for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) {
            if (ids.contains(slot.name())) panelIds.put(slot, ids.getLong(slot.name()));
        }
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        // Create's own panel behaviours are replaced by a WarehouseGaugeBehaviour in every slot,
        // both in the list and in the panels map; the cast in tick relies on this.
        behaviours.removeIf(FactoryPanelBehaviour.class::isInstance);
        for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) {
            WarehouseGaugeBehaviour behaviour = new WarehouseGaugeBehaviour(this, slot);
            panels.put(slot, behaviour);
            behaviours.add(behaviour);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide()) return;
        // The restocker flag follows whether a packager sits behind the panel, and any change
        // forces a redraw and sync.
        boolean attached = getRestockedPackager() != null;
        if (restocker != attached) {
            restocker = attached;
            redraw = true;
            notifyUpdate();
        }
        // Registration is repeated every 20 game ticks, for example at times 40 and 60, so a
        // changed colony or id is picked up.
        if (level.getGameTime() % 20L == 0L) registerPanels();
        boolean changed = false;
        for (Map.Entry<FactoryPanelBlock.PanelSlot, FactoryPanelBehaviour> entry : panels.entrySet()) {
            FactoryPanelBehaviour panel = entry.getValue();
            if (!panel.isActive()) continue;
            // showRequest reports whether the panel's display changed; an unregistered slot asks
            // for id 0.
            changed |= ((WarehouseGaugeBehaviour) panel).showRequest(WarehouseGauge.getRequest(level.getServer(), getPanelId(entry.getKey())));
        }
        if (changed) {
            redraw = true;
            notifyUpdate();
        }
    }

    @Override
    public PackagerBlockEntity getRestockedPackager() {
        if (level == null) return null;
        // The packager is looked up on the block opposite the panel's connected direction. An
        // unloaded chunk, a missing packager or a repackager gives null.
        BlockPos pos = worldPosition.relative(FactoryPanelBlock.connectedDirection(getBlockState()).getOpposite());
        if (!level.hasChunkAt(pos)) return null;
        BlockEntity tile = level.getBlockEntity(pos);
        return tile instanceof PackagerBlockEntity packager && !(tile instanceof RepackagerBlockEntity) ? packager : null;
    }

    @Override
    public void destroy() {
        // Only behaviours are destroyed here. On the server one gauge item drops per active panel
        // beyond the first, so three panels drop two.
        getAllBehaviours().forEach(BlockEntityBehaviour::destroy);
        if (level != null && !level.isClientSide() && activePanels() > 1) {
            Block.popResource(level, worldPosition, new ItemStack(ModItems.WAREHOUSE_GAUGE.get(), activePanels() - 1));
        }
    }
}
