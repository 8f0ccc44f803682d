/* Stand-in for Create's factory panel renderer; the stand-in client draws nothing. */
package com.simibubi.create.content.logistics.factoryBoard;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class FactoryPanelRenderer implements BlockEntityRenderer<FactoryPanelBlockEntity> {
    public FactoryPanelRenderer(BlockEntityRendererProvider.Context context) { }
}
