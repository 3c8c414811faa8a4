// Stand-in for Minecraft 1.20.1's Gui (not the real game): the in-game HUD as Forge runs it: RenderGuiEvent and, per vanilla overlay, RenderGuiOverlayEvent Pre/Post; of the vanilla overlays the hotbar and the boss bars are drawn.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

public class Gui {
	protected final Minecraft f_92986_; // minecraft
	protected final ItemRenderer f_92985_; // itemRenderer
	private static final ResourceLocation WIDGETS_LOCATION = new ResourceLocation("textures/gui/widgets.png");
	private final BossHealthOverlay bossOverlay;

	public Gui(Minecraft minecraft, ItemRenderer itemRenderer) {
		this.f_92986_ = minecraft;
		this.f_92985_ = itemRenderer;
		this.bossOverlay = new BossHealthOverlay(minecraft);
	}

	public BossHealthOverlay m_93090_() { // getBossOverlay
		return this.bossOverlay;
	}

	/**
	 * The hotbar: its frame and the selected slot, the offhand frame on the side opposite the main arm when the
	 * offhand holds something, then the nine slots' items and the offhand item.
	 */
	protected void m_280518_(float partialTick, GuiGraphics guiGraphics) { // renderHotbar
		Player player = this.f_92986_.f_91074_;
		if (player == null)
			return;
		ItemStack offhand = player.m_21206_();
		HumanoidArm offhandArm = player.m_5737_().m_20828_();
		int center = guiGraphics.m_280182_() / 2;
		int height = guiGraphics.m_280206_();
		guiGraphics.m_280218_(WIDGETS_LOCATION, center - 91, height - 22, 0, 0, 182, 22);
		guiGraphics.m_280218_(WIDGETS_LOCATION, center - 91 - 1 + player.m_150109_().f_35977_ * 20, height - 22 - 1, 0, 22, 24, 22);
		if (!offhand.m_41619_()) {
			if (offhandArm == HumanoidArm.LEFT)
				guiGraphics.m_280218_(WIDGETS_LOCATION, center - 91 - 29, height - 23, 24, 22, 29, 24);
			else
				guiGraphics.m_280218_(WIDGETS_LOCATION, center + 91, height - 23, 53, 22, 29, 24);
		}
		int seed = 1;
		for (int slot = 0; slot < 9; ++slot)
			this.m_280585_(guiGraphics, center - 90 + slot * 20 + 2, height - 16 - 3, partialTick, player, player.m_150109_().f_35974_.get(slot), seed++);
		// Unlike the game, no attack indicator is drawn beside the hotbar after the offhand slot.
		if (!offhand.m_41619_()) {
			if (offhandArm == HumanoidArm.LEFT)
				this.m_280585_(guiGraphics, center - 91 - 26, height - 16 - 3, partialTick, player, offhand, seed++);
			else
				this.m_280585_(guiGraphics, center + 91 + 10, height - 16 - 3, partialTick, player, offhand, seed++);
		}
	}

	/**
	 * Draws only the item, ignoring partialTick, player and seed; the game's renderSlot also plays
	 * the pick-up pop animation and draws the count and durability decorations.
	 */
	private void m_280585_(GuiGraphics guiGraphics, int x, int y, float partialTick, Player player, ItemStack stack, int seed) { // renderSlot
		if (!stack.m_41619_())
			guiGraphics.m_280480_(stack, x, y);
	}

	public void m_280421_(GuiGraphics guiGraphics, float partialTick) { // render
		if (this.f_92986_.f_91066_.f_92062_)
			return;
		if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(this.f_92986_.m_91268_(), guiGraphics, partialTick)))
			return;
		for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
			if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(this.f_92986_.m_91268_(), guiGraphics, partialTick, overlay.type())))
				continue;
			// Only these two overlays draw anything; a spectator gets no hotbar here, where
			// Forge's hotbar overlay draws the spectator menu instead.
			if (overlay == VanillaGuiOverlay.BOSS_EVENT_PROGRESS)
				this.bossOverlay.m_280652_(guiGraphics);
			else if (overlay == VanillaGuiOverlay.HOTBAR && this.f_92986_.f_91074_ != null && !this.f_92986_.f_91074_.m_5833_())
				this.m_280518_(partialTick, guiGraphics);
			MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(this.f_92986_.m_91268_(), guiGraphics, partialTick, overlay.type()));
		}
		MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(this.f_92986_.m_91268_(), guiGraphics, partialTick));
	}
}
