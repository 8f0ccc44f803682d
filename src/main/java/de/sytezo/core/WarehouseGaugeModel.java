/*
 * Client baked model for the warehouse gauge that reuses Create's factory panel model but passes
 * each panel's quads through WarehouseGaugeFrame.tint before they are added.
 */
package de.sytezo.core;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;
import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelModel;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.model.data.ModelData;

public class WarehouseGaugeModel extends FactoryPanelModel {

    public WarehouseGaugeModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    public ChunkRenderTypeSet getRenderTypes(BlockState state, RandomSource rand, ModelData data) {
        // Render types are taken from the model of the default Create factory gauge state, so both
        // blocks draw in the same layers.
        BlockState nativeState = AllBlocks.FACTORY_GAUGE.getDefaultState();
        return Minecraft.getInstance().getBlockRenderer().getBlockModel(nativeState).getRenderTypes(nativeState, rand, data);
    }

    @Override
    public void addPanel(List<BakedQuad> quads, BlockState state, FactoryPanelBlock.PanelSlot slot, FactoryPanelBlock.PanelType type, FactoryPanelBlock.PanelState panelState, RandomSource rand, ModelData data, RenderType renderType, boolean ponder) {
        // Parent quads are gathered into a separate list so that only this panel's quads are
        // tinted, not those already in quads.
        List<BakedQuad> original = new ArrayList<>();
        super.addPanel(original, state, slot, type, panelState, rand, data, renderType, ponder);
        quads.addAll(WarehouseGaugeFrame.tint(original));
    }
}
