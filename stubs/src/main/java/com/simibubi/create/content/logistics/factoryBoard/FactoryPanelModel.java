/*
 * Stand-in for Create's factory panel model: the wrapped block model's quads, and through addPanel
 * the quads of each active panel: on create:block/factory_panel a 6-pixel frame, a 3-pixel
 * corner, a 1-pixel edge and a light from the sprite's right half, and a back on another sprite.
 */
package com.simibubi.create.content.logistics.factoryBoard;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;
import standin.Models;

/**
 * Panels go only into the side-null quads, always as passive network panels. addPanel ignores its
 * type, state, random, data, render type and ponder arguments and places each slot by its name
 * alone, so TOP_RIGHT starts at 8, 8 and BOTTOM_LEFT at 0, 0.
 */
public class FactoryPanelModel extends BakedModelWrapper<BakedModel> {
    public FactoryPanelModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        List<BakedQuad> quads = new ArrayList<>(super.getQuads(state, side, rand, data, renderType));
        if (side == null && data.get("panels") instanceof Set<?> active) {
            for (FactoryPanelBlock.PanelSlot slot : FactoryPanelBlock.PanelSlot.values()) {
                if (active.contains(slot)) addPanel(quads, state, slot, FactoryPanelBlock.PanelType.NETWORK, FactoryPanelBlock.PanelState.PASSIVE, rand, data, renderType, false);
            }
        }
        return quads;
    }

    public void addPanel(List<BakedQuad> quads, BlockState state, FactoryPanelBlock.PanelSlot slot, FactoryPanelBlock.PanelType type,
                         FactoryPanelBlock.PanelState panelState, RandomSource rand, ModelData data, RenderType renderType, boolean ponder) {
        float x = slot.name().endsWith("RIGHT") ? 8F : 0F;
        float y = slot.name().startsWith("TOP") ? 8F : 0F;
        String panel = "create:block/factory_panel";
        quads.add(Models.panelQuad(panel, x + 1, y + 1, 6, 6, 1, 1));
        quads.add(Models.panelQuad(panel, x + 1, y + 1, 3, 3, 1, 1));
        quads.add(Models.panelQuad(panel, x, y, 8, 1, 0, 0));
        quads.add(Models.panelQuad(panel, x + 3, y + 3, 2, 2, 9, 9));
        quads.add(Models.panelQuad("create:block/factory_panel_back", x, y, 8, 8, 0, 0));
    }
}
