// Stand-in for Minecraft 1.20.1's GuiGraphics (not the real game): records every text, image, fill, item and tooltip drawn (with its on-screen position after the pose and the shader colour it was drawn with) in a list a run can read.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
	private final Minecraft minecraft;
	private final MultiBufferSource.BufferSource bufferSource;
	private final PoseStack pose = new PoseStack();
	private final List<Drawn> drawn = new ArrayList<>();
	private int[] scissor;

	public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
		this.minecraft = minecraft;
		this.bufferSource = bufferSource;
	}

	/** What one draw call drew: kind is "text", "image", "fill", "item", "tooltip" or "entity"; screenX/screenY are x/y after the pose. */
	public record Drawn(String kind, String text, ResourceLocation texture, ItemStack item, int x, int y, int width, int height, int color, float screenX, float screenY, float[] shaderColor, int[] scissor) {
	}

	/** Stand-in only: everything drawn with this GuiGraphics so far, oldest first. */
	public List<Drawn> drawn() {
		return new ArrayList<>(this.drawn);
	}

	/** Stand-in only: the text of every string drawn so far, in order. */
	public List<String> drawnText() {
		List<String> texts = new ArrayList<>();
		for (Drawn entry : this.drawn)
			if (entry.text() != null)
				texts.add(entry.text());
		return texts;
	}

	/** Stand-in only: adds one entry to what was drawn (used by the stand-in's own draw calls). */
	public void record(String kind, String text, ResourceLocation texture, ItemStack item, int x, int y, int width, int height, int color) {
		Vector3f at = this.pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
		this.drawn.add(new Drawn(kind, text, texture, item, x, y, width, height, color, at.x(), at.y(), RenderSystem.getShaderColor().clone(), this.scissor == null ? null : this.scissor.clone()));
	}

	public int m_280182_() { // guiWidth
		return this.minecraft.m_91268_().m_85445_();
	}

	public int m_280206_() { // guiHeight
		return this.minecraft.m_91268_().m_85446_();
	}

	public PoseStack m_280168_() { // pose
		return this.pose;
	}

	public void m_280262_() { // flush
		this.bufferSource.m_109911_();
	}

	public void m_280246_(float red, float green, float blue, float alpha) { // setColor
		RenderSystem.setShaderColor(red, green, blue, alpha); // the game's setColor sets the shader colour
	}

	public void m_280588_(int minX, int minY, int maxX, int maxY) { // enableScissor
		this.scissor = new int[] {minX, minY, maxX, maxY};
	}

	public void m_280618_() { // disableScissor
		this.scissor = null;
	}

	public void m_280509_(int minX, int minY, int maxX, int maxY, int color) { // fill
		this.record("fill", null, null, null, minX, minY, maxX - minX, maxY - minY, color);
	}

	public void m_285944_(RenderType renderType, int minX, int minY, int maxX, int maxY, int color) { // fill
		this.record("fill", null, null, null, minX, minY, maxX - minX, maxY - minY, color);
	}

	public void m_280024_(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) { // fillGradient
		this.record("fill", null, null, null, minX, minY, maxX - minX, maxY - minY, colorFrom);
	}

	public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) { // drawString
		if (text == null)
			return 0;
		this.record("text", text, null, null, x, y, font.m_92895_(text), font.f_92710_, color);
		return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
	}

	public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) { // drawString
		return this.m_280056_(font, text.getString(), x, y, color, dropShadow);
	}

	public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) { // drawString
		return this.m_280056_(font, Font.plainText(text), x, y, color, dropShadow);
	}

	public void m_280137_(Font font, String text, int centerX, int y, int color) { // drawCenteredString
		this.m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
	}

	public void m_280653_(Font font, Component text, int centerX, int y, int color) { // drawCenteredString
		String plain = text.getString();
		this.m_280056_(font, plain, centerX - font.m_92895_(plain) / 2, y, color, true);
	}

	public void m_280557_(Font font, Component text, int mouseX, int mouseY) { // renderTooltip
		String plain = text.getString();
		this.record("tooltip", plain, null, null, mouseX + 12, mouseY - 12, font.m_92895_(plain), font.f_92710_, 0xFFFFFFFF);
	}

	public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { // blit
		this.record("image", null, texture, null, x, y, width, height, 0xFFFFFFFF);
	}

	public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { // blit
		this.record("image", null, texture, null, x, y, width, height, 0xFFFFFFFF);
	}

	public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) { // blit
		this.record("image", null, texture, null, x, y, width, height, 0xFFFFFFFF);
	}

	public void m_280480_(ItemStack stack, int x, int y) { // renderItem
		if (stack.m_41619_())
			return;
		this.record("item", null, null, stack, x, y, 16, 16, 0xFFFFFFFF);
	}
}
