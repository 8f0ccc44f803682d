/* Stand-in for Minecraft's BlockModelShaper: the model location of a block state and its baked model. */
package net.minecraft.client.renderer.block;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), state.variant());
    }

    /** A state without a baked model gets an empty one. */
    public BakedModel getBlockModel(BlockState state) {
        return Minecraft.getInstance().models.getOrDefault(stateToModelLocation(state), (s, side, rand) -> List.of());
    }
}
