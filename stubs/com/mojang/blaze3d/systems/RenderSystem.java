// Stand-in for Minecraft 1.20.1's RenderSystem (not the real game): no GL; keeps the shader colour and shader, and the model-view stack; the rest are no-ops.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
	private static final PoseStack MODEL_VIEW_STACK = new PoseStack();
	private static final float[] SHADER_COLOR = {1.0F, 1.0F, 1.0F, 1.0F};
	private static ShaderInstance shader;

	private RenderSystem() {
	}

	public static void setShaderColor(float red, float green, float blue, float alpha) {
		SHADER_COLOR[0] = red;
		SHADER_COLOR[1] = green;
		SHADER_COLOR[2] = blue;
		SHADER_COLOR[3] = alpha;
	}

	public static float[] getShaderColor() {
		return SHADER_COLOR;
	}

	public static void setShader(Supplier<ShaderInstance> supplier) {
		shader = supplier.get();
	}

	public static ShaderInstance getShader() {
		return shader;
	}

	public static PoseStack getModelViewStack() {
		return MODEL_VIEW_STACK;
	}

	public static void applyModelViewMatrix() {
	}

	/**
	 * These bodies are empty here, unlike Minecraft's RenderSystem, where they change the GL
	 * blend, depth and cull state.
	 */
	public static void enableBlend() {
	}

	public static void disableBlend() {
	}

	public static void defaultBlendFunc() {
	}

	public static void depthMask(boolean flag) {
	}

	public static void enableDepthTest() {
	}

	public static void disableDepthTest() {
	}

	public static void enableCull() {
	}

	public static void disableCull() {
	}
}
