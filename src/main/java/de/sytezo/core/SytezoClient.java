/*
 * Client-only entry point that hooks the warehouse gauge into rendering. The constructor adds two
 * instance listeners to the mod bus. One registers WarehouseGaugeRenderer for the gauge block
 * entity type, and the other replaces the gauge's baked models once baking is done.
 * EventBusSubscriber picks up the static client-setup handler, which does nothing.
 */
package de.sytezo.core;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

@Mod(value = "sytezo", dist = Dist.CLIENT)
// You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
@EventBusSubscriber(modid = "sytezo", value = Dist.CLIENT)
public class SytezoClient {
    public SytezoClient(IEventBus modBus, ModContainer container) {
        // Instance methods need explicit addListener calls, because EventBusSubscriber only
        // registers static methods.
        modBus.addListener(this::registerRenderers);
        modBus.addListener(this::modifyModels);
    }

    private void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(
                ModBlockEntities.WAREHOUSE_GAUGE.get(),
                WarehouseGaugeRenderer::new
        );
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
    }

    private void modifyModels(ModelEvent.ModifyBakingResult event) {
        // Every block state of the gauge has its own model location, so each state's model is
        // wrapped separately.
        for(BlockState state :
                ModBlocks.WAREHOUSE_GAUGE.get().getStateDefinition().getPossibleStates()
        )
        {
            // computeIfPresent leaves states without a baked model untouched instead of inserting
            // a wrapper around null.
            event.getModels().computeIfPresent(
                    BlockModelShaper.stateToModelLocation(state),
                    (location, model) -> new WarehouseGaugeModel(model)
            );
        }

        // The held and inventory form uses the separate "inventory" variant and gets the item
        // wrapper instead.
        event.getModels().computeIfPresent(
                new ModelResourceLocation(
                        ResourceLocation.fromNamespaceAndPath("sytezo", "warehouse_gauge"),
                        "inventory"
                ),
                (location, model) -> new WarehouseGaugeItemModel(model)
        );
    }

}
