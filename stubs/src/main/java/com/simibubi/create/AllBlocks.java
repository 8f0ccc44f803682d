/* Stand-in for Create's block list: its own factory gauge. */
package com.simibubi.create;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelBlock;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The gauge block is built once, when this class loads.
 */
public final class AllBlocks {
    public static final Entry FACTORY_GAUGE = new Entry(new FactoryPanelBlock(BlockBehaviour.Properties.of()));

    private AllBlocks() { }

    public record Entry(FactoryPanelBlock get) {
        public BlockState getDefaultState() {
            return get.defaultBlockState();
        }
    }
}
