/* Stand-in for Minecraft's client: it holds the baked models that the start bakes. */
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Minecraft hands out its block renderer here; the stand-in's model shaper answers the same call. */
    public BlockModelShaper getBlockRenderer() {
        return new BlockModelShaper();
    }
}
