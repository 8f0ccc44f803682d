/*
 * Rewrites baked quads that use Create's factory panel texture. Qualifying quads get scaled vertex
 * colours, and large ones are split so their middle keeps its original colour. Quads from other
 * sprites, and those counted as core, pass through unchanged. Vertex data is read in the block
 * vertex layout: position at offsets 0 to 2, colour at 3 and UV at 4 and 5 of each vertex.
 */
package de.sytezo.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;

final class WarehouseGaugeFrame {

    private WarehouseGaugeFrame() {
    }

    // Tints the frame of factory panel quads; large quads are cut into a 3x3 grid so the centre cell keeps its colour.
    static List<BakedQuad> tint(List<BakedQuad> originals) {
        List<BakedQuad> result = new ArrayList<>();
        for (BakedQuad quad : originals) {
            if (!quad.getSprite().contents().name().toString().equals("create:block/factory_panel")) {
                result.add(quad);
                continue;
            }
            int[] vertices = quad.getVertices();
            // Each quad has four vertices, so the stride is a quarter of the array.
            int stride = vertices.length / 4;
            float minU = Float.POSITIVE_INFINITY, minV = Float.POSITIVE_INFINITY;
            float maxU = Float.NEGATIVE_INFINITY, maxV = Float.NEGATIVE_INFINITY;
            for (int vert = 0; vert < 4; vert++) {
                float rawU = Float.intBitsToFloat(vertices[vert * stride + 4]);
                float rawV = Float.intBitsToFloat(vertices[vert * stride + 5]);
                // UV is mapped into the sprite's 0 to 16 pixel space; a raw U halfway between U0
                // and U1 gives 8.
                float u = (rawU - quad.getSprite().getU0()) / (quad.getSprite().getU1() - quad.getSprite().getU0()) * 16F;
                float v = (rawV - quad.getSprite().getV0()) / (quad.getSprite().getV1() - quad.getSprite().getV0()) * 16F;
                minU = Math.min(minU, u);
                maxU = Math.max(maxU, u);
                minV = Math.min(minV, v);
                maxV = Math.max(maxV, v);
            }
            float width = maxU - minU;
            float height = maxV - minV;
            // Quads reaching past pixel 8.05 on either axis, or thinner than 1.5 pixels, are kept
            // as they are.
            boolean core = maxU > 8.05F || maxV > 8.05F || width < 1.5F || height < 1.5F;
            if (core) {
                result.add(quad);
                continue;
            }
            if (width > 5F && height > 5F) {
                // Cut points are fractions of the quad, so a quad 6 pixels wide gets 1 pixel edge
                // cells around a 4 pixel centre.
                float[] cuts = {0F, 1F / 6F, 5F / 6F, 1F};
                for (int cellU = 0; cellU < 3; cellU++) {
                    for (int cellV = 0; cellV < 3; cellV++) {
                        int[] part = slice(vertices, stride, cuts[cellU], cuts[cellV], cuts[cellU + 1], cuts[cellV + 1]);
                        // All eight border cells are coloured; only the centre cell (1,1) keeps
                        // the original colour.
                        if (cellU != 1 || cellV != 1) color(part, stride);
                        result.add(copy(quad, part));
                    }
                }
                continue;
            }
            // Quads too small to split are coloured whole, and the clone leaves the source quad's
            // array unchanged.
            int[] part = vertices.clone();
            color(part, stride);
            result.add(copy(quad, part));
        }
        return result;
    }

    // Bilinearly interpolates position and UV of the quad to the given sub-rectangle.
    private static int[] slice(int[] source, int stride, float u0, float v0, float u1, float v1) {
        int[] part = source.clone();
        float[][] corners = {{u0, v0}, {u0, v1}, {u1, v1}, {u1, v0}};
        for (int vert = 0; vert < 4; vert++) {
            float u = corners[vert][0], v = corners[vert][1];
            for (int component : new int[]{0, 1, 2, 4, 5}) {
                float a = Float.intBitsToFloat(source[component]);
                float b = Float.intBitsToFloat(source[stride + component]);
                float c = Float.intBitsToFloat(source[2 * stride + component]);
                float d = Float.intBitsToFloat(source[3 * stride + component]);
                // Bilinear blend with vertex 0 at (0,0), vertex 1 at (0,1), vertex 2 at (1,1) and
                // vertex 3 at (1,0). This makes u and v fractions along the quad's own edges, not
                // texture axes. Colour and the other components keep the values cloned from the
                // source vertex at the same index.
                float value = (1F - u) * ((1F - v) * a + v * b) + u * ((1F - v) * d + v * c);
                part[vert * stride + component] = Float.floatToRawIntBits(value);
            }
        }
        return part;
    }

    private static void color(int[] vertices, int stride) {
        for (int vert = 0; vert < 4; vert++) {
            int index = vert * stride + 3;
            int abgr = vertices[index];
            int alpha = abgr & 0xFF000000;
            // Block vertex colour is ABGR, red in the low byte. Red is kept while green and blue
            // are scaled down; a white vertex becomes red 255, green 95 and blue 45, with its
            // alpha unchanged.
            int red = (abgr & 0xFF) * 255 / 255;
            int green = ((abgr >>> 8) & 0xFF) * 95 / 255;
            int blue = ((abgr >>> 16) & 0xFF) * 45 / 255;
            vertices[index] = alpha | red | (green << 8) | (blue << 16);
        }
    }

    /**
     * The copy keeps the source's tint index, face, sprite, shading and ambient occlusion flags.
     */
    private static BakedQuad copy(BakedQuad source, int[] vertices) {
        return new BakedQuad(vertices, source.getTintIndex(), source.getDirection(), source.getSprite(),
                source.isShade(), source.hasAmbientOcclusion());
    }
}
