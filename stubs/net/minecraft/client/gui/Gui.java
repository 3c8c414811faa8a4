// Stand-in for Minecraft 1.20.1's Gui (not the real game): the in-game HUD as Forge runs it: RenderGuiEvent and, per vanilla overlay, RenderGuiOverlayEvent Pre/Post; of the vanilla overlays only the boss bars are drawn.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
	protected final Minecraft f_92986_; // minecraft
	protected final ItemRenderer f_92985_; // itemRenderer
	private final BossHealthOverlay bossOverlay;

	public Gui(Minecraft minecraft, ItemRenderer itemRenderer) {
		this.f_92986_ = minecraft;
		this.f_92985_ = itemRenderer;
		this.bossOverlay = new BossHealthOverlay(minecraft);
	}

	public BossHealthOverlay m_93090_() { // getBossOverlay
		return this.bossOverlay;
	}

	public void m_280421_(GuiGraphics guiGraphics, float partialTick) { // render
		if (this.f_92986_.f_91066_.f_92062_)
			return;
		if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(this.f_92986_.m_91268_(), guiGraphics, partialTick)))
			return;
		for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
			if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(this.f_92986_.m_91268_(), guiGraphics, partialTick, overlay.type())))
				continue;
			if (overlay == VanillaGuiOverlay.BOSS_EVENT_PROGRESS)
				this.bossOverlay.m_280652_(guiGraphics);
			MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(this.f_92986_.m_91268_(), guiGraphics, partialTick, overlay.type()));
		}
		MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(this.f_92986_.m_91268_(), guiGraphics, partialTick));
	}
}
