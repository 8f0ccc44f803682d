/*
 * Stand-in for Minecraft's ItemInteractionResult. In the start only PASS_TO_DEFAULT_BLOCK_INTERACTION
 * hands the use on to the held item.
 */
package net.minecraft.world;

public enum ItemInteractionResult { SUCCESS, FAIL, PASS_TO_DEFAULT_BLOCK_INTERACTION }
