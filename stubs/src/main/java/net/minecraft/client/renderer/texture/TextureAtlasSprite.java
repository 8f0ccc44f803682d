/* Stand-in for Minecraft's TextureAtlasSprite: a named 16-pixel sprite at a fixed place in the block atlas. */
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final SpriteContents contents;

    public TextureAtlasSprite(ResourceLocation name) {
        contents = new SpriteContents(name);
    }

    public SpriteContents contents() { return contents; }
    public float getU0() { return 0.25F; }
    public float getU1() { return 0.3125F; }
    public float getV0() { return 0.5F; }
    public float getV1() { return 0.5625F; }

    /** The atlas coordinates of a point given in the sprite's 0 to 16 pixels. */
    public float getU(float pixel) { return getU0() + (getU1() - getU0()) * pixel / 16F; }
    public float getV(float pixel) { return getV0() + (getV1() - getV0()) * pixel / 16F; }
}
