/* Stand-in for Minecraft's ResourceLocation: a namespace and a path. */
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /**
     * Takes any characters in the namespace or path, unlike Minecraft, which throws on characters
     * it does not allow.
     */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", id)
                : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
