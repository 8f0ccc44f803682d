/* Stand-in for NeoForge's ChunkRenderTypeSet: the render layers of a model. */
package net.neoforged.neoforge.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public record ChunkRenderTypeSet(List<RenderType> types) {
    public static ChunkRenderTypeSet of(RenderType... types) {
        return new ChunkRenderTypeSet(List.of(types));
    }

    @Override
    public String toString() {
        return types.toString();
    }
}
