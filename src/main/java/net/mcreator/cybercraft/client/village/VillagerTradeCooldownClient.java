/*
 * Draws a red cross and a countdown panel over each visible merchant-screen offer whose result
 * item carries a ReaperDorkStolenTradeUnlockAt tag, once the screen has finished rendering. The
 * render handler maps visible rows to offers through the screen's scroll offset and compares the
 * tag value with the level's m_46467_() time. It then passes the remaining ticks to
 * drawOutsideTimer, which formats them with formatRemainingTime. When the time has passed,
 * restoreExpiredClientOffer edits the client's copy of the offer and strips the tag keys, so that
 * row is drawn plain from then on.
 */
package net.mcreator.cybercraft.client.village;

import net.mcreator.cybercraft.mixin.MerchantScreenAccessor;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VillagerTradeCooldownClient {

	/**
	 * Row layout of the offer list in GUI pixels, measured from the screen's top-left corner.
	 */
	private static final int VISIBLE_OFFER_ROWS = 7;
	private static final int FIRST_ROW_Y = 18;
	private static final int ROW_HEIGHT = 20;

	private static final int RESULT_CROSS_X = 78;

	private static final int TIMER_PANEL_GAP = 1;
	private static final int TIMER_PANEL_WIDTH = 46;
	private static final int TIMER_PANEL_HEIGHT = 15;
	private static final int TIMER_PANEL_Y_OFFSET = 2;
	private static final int TEXT_Y_OFFSET = 5;

	private static final int CROSS_COLOR = 0xFFFF4040;
	private static final int TIMER_TEXT_COLOR = 0xFFFF5555;
	private static final int TIMER_PANEL_COLOR = 0xB8141418;
	private static final int TIMER_PANEL_BORDER_COLOR = 0xD0602020;

	private VillagerTradeCooldownClient() {
	}

	@SubscribeEvent
	public static void onMerchantScreenRender(ScreenEvent.Render.Post event) {
		if (!(event.getScreen() instanceof MerchantScreen screen)) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			return;
		}

		MerchantOffers offers = ((MerchantMenu) screen.m_6262_()).m_40075_();
		if (offers.isEmpty()) {
			return;
		}

		// Index of the offer shown in the first visible row, read through a mixin accessor.
		int scrollOffset = ((MerchantScreenAccessor) screen).reaperdork$getScrollOff();
		int left = screen.getGuiLeft();
		int top = screen.getGuiTop();

		long now = minecraft.f_91073_.m_46467_();
		GuiGraphics guiGraphics = event.getGuiGraphics();

		for (int row = 0; row < VISIBLE_OFFER_ROWS; row++) {
			int offerIndex = scrollOffset + row;
			// Indices only grow with row, so the first index past the end ends the loop.
			if (offerIndex < 0 || offerIndex >= offers.size()) {
				break;
			}

			MerchantOffer offer = offers.get(offerIndex);
			ItemStack result = offer.m_45368_();
			if (result.m_41619_() || !result.m_41782_()) {
				continue;
			}

			CompoundTag tag = result.m_41783_();
			if (tag == null || !tag.m_128441_("ReaperDorkStolenTradeUnlockAt")) {
				continue;
			}

			long unlockAt = tag.m_128454_("ReaperDorkStolenTradeUnlockAt");
			long remainingTicks = unlockAt - now;
			// An expired lock is undone locally instead of being drawn.
			if (remainingTicks <= 0L) {
				restoreExpiredClientOffer(offer, result, tag);
				continue;
			}

			// Example: with top 50, row 2 sits at 50 + 18 + 2 * 20 = 108.
			int rowY = top + FIRST_ROW_Y + row * ROW_HEIGHT;

			guiGraphics.m_280056_(minecraft.f_91062_, "X", left + RESULT_CROSS_X, rowY + TEXT_Y_OFFSET, CROSS_COLOR, true);

			drawOutsideTimer(guiGraphics, minecraft, left, rowY, remainingTicks);
		}
	}

	// Red countdown panel drawn just left of the menu.
	private static void drawOutsideTimer(GuiGraphics guiGraphics, Minecraft minecraft, int left, int rowY, long remainingTicks) {
		String timer = formatRemainingTime(remainingTicks);
		Component timerText = Component.m_237113_(timer).m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);

		// The panel's right edge sits one pixel left of the menu, so the panel spans left - 47 to
		// left - 1 and never overlaps the menu.
		int panelRight = left - TIMER_PANEL_GAP;
		int panelLeft = panelRight - TIMER_PANEL_WIDTH;
		int panelTop = rowY + TIMER_PANEL_Y_OFFSET;
		int panelBottom = panelTop + TIMER_PANEL_HEIGHT;

		guiGraphics.m_280509_(panelLeft, panelTop, panelRight, panelBottom, TIMER_PANEL_COLOR);
		guiGraphics.m_280509_(panelLeft, panelTop, panelRight, panelTop + 1, TIMER_PANEL_BORDER_COLOR);
		guiGraphics.m_280509_(panelLeft, panelBottom - 1, panelRight, panelBottom, TIMER_PANEL_BORDER_COLOR);

		int textWidth = minecraft.f_91062_.m_92852_((FormattedText) timerText);
		int textX = panelLeft + (TIMER_PANEL_WIDTH - textWidth) / 2;
		// 9 is the font line height
		int textY = panelTop + (TIMER_PANEL_HEIGHT - 9) / 2;
		guiGraphics.m_280614_(minecraft.f_91062_, timerText, textX, textY, TIMER_TEXT_COLOR, true);
	}

	private static String formatRemainingTime(long remainingTicks) {
		// Adding 19 rounds up to whole seconds at 20 ticks each, and the floor of 1 keeps 0:00
		// from showing; 1250 ticks gives 63 seconds, formatted as 1:03.
		long totalSeconds = Math.max(1L, (remainingTicks + 19L) / 20L);
		long minutes = totalSeconds / 60L;
		long seconds = totalSeconds % 60L;
		return String.format("%d:%02d", minutes, seconds);
	}

	// Local visual reconciliation while the menu is open.
	private static void restoreExpiredClientOffer(MerchantOffer offer, ItemStack result, CompoundTag tag) {
		// A negative stored count becomes zero, so the loop below does not run for it.
		int restoreUses = Math.max(0, tag.m_128451_("ReaperDorkStolenTradeRestoreUses"));

		offer.m_45372_();
		// The repeat count is capped by m_45373_(), read after the m_45372_() call.
		int clampedUses = Math.min(restoreUses, offer.m_45373_());
		for (int index = 0; index < clampedUses; index++) {
			offer.m_45374_();
		}

		// Removing both keys stops this branch from running again on the next frame.
		tag.m_128473_("ReaperDorkStolenTradeUnlockAt");
		tag.m_128473_("ReaperDorkStolenTradeRestoreUses");
		// If m_128456_() holds once the keys are gone, the result's tag is set to null.
		if (tag.m_128456_()) {
			result.m_41751_(null);
		}
	}
}
