/*
 * Stand-in for Create's factory panel block entity: one panel behaviour per slot, of which the
 * active ones are the block's panels, saved with the block and handed to its model.
 */
package com.simibubi.create.content.logistics.factoryBoard;

import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/**
 * panels stays null until addBehaviours fills it with one behaviour per slot. addPanel and
 * removePanel return false when the slot is already in the wanted state. getRestockedPackager
 * always gives null, and the model data carries the active slots under the key panels.
 */
public class FactoryPanelBlockEntity extends SmartBlockEntity {
    public Map<FactoryPanelBlock.PanelSlot, FactoryPanelBehaviour> panels;
    public boolean restocker;
    public boolean redraw;

    public FactoryPanelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        panels = new EnumMap<>(FactoryPanelBlock.PanelSlot.class);
        for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) {
            FactoryPanelBehaviour panel = new FactoryPanelBehaviour(this, slot);
            panels.put(slot, panel);
            behaviours.add(panel);
        }
    }

    public boolean addPanel(FactoryPanelBlock.PanelSlot slot, UUID network) {
        FactoryPanelBehaviour panel = panels.get(slot);
        if (panel.isActive()) return false;
        panel.enable(network);
        return true;
    }

    public boolean removePanel(FactoryPanelBlock.PanelSlot slot) {
        FactoryPanelBehaviour panel = panels.get(slot);
        if (!panel.isActive()) return false;
        panel.disable();
        return true;
    }

    public int activePanels() {
        return (int) panels.values().stream().filter(FactoryPanelBehaviour::isActive).count();
    }

    public PackagerBlockEntity getRestockedPackager() {
        return null;
    }

    public ModelData getModelData() {
        EnumSet<FactoryPanelBlock.PanelSlot> active = EnumSet.noneOf(FactoryPanelBlock.PanelSlot.class);
        panels.forEach((slot, panel) -> { if (panel.isActive()) active.add(slot); });
        return new ModelData(Map.of("panels", active));
    }
}
