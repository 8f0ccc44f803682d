/* Stand-in for Minecraft's RenderType: a named render layer. */
package net.minecraft.client.renderer;

public record RenderType(String name) {
    public static RenderType solid() { return new RenderType("solid"); }
    public static RenderType cutout() { return new RenderType("cutout"); }

    @Override
    public String toString() {
        return name;
    }
}
