/*
 * Each GUI frame runs a three-step protocol over shared static state. onGuiRenderPre clears
 * seenThisFrame. If the WANTED bar is drawn, onBossBar sets seenThisFrame and copies that bar's
 * progress, color and position. onGuiRenderPost then moves visibility toward 1 or 0 by elapsed
 * time and draws the bar. The protocol depends on the boss-bar event firing between the pre and
 * post GUI events of the same frame. After the bar stops arriving, the fade-out keeps using the
 * last captured progress, color and position.
 */
package net.mcreator.cybercraft.client.village;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Custom WANTED bar.
 *
 * It cancels the vanilla boss overlay only for the WANTED event and renders
 * its own bar at the same position, sliding and fading in and out.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WantedBossBarClient {

	private static final String WANTED_TITLE = "WANTED";

	private static final int BAR_WIDTH = 182;
	private static final int BAR_HEIGHT = 7;
	private static final int SLIDE_DISTANCE = 18;
	private static final float ENTER_DURATION_SECONDS = 0.24F;
	private static final float EXIT_DURATION_SECONDS = 0.32F;

	private static final int BLUE_FILL = 0x3F78D8;
	private static final int BLUE_HIGHLIGHT = 0x73A4FF;
	private static final int RED_FILL = 0xD84646;
	private static final int RED_HIGHLIGHT = 0xFF7979;
	private static final int BAR_BORDER = 0x17171C;
	private static final int BAR_BACKGROUND = 0x3A3A42;
	private static final int TITLE_COLOR = 0xFFFFFF;

	/**
	 * hasWantedData stays true until visibility reaches zero, which lets the bar fade out after
	 * its boss event is gone.
	 */
	private static boolean seenThisFrame = false;
	private static boolean hasWantedData = false;
	private static float visibility = 0.0F;
	private static float wantedProgress = 1.0F;
	private static BossEvent.BossBarColor wantedColor = BossEvent.BossBarColor.BLUE;
	private static int targetX = 0;
	private static int targetY = 12;
	private static long lastFrameNanos = 0L;

	private WantedBossBarClient() {
	}

	@SubscribeEvent
	public static void onGuiRenderPre(RenderGuiEvent.Pre event) {
		seenThisFrame = false;
	}

	@SubscribeEvent
	public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
		LerpingBossEvent bossEvent = event.getBossEvent();
		// Only the exact title WANTED is replaced; other boss bars are left to the vanilla
		// overlay.
		if (!WANTED_TITLE.equals(bossEvent.m_18861_().getString())) {
			return;
		}

		seenThisFrame = true;
		hasWantedData = true;
		wantedProgress = Mth.m_14036_(bossEvent.m_142717_(), 0.0F, 1.0F);
		wantedColor = bossEvent.m_18862_();
		targetX = event.getX();
		targetY = event.getY();

		event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onGuiRenderPost(RenderGuiEvent.Post event) {
		// While idle, the timestamp is still refreshed, so the first animated frame measures a
		// short delta rather than the whole idle gap.
		if (!hasWantedData && visibility <= 0.0F) {
			lastFrameNanos = System.nanoTime();
			return;
		}

		long now = System.nanoTime();
		float deltaSeconds;
		if (lastFrameNanos == 0L) {
			deltaSeconds = 1.0F / 60.0F;
		} else {
			deltaSeconds = (now - lastFrameNanos) / 1_000_000_000.0F;
			// Capping the step at 0.05 seconds keeps a stall or paused frame from making the
			// animation jump.
			deltaSeconds = Mth.m_14036_(deltaSeconds, 0.0F, 0.05F);
		}
		lastFrameNanos = now;

		if (seenThisFrame) {
			// At 60 fps each frame adds about 0.0167 / 0.24 ≈ 0.07, so the fade-in takes about 15
			// frames.
			visibility = Math.min(1.0F, visibility + deltaSeconds / ENTER_DURATION_SECONDS);
		} else {
			visibility = Math.max(0.0F, visibility - deltaSeconds / EXIT_DURATION_SECONDS);
		}

		if (visibility <= 0.0F) {
			// Clearing the data makes the following frames take the idle early return.
			hasWantedData = false;
			return;
		}

		float eased = smoothStep(visibility);
		// At visibility 0.5 smoothStep returns 0.5, so the bar is drawn 9 pixels above its target.
		int animatedY = Math.round(targetY - (1.0F - eased) * SLIDE_DISTANCE);

		renderWantedBar(event.getGuiGraphics(), targetX, animatedY, eased);
	}

	private static void renderWantedBar(GuiGraphics guiGraphics, int x, int y, float alpha) {
		Minecraft minecraft = Minecraft.m_91087_();

		int fillColor = wantedColor == BossEvent.BossBarColor.RED ? RED_FILL : BLUE_FILL;
		int highlightColor = wantedColor == BossEvent.BossBarColor.RED ? RED_HIGHLIGHT : BLUE_HIGHLIGHT;

		int titleWidth = minecraft.f_91062_.m_92895_(WANTED_TITLE);
		int titleX = x + (BAR_WIDTH - titleWidth) / 2;
		int titleY = y - 10;
		int titleColor = withAlpha(TITLE_COLOR, alpha);
		// The font renderer draws alpha below 4 as opaque, so the title is skipped at that level.
		if ((titleColor & 0xFC000000) != 0) {
			guiGraphics.m_280056_(minecraft.f_91062_, WANTED_TITLE, titleX, titleY, titleColor, true);
		}

		guiGraphics.m_280509_(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, withAlpha(BAR_BORDER, alpha * 0.95F));
		guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, withAlpha(BAR_BACKGROUND, alpha * 0.90F));

		int innerWidth = BAR_WIDTH - 2;
		// The fill spans the 180 inner pixels; progress 0.5 fills 90 of them.
		int filledWidth = Math.round(innerWidth * Mth.m_14036_(wantedProgress, 0.0F, 1.0F));
		if (filledWidth > 0) {
			guiGraphics.m_280509_(x + 1, y + 1, x + 1 + filledWidth, y + BAR_HEIGHT - 1, withAlpha(fillColor, alpha));
			guiGraphics.m_280509_(x + 1, y + 1, x + 1 + filledWidth, y + 2, withAlpha(highlightColor, alpha * 0.85F));
		}
	}

	private static float smoothStep(float value) {
		float t = Mth.m_14036_(value, 0.0F, 1.0F);
		return t * t * (3.0F - 2.0F * t);
	}

	private static int withAlpha(int rgb, float alpha) {
		// Example: alpha 0.5 gives 128, which is placed in the top byte as 0x80.
		int a = Mth.m_14045_(Math.round(alpha * 255.0F), 0, 255);
		return (a << 24) | (rgb & 0x00FFFFFF);
	}
}
