/*
 * Renders warehouse gauge block entities with Create's factory panel renderer, adding no behaviour
 * of its own.
 */
package de.sytezo.core;

import com.simibubi.create.content.logistics.factoryBoard.FactoryPanelRenderer;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

public class WarehouseGaugeRenderer extends FactoryPanelRenderer {

    public WarehouseGaugeRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }
}
