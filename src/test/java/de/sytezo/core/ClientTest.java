/*
 * Checks the client side of the warehouse gauge: every block state and the inventory item resolve
 * to the tinting model wrappers, and the block entity type yields a WarehouseGaugeRenderer. The
 * first test builds a colony world and reads the dump that the "model" command prints for the
 * block and for alice's held item. The second test feeds hand-built quads straight to
 * WarehouseGaugeFrame.tint and checks which quads it keeps, recolours or splits.
 */
package de.sytezo.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import standin.Host;
import standin.Models;

class ClientTest {
    @Test
    void theGaugeHasItsRendererAndTintedModels() {
        World world = World.colony();
        // Every possible state is checked, so any combination of properties left out of the model
        // registration fails here.
        for (BlockState state : ModBlocks.WAREHOUSE_GAUGE.get().getStateDefinition().getPossibleStates()) {
            assertInstanceOf(WarehouseGaugeModel.class, Minecraft.getInstance().models.get(BlockModelShaper.stateToModelLocation(state)));
        }
        assertInstanceOf(WarehouseGaugeItemModel.class, Minecraft.getInstance().models.get(
                new ModelResourceLocation(ResourceLocation.parse("sytezo:warehouse_gauge"), "inventory")));
        assertInstanceOf(WarehouseGaugeRenderer.class, Host.renderers.renderers.get(ModBlockEntities.WAREHOUSE_GAUGE.get())
                .create(new BlockEntityRendererProvider.Context()));
        // The dump is a header line followed by one line per quad; two placed panels give 26 quad
        // lines, written below as 2 * 13.
        List<String> block = world.run("use alice 5 64 5 north top_left", "use alice 5 64 5 north bottom_right", "model 5 64 5").lines().toList();
        assertTrue(block.getFirst().endsWith(": WarehouseGaugeModel, render types [cutout], renderer WarehouseGaugeRenderer"), block.getFirst());
        assertEquals(2 * 13, block.size() - 1);
        // The quad spanning u and v from 2 to 6 keeps plain white vertex colours.
        assertEquals("  create:block/factory_panel u 2.00-6.00 v 2.00-6.00 abgr ffffffff ffffffff ffffffff ffffffff", block.get(5));
        // The edge quad spanning 1 to 2 carries the frame colour 2d5fff in all four vertices, with
        // alpha ff.
        assertEquals("  create:block/factory_panel u 1.00-2.00 v 1.00-2.00 abgr ff2d5fff ff2d5fff ff2d5fff ff2d5fff", block.get(1));
        List<String> item = world.run("model item alice").lines().toList();
        assertEquals("sytezo:warehouse_gauge: WarehouseGaugeItemModel", item.getFirst());
        // After its header, the item dump has 14 quad lines.
        assertEquals(9 + 5, item.size() - 1);
    }

    @Test
    void tintLeavesOtherSpritesCoreAndThinQuadsAndColoursTheFrame() {
        // Each of these three quads must come back as the very same instance; the test's name
        // calls them another sprite, a core quad and a thin quad.
        BakedQuad other = Models.panelQuad("create:block/factory_panel_back", 0, 0, 6, 6, 1, 1);
        BakedQuad core = Models.panelQuad("create:block/factory_panel", 0, 0, 3, 3, 7, 7);
        BakedQuad thin = Models.panelQuad("create:block/factory_panel", 0, 0, 4, 1, 1, 1);
        for (BakedQuad quad : List.of(other, core, thin)) assertSame(quad, WarehouseGaugeFrame.tint(List.of(quad)).getFirst());

        // A quad that lies wholly in the frame is replaced by a new tinted quad: the colour int at
        // vertex index 3 goes from 0x80FFFFFF to 0x802D5FFF, so the alpha byte 0x80 is kept and
        // only the colour bits change, while the source quad's array is left untouched.
        BakedQuad small = Models.panelQuad("create:block/factory_panel", 0, 0, 3, 3, 1, 1);
        small.getVertices()[3] = 0x80FFFFFF;
        List<BakedQuad> tinted = WarehouseGaugeFrame.tint(List.of(small));
        assertEquals(1, tinted.size());
        assertEquals(0x802D5FFF, tinted.getFirst().getVertices()[3]);
        assertEquals(0x80FFFFFF, small.getVertices()[3]);

        // A 6 by 6 quad is cut into a 3 by 3 grid of nine quads. Only the middle cell, index 4,
        // stays white, and its first vertex x, read back from the int bits, is 1/16.
        List<BakedQuad> split = WarehouseGaugeFrame.tint(List.of(Models.panelQuad("create:block/factory_panel", 0, 0, 6, 6, 1, 1)));
        assertEquals(9, split.size());
        for (int cell = 0; cell < 9; cell++) assertEquals(cell == 4 ? 0xFFFFFFFF : 0xFF2D5FFF, split.get(cell).getVertices()[3]);
        assertEquals(1F / 16F, Float.intBitsToFloat(split.get(4).getVertices()[0]), 1E-6F);
    }
}
