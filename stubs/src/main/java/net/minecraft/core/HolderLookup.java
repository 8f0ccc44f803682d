/* Stand-in for Minecraft's HolderLookup; the start passes no provider, as nothing here reads one. */
package net.minecraft.core;

public interface HolderLookup {
    interface Provider { }
}
