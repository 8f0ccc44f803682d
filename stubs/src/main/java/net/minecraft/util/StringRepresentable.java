/* Stand-in for Minecraft's StringRepresentable: a value with a name for block states and files. */
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
