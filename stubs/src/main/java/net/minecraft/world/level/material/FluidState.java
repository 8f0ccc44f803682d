/* Stand-in for Minecraft's FluidState; the mod only hands it on. */
package net.minecraft.world.level.material;

public class FluidState { }
