/* Stand-in for FML's ModContainer: the loaded mod, named by its id. */
package net.neoforged.fml;

public record ModContainer(String getModId) { }
