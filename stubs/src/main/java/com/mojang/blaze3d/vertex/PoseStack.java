/* Stand-in for Minecraft's PoseStack; the start draws nothing, so it holds no transform. */
package com.mojang.blaze3d.vertex;

public class PoseStack { }
