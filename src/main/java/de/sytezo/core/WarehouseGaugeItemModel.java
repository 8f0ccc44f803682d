/*
 * Client baked model for the warehouse gauge item: it passes the item model's quads through
 * WarehouseGaugeFrame.tint, as WarehouseGaugeModel does for the panels of the block.
 */
package de.sytezo.core;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;

public class WarehouseGaugeItemModel extends BakedModelWrapper<BakedModel> {

    public WarehouseGaugeItemModel(BakedModel originalModel) {
        super(originalModel);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand) {
        return WarehouseGaugeFrame.tint(super.getQuads(state, side, rand));
    }

    // The item renderer draws the model that applyTransform returns and then each of its render
    // passes. BakedModelWrapper hands both calls to the wrapped model, which answers with itself,
    // so without these two the untinted model would be drawn.
    @Override
    public BakedModel applyTransform(ItemDisplayContext context, PoseStack poseStack, boolean applyLeftHandTransform) {
        super.applyTransform(context, poseStack, applyLeftHandTransform);
        return this;
    }

    @Override
    public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
        return List.of(this);
    }
}
