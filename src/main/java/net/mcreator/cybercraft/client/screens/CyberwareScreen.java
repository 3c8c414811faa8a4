/*
 * Draws a client-side cyberware menu: layered background textures with a drifting grid, a
 * reputation bar, a capacity bar, a scrollable grid of installed implants, a player model that
 * follows the mouse, and an animated information panel. m_7856_ picks the layout once, either
 * 512x320 or half that, and every position below is given in 512x320 design units and mapped
 * through getInterfaceScale, getInterfaceX and getInterfaceY. Mouse clicks set
 * capacityDescriptionSelected or selectedImplantSlot. m_86600_ reads that selection to step the
 * panel and text animation values and to play sounds, and m_88315_ blends those values with
 * partialTick before drawing. Player data is read on every call through the PLAYER_VARIABLES
 * capability, and the last panel text is cached so it can keep fading out after the selection is
 * cleared.
 */
package net.mcreator.cybercraft.client.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.mcreator.cybercraft.cyberware.CyberwareInventoryOrder;
import net.mcreator.cybercraft.cyberware.CyberwareProgression;
import net.mcreator.cybercraft.client.keyboard.CyberwareKeyMappings;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

/**
 * m_7856_ resets the scroll row, animation values, sound and cache flag, but
 * playerPreviewBackFacing, capacityDescriptionSelected, selectedImplantSlot, hoveredImplant and
 * the cached strings keep their values across that reset.
 */
public class CyberwareScreen extends Screen {
	private static final ResourceLocation CYBERWARE_BACKGROUND = new ResourceLocation("reaperdork", "textures/gui_hud/cyberware_background.png");

	private static final ResourceLocation CYBERWARE_GRID = new ResourceLocation("reaperdork", "textures/gui_hud/cyberware_grid.png");

	private static final ResourceLocation CYBERWARE_OVERLAY = new ResourceLocation("reaperdork", "textures/gui_hud/cyberware_overlay.png");

	private static final ResourceLocation CYBERWARE_LABELS = new ResourceLocation("reaperdork", "textures/gui_hud/cyberware_labels.png");

	private static final ResourceLocation CAPACITY_BAR_HIGHLIGHT = new ResourceLocation("reaperdork", "textures/gui_hud/capacity_bar_highlight.png");

	private static final ResourceLocation INFO_PANEL_TEXTURE = new ResourceLocation("reaperdork", "textures/gui_hud/info_panel.png");

	private static final ResourceLocation SANDEVISTAN_MENU_ICON = new ResourceLocation("reaperdork", "textures/gui_hud/sandevistan_icon_menu.png");

	/**
	 * Design frame for every texture coordinate in this class; the full-size menu is exactly this
	 * size, and the half-size menu divides every coordinate by 2.
	 */
	private static final int TEXTURE_WIDTH = 512;
	private static final int TEXTURE_HEIGHT = 320;

	/**
	 * The background and grid are drawn 10 units in from the left and right and 4 in from the top
	 * and bottom, so at full scale they cover 492 by 312.
	 */
	private static final int BACKGROUND_INSET_X = 10;
	private static final int BACKGROUND_INSET_Y = 4;

	/**
	 * The grid texture is 32 units wider and 30 taller than the 492x308 window that
	 * renderAnimatedGrid reads from it, which leaves room for the window to drift.
	 */
	private static final int GRID_TEXTURE_WIDTH = 524;
	private static final int GRID_TEXTURE_HEIGHT = 338;

	private static final int GRID_SOURCE_WIDTH = 492;
	private static final int GRID_SOURCE_HEIGHT = 308;

	private static final int GRID_SOURCE_OFFSET_X = 0;
	private static final int GRID_SOURCE_OFFSET_Y = 0;

	/**
	 * Amplitudes of the three sine terms in renderAnimatedGrid. Added to the parallax values they
	 * reach at most 8.85 across and 10.25 down, which stays inside the 16 and 15 units of slack on
	 * each side of the centred window.
	 */
	private static final float GRID_MOVE_X = 5.0F;
	private static final float GRID_MOVE_Y = 5.7F;

	private static final float GRID_SECONDARY_MOVE_X = 2.1F;
	private static final float GRID_SECONDARY_MOVE_Y = 2.5F;

	private static final float GRID_MICRO_MOVE_X = 0.45F;
	private static final float GRID_MICRO_MOVE_Y = 0.55F;

	private static final float GRID_MOUSE_PARALLAX_X = 1.3F;
	private static final float GRID_MOUSE_PARALLAX_Y = 1.5F;

	/**
	 * The click rectangle starting at PLAYER_PREVIEW_CLICK_X also bounds the drawing of the
	 * preview in renderPlayerPreview, so moving one moves both.
	 */
	private static final int PLAYER_CENTER_X = 91;
	private static final int PLAYER_BOTTOM_Y = 278;
	private static final int PLAYER_RENDER_SCALE = 100;
	private static final int PLAYER_PREVIEW_CLICK_X = 18;
	private static final int PLAYER_PREVIEW_CLICK_Y = 53;
	private static final int PLAYER_PREVIEW_CLICK_WIDTH = 146;
	private static final int PLAYER_PREVIEW_CLICK_HEIGHT = 232;

	private static final float PLAYER_NAME_SCALE = 1.5F;

	/**
	 * The bar grows to the right from REPUTATION_BAR_X by a share of its 135-unit width.
	 */
	private static final int REPUTATION_BAR_X = 211;
	private static final int REPUTATION_BAR_Y = 99;
	private static final int REPUTATION_BAR_WIDTH = 135;
	private static final int REPUTATION_BAR_HEIGHT = 24;
	private static final int REPUTATION_BAR_COLOR = 0xFF145A2A;

	private static final int CAPACITY_BAR_X = 183;
	private static final int CAPACITY_BAR_Y = 56;
	private static final int CAPACITY_BAR_WIDTH = 14;
	private static final int CAPACITY_BAR_HEIGHT = 219;
	private static final int CAPACITY_BAR_COLOR = 0xFF00E63D;

	/**
	 * Capacity limit runs linearly from 20 at reputation level 0 up to 200 at level 100, as
	 * computed in getMaximumCyberwareCapacity.
	 */
	private static final int MINIMUM_CAPACITY = 20;
	private static final int MAXIMUM_CAPACITY = 200;
	private static final int IMPLANT_GRID_X = 210;
	private static final int IMPLANT_GRID_Y = 151;
	private static final int IMPLANT_ICON_SIZE = 32;
	/**
	 * Icons are 32 units with 2 units of gap across and 4 down, so three rows span 36 + 36 + 32 =
	 * 104, which equals IMPLANT_VIEW_HEIGHT.
	 */
	private static final int IMPLANT_COLUMN_STEP = 34;
	private static final int IMPLANT_ROW_STEP = 36;
	private static final int IMPLANT_COLUMNS = 4;
	private static final int IMPLANT_VISIBLE_ROWS = 3;
	/**
	 * Four columns of 34 give 136 units, slightly more than the 3 * 34 + 32 = 134 that the icons
	 * cover.
	 */
	private static final int IMPLANT_VIEW_WIDTH = IMPLANT_COLUMN_STEP * IMPLANT_COLUMNS;
	private static final int IMPLANT_VIEW_HEIGHT = 104;
	private static final int IMPLANT_SCROLLBAR_X = 348;
	private static final int IMPLANT_SCROLLBAR_WIDTH = 2;
	private static final int IMPLANT_SCROLLBAR_TRACK_COLOR = 0xFF14323A;
	private static final int IMPLANT_SCROLLBAR_COLOR = 0xFF00E6E6;
	private static final int IMPLANT_SELECTION_COLOR = 0xFF00FFFF;

	/**
	 * The text column spans 370 to 486, and DESCRIPTION_CENTER_X works out to 428; the title,
	 * separator and bottom text are centred on it.
	 */
	private static final int DESCRIPTION_X = 370;
	private static final int DESCRIPTION_NAME_Y = 67;
	private static final int DESCRIPTION_SEPARATOR_Y = 88;
	private static final int DESCRIPTION_TEXT_Y = 123;
	private static final int DESCRIPTION_CAPACITY_Y = 267;
	private static final int DESCRIPTION_WIDTH = 116;
	private static final int DESCRIPTION_CENTER_X = DESCRIPTION_X + (DESCRIPTION_WIDTH / 2);

	private static final float DESCRIPTION_NAME_SCALE = 1.6F;
	private static final float DESCRIPTION_TEXT_SCALE = 1.25F;

	private static final int DESCRIPTION_LINE_HEIGHT = 11;

	private static final String CORNER_TEXT_BOTTOM_LEFT = "//Ripperdork:_is_installed_ggez";

	private static final String CORNER_TEXT_TOP_RIGHT = "//data_info:";

	private static final int CORNER_TEXT_COLOR = 0xFF00E6FF;

	private static final float CORNER_TEXT_SCALE = 1.0F;

	private static final int INFO_PANEL_X = 359;
	private static final int INFO_PANEL_Y = 54;
	private static final int INFO_PANEL_WIDTH = 137;
	private static final int INFO_PANEL_HEIGHT = 234;

	/**
	 * Step sizes are applied once per m_86600_ call. The panel needs 6 calls to open from 0 and 5
	 * to close from 1, while the text takes about 17 calls to type in and 3 to fade out.
	 */
	private static final float INFO_PANEL_OPEN_SLIDE_DISTANCE = 30.0F;
	private static final float INFO_PANEL_OPEN_STEP = 0.18F;
	private static final float INFO_PANEL_CLOSE_SLIDE_DISTANCE = 38.0F;
	private static final float INFO_PANEL_CLOSE_STEP = 0.24F;
	private static final float INFO_TEXT_START_PANEL_PROGRESS = 0.55F;
	private static final float INFO_TEXT_OPEN_STEP = 0.06F;
	private static final float INFO_TEXT_CLOSE_STEP = 0.34F;
	private static final float INFO_TEXT_OPEN_SLIDE_DISTANCE = 7.0F;
	private static final float INFO_TEXT_CLOSE_SLIDE_DISTANCE = 12.0F;

	/**
	 * Pool of placeholder characters; buildDecryptText picks from it by an index taken modulo its
	 * length.
	 */
	private static final String INFO_DECRYPT_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789#$%&?/<>:";

	/**
	 * Either 512x320 or 256x160, chosen by m_7856_ from the available size.
	 */
	private int menuWidth;
	private int menuHeight;

	private int leftPos;
	private int topPos;

	/**
	 * Index of the first visible implant row. renderInstalledImplants clamps it on every frame,
	 * and the click handler reads that clamped value.
	 */
	private int implantScrollRow;
	private boolean playerPreviewBackFacing;
	private boolean capacityDescriptionSelected;

	/**
	 * The current and previous values stay in 0..1 and are changed only in m_86600_. m_88315_
	 * blends them into infoPanelRenderProgress, and all the drawing code reads that blended value.
	 */
	private float infoPanelAnimation;
	private float infoPanelAnimationOld;
	private float infoPanelRenderProgress;

	private float infoTextAnimation;
	private float infoTextAnimationOld;
	private float infoTextRenderProgress;
	/**
	 * Keeps m_86600_ from restarting the typing sound on every call. Only playInfoTypingSound sets
	 * it, m_7856_ and restartInfoTextAnimation clear it, and closing the panel does not reset it.
	 */
	private boolean infoTypingSoundPlayed;
	private SimpleSoundInstance infoTypingSoundInstance;
	/**
	 * Value of shouldShowInfoPanel from the previous m_86600_ call, used to detect the moment the
	 * panel switches from open to closed.
	 */
	private boolean infoPanelWasOpen;
	/**
	 * Copies of the last arguments given to renderInformationPanel, so renderCyberware can keep
	 * drawing them while the closing text animation runs.
	 */
	private boolean cachedInfoValid;
	private String cachedInfoName = "";
	private String cachedInfoDescription = "";
	private String cachedInfoBottomText = "";
	private int cachedInfoNameColor = 0xFFFFFFFF;
	private float cachedInfoTextScale = DESCRIPTION_TEXT_SCALE;
	private int cachedInfoLineHeight = DESCRIPTION_LINE_HEIGHT;

	/**
	 * Cleared at the start of every render and set by renderInstalledImplants when the mouse is
	 * over an icon; renderImplantTooltip reads it later in the same frame.
	 */
	private ItemStack hoveredImplant = ItemStack.f_41583_;
	/**
	 * Storage slot in InstalledCyberware, not a position in the grid; -1 means no implant is
	 * selected.
	 */
	private int selectedImplantSlot = -1;

	public CyberwareScreen() {
		super(Component.m_237115_("screen.reaperdork.cyberware"));
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();

		// The full size needs 16 spare pixels in each direction, at least 8 on each side. For
		// example, an 854x480 area gets 512x320, and a 520x400 area falls back to 256x160.
		if (this.f_96543_ >= 528 && this.f_96544_ >= 336) {
			this.menuWidth = TEXTURE_WIDTH;
			this.menuHeight = TEXTURE_HEIGHT;
		} else {
			this.menuWidth = TEXTURE_WIDTH / 2;
			this.menuHeight = TEXTURE_HEIGHT / 2;
		}

		// Centres the menu. With 854x480 and the full size, leftPos = (854 - 512) / 2 = 171 and
		// topPos = (480 - 320) / 2 = 80.
		this.leftPos = (this.f_96543_ - this.menuWidth) / 2;
		this.topPos = (this.f_96544_ - this.menuHeight) / 2;

		this.implantScrollRow = 0;
		this.infoPanelAnimation = 0.0F;
		this.infoPanelAnimationOld = 0.0F;
		this.infoPanelRenderProgress = 0.0F;
		this.infoTextAnimation = 0.0F;
		this.infoTextAnimationOld = 0.0F;
		this.infoTextRenderProgress = 0.0F;
		this.infoTypingSoundPlayed = false;
		this.infoTypingSoundInstance = null;
		this.infoPanelWasOpen = false;
		this.cachedInfoValid = false;
	}

	@Override
	public void m_86600_() {
		super.m_86600_();

		// Both old values are saved before stepping, so m_88315_ can blend smoothly between the
		// previous and the new value.
		this.infoPanelAnimationOld = this.infoPanelAnimation;
		this.infoTextAnimationOld = this.infoTextAnimation;

		boolean shouldBeOpen = this.shouldShowInfoPanel();

		// The close sound plays once, on the call where the selection has just gone away, and any
		// typing sound still running is cut off first.
		if (!shouldBeOpen && this.infoPanelWasOpen) {
			this.stopInfoTypingSound();
			this.playInfoPanelCloseSound();
		}

		this.infoPanelWasOpen = shouldBeOpen;

		if (shouldBeOpen) {
			// Starting from 0, the panel value goes 0.18, 0.36, 0.54, 0.72, so the text only
			// starts moving on the fourth call, when it first passes 0.55.
			this.infoPanelAnimation = Math.min(1.0F, this.infoPanelAnimation + INFO_PANEL_OPEN_STEP);

			// Text starts typing only once the panel has slid in far enough
			if (this.infoPanelAnimation >= INFO_TEXT_START_PANEL_PROGRESS) {
				// The typing sound starts only once per text animation, and only while the text is
				// not yet complete.
				if (!this.infoTypingSoundPlayed && this.infoTextAnimation < 1.0F) {
					this.playInfoTypingSound();
				}

				this.infoTextAnimation = Math.min(1.0F, this.infoTextAnimation + INFO_TEXT_OPEN_STEP);
			}
		} else {
			// Starting from 1, the text value goes 0.66, 0.32, 0. On that third call the panel
			// starts shrinking too, then goes 0.76, 0.52, 0.28, 0.04, 0.
			this.infoTextAnimation = Math.max(0.0F, this.infoTextAnimation - INFO_TEXT_CLOSE_STEP);

			// The panel only starts closing after the text has faded out
			if (this.infoTextAnimation <= 0.001F) {
				this.infoPanelAnimation = Math.max(0.0F, this.infoPanelAnimation - INFO_PANEL_CLOSE_STEP);
			}
		}
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		// Blends the previous and current animation values by partialTick. The blended values are
		// used by renderInfoPanel, renderInformationPanel and renderCyberware further down this
		// frame.
		this.infoPanelRenderProgress = Mth.m_14179_(partialTick, this.infoPanelAnimationOld, this.infoPanelAnimation);
		this.infoTextRenderProgress = Mth.m_14179_(partialTick, this.infoTextAnimationOld, this.infoTextAnimation);

		this.m_280273_(guiGraphics);

		this.renderCyberwareMenuLayers(guiGraphics, partialTick, mouseX, mouseY);
		this.renderInfoPanel(guiGraphics);

		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;

		// Cleared before renderCyberware, so a tooltip only shows for an icon the mouse is over
		// during this frame.
		this.hoveredImplant = ItemStack.f_41583_;

		// Without a local player, only the textures and the info panel frame are drawn.
		if (player != null) {
			this.renderReputation(guiGraphics, player);
			this.renderCyberware(guiGraphics, player, mouseX, mouseY);
			this.renderPlayerPreview(guiGraphics, player, mouseX, mouseY);
			this.renderPlayerName(guiGraphics, player);
			this.renderCornerTexts(guiGraphics);
		}

		// The tooltips are drawn after the superclass render so they end up on top of everything
		// else drawn this frame.
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

		if (player != null) {
			this.renderCapacityTooltip(guiGraphics, player, mouseX, mouseY);
			this.renderImplantTooltip(guiGraphics, mouseX, mouseY);
		}
	}

	private void renderCyberwareMenuLayers(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		// Drawn back to front: the inset background, then the moving grid, then the full-menu
		// overlay and label textures over both.
		this.renderInsetBackground(guiGraphics);
		this.renderAnimatedGrid(guiGraphics, partialTick, mouseX, mouseY);
		this.renderFullMenuTexture(guiGraphics, CYBERWARE_OVERLAY);
		this.renderFullMenuTexture(guiGraphics, CYBERWARE_LABELS);
	}

	private void renderInsetBackground(GuiGraphics guiGraphics) {
		float scale = this.getInterfaceScale();

		int drawX = this.getInterfaceX(BACKGROUND_INSET_X);
		int drawY = this.getInterfaceY(BACKGROUND_INSET_Y);

		// At full scale this draws 492 x 312 starting at design point (10, 4); at half scale it
		// draws 246 x 156.
		int drawWidth = Math.round((TEXTURE_WIDTH - BACKGROUND_INSET_X * 2) * scale);
		int drawHeight = Math.round((TEXTURE_HEIGHT - BACKGROUND_INSET_Y * 2) * scale);

		guiGraphics.m_280411_(CYBERWARE_BACKGROUND, drawX, drawY, drawWidth, drawHeight, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
	}

	private void renderFullMenuTexture(GuiGraphics guiGraphics, ResourceLocation texture) {
		guiGraphics.m_280411_(texture, this.leftPos, this.topPos, this.menuWidth, this.menuHeight, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
	}

	// Scrolls a window over the larger grid texture using layered sine waves plus a slight mouse parallax
	private void renderAnimatedGrid(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
		Minecraft minecraft = Minecraft.m_91087_();

		// Uses the value of m_46467_ plus partialTick as the phase, so the drift is smooth between
		// calls. When minecraft.f_91073_ is null the time stays 0 and only the mouse parallax
		// moves the grid.
		double time = minecraft.f_91073_ != null ? minecraft.f_91073_.m_46467_() + partialTick : 0.0D;

		float xOffsetDesign = (float) Math.sin(time * 0.055D) * GRID_MOVE_X + (float) Math.sin(time * 0.017D + 1.1D) * GRID_SECONDARY_MOVE_X + (float) Math.sin(time * 0.12D + 0.3D) * GRID_MICRO_MOVE_X;

		float yOffsetDesign = (float) Math.sin(time * 0.042D + 2.0D) * GRID_MOVE_Y + (float) Math.cos(time * 0.015D) * GRID_SECONDARY_MOVE_Y + (float) Math.sin(time * 0.1D + 0.9D) * GRID_MICRO_MOVE_Y;

		float menuCenterX = this.leftPos + this.menuWidth * 0.5F;
		float menuCenterY = this.topPos + this.menuHeight * 0.5F;

		// Mouse offset from the menu centre as a fraction of the half-size. With the mouse at the
		// right edge of the menu this is 1, which adds 1.3 units of sideways shift.
		float normalizedMouseX = Mth.m_14036_((mouseX - menuCenterX) / Math.max(1.0F, this.menuWidth * 0.5F), -1.0F, 1.0F);
		float normalizedMouseY = Mth.m_14036_((mouseY - menuCenterY) / Math.max(1.0F, this.menuHeight * 0.5F), -1.0F, 1.0F);

		xOffsetDesign += normalizedMouseX * GRID_MOUSE_PARALLAX_X;
		yOffsetDesign += normalizedMouseY * GRID_MOUSE_PARALLAX_Y;

		// Rest position of the window: (524 - 492) / 2 = 16 and (338 - 308) / 2 = 15.
		float centeredSourceX = (GRID_TEXTURE_WIDTH - GRID_SOURCE_WIDTH) / 2.0F;
		float centeredSourceY = (GRID_TEXTURE_HEIGHT - GRID_SOURCE_HEIGHT) / 2.0F;

		// Bounded to 0..32 across and 0..30 down so the window never reads past the texture; with
		// the current amplitudes those bounds are not reached.
		float sourceX = Mth.m_14036_(centeredSourceX + GRID_SOURCE_OFFSET_X + xOffsetDesign, 0.0F, GRID_TEXTURE_WIDTH - GRID_SOURCE_WIDTH);

		float sourceY = Mth.m_14036_(centeredSourceY + GRID_SOURCE_OFFSET_Y + yOffsetDesign, 0.0F, GRID_TEXTURE_HEIGHT - GRID_SOURCE_HEIGHT);

		float scale = this.getInterfaceScale();

		int drawX = this.getInterfaceX(BACKGROUND_INSET_X);
		int drawY = this.getInterfaceY(BACKGROUND_INSET_Y);

		int drawWidth = Math.round(GRID_SOURCE_WIDTH * scale);
		// The 308-unit-high source window is drawn 312 units high, the same height as the inset
		// background.
		int drawHeight = Math.round((TEXTURE_HEIGHT - BACKGROUND_INSET_Y * 2) * scale);

		guiGraphics.m_280411_(CYBERWARE_GRID, drawX, drawY, drawWidth, drawHeight, sourceX, sourceY, GRID_SOURCE_WIDTH, GRID_SOURCE_HEIGHT, GRID_TEXTURE_WIDTH, GRID_TEXTURE_HEIGHT);
	}

	private boolean shouldShowInfoPanel() {
		// The only test of whether the panel should be opening or open; m_86600_, renderInfoPanel,
		// renderCyberware and renderInformationPanel all branch on it.
		return this.capacityDescriptionSelected || this.selectedImplantSlot >= 0;
	}

	private static float easeOutCubic(float progress) {
		// Returns 1 - (1 - p)^3; for example, 0.5 gives 1 - 0.125 = 0.875, fast at first and then
		// settling.
		float p = Mth.m_14036_(progress, 0.0F, 1.0F);
		float inverse = 1.0F - p;

		return 1.0F - inverse * inverse * inverse;
	}

	private static float easeInCubic(float progress) {
		// Returns p^3; for example, 0.5 gives 0.125, slow at first and then speeding up.
		float p = Mth.m_14036_(progress, 0.0F, 1.0F);

		return p * p * p;
	}

	private static float easeInQuad(float progress) {
		// Returns p^2; for example, 0.5 gives 0.25.
		float p = Mth.m_14036_(progress, 0.0F, 1.0F);

		return p * p;
	}

	/**
	 * Overshoots 1 before settling. With p = 0.5, shifted is -0.5 and the result is 1 - 2.70158 *
	 * 0.125 + 1.70158 * 0.25, about 1.088.
	 */
	private static float easeOutBack(float progress) {
		float p = Mth.m_14036_(progress, 0.0F, 1.0F);

		float c1 = 1.70158F;
		float c3 = c1 + 1.0F;

		float shifted = p - 1.0F;

		return 1.0F + c3 * shifted * shifted * shifted + c1 * shifted * shifted;
	}

	private static float remapProgress(float progress, float start, float end) {
		// When the range is empty or reversed, the result becomes a step: 1 once progress reaches
		// end, otherwise 0.
		if (end <= start) {
			return progress >= end ? 1.0F : 0.0F;
		}

		// Maps start..end onto 0..1. For example, progress 0.54 with range 0.18..0.90 gives 0.36 /
		// 0.72 = 0.5.
		return Mth.m_14036_((progress - start) / (end - start), 0.0F, 1.0F);
	}

	private void renderInfoPanel(GuiGraphics guiGraphics) {
		float rawProgress = Mth.m_14036_(this.infoPanelRenderProgress, 0.0F, 1.0F);

		// Below 0.001 the panel is fully closed and nothing is drawn.
		if (rawProgress <= 0.001F) {
			return;
		}

		boolean openingOrOpen = this.shouldShowInfoPanel();

		float alpha;
		float horizontalScale;
		float slideDesign;

		if (openingOrOpen) {
			// While opening, the overshoot makes the panel move slightly past its rest position
			// and wider than full size. At raw 0.5, back is about 1.088, so slideDesign is about
			// -2.6 units and horizontalScale about 1.009.
			float back = easeOutBack(rawProgress);
			float positionProgress = back;

			alpha = easeOutCubic(rawProgress);
			horizontalScale = 0.90F + 0.10F * back;
			slideDesign = (1.0F - positionProgress) * INFO_PANEL_OPEN_SLIDE_DISTANCE;

		} else {
			// Closing runs in reverse. At raw 0.5 the panel has slid 0.125 * 38 = 4.75 units
			// right, with alpha 0.75 and width scale 0.97.
			float closeProgress = 1.0F - rawProgress;
			float acceleratedClose = easeInCubic(closeProgress);

			alpha = 1.0F - easeInQuad(closeProgress);
			horizontalScale = 1.0F - 0.12F * easeInQuad(closeProgress);
			slideDesign = acceleratedClose * INFO_PANEL_CLOSE_SLIDE_DISTANCE;
		}

		float interfaceScale = this.getInterfaceScale();

		// Both sizes are kept at least 1 pixel, so a very small scale still draws something.
		int baseWidth = Math.max(1, Math.round(INFO_PANEL_WIDTH * interfaceScale));
		int drawWidth = Math.max(1, Math.round(baseWidth * horizontalScale));
		int drawHeight = Math.max(1, Math.round(INFO_PANEL_HEIGHT * interfaceScale));

		int slidePixels = Math.round(slideDesign * interfaceScale);

		// Keep the right edge anchored while the panel is horizontally squeezed
		int drawX = this.getInterfaceX(INFO_PANEL_X) + slidePixels + (baseWidth - drawWidth);
		int drawY = this.getInterfaceY(INFO_PANEL_Y);

		// The alpha tint only affects this draw call; the next colour call puts the tint back to
		// opaque white so later layers are not faded.
		guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, Mth.m_14036_(alpha, 0.0F, 1.0F));

		guiGraphics.m_280411_(INFO_PANEL_TEXTURE, drawX, drawY, drawWidth, drawHeight, 0.0F, 0.0F, INFO_PANEL_WIDTH, INFO_PANEL_HEIGHT, INFO_PANEL_WIDTH, INFO_PANEL_HEIGHT);

		guiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
	}

	private void restartInfoTextAnimation() {
		// Resets the previous text value as well as the current one, so the next frame does not
		// blend from the old text. The panel value is left alone, so an open panel stays open
		// while the new text types in.
		this.stopInfoTypingSound();
		this.infoTypingSoundPlayed = false;
		this.infoTextAnimation = 0.0F;
		this.infoTextAnimationOld = 0.0F;
		this.infoTextRenderProgress = 0.0F;
	}

	private void playInfoTypingSound() {
		// Any earlier instance is stopped first, so at most one typing sound is held and can be
		// stopped later.
		this.stopInfoTypingSound();
		this.infoTypingSoundInstance = SimpleSoundInstance.m_119752_(CybercraftModSounds.DIGITAL_TYPING.get(), 1.0F);
		Minecraft.m_91087_().m_91106_().m_120367_(this.infoTypingSoundInstance);
		this.infoTypingSoundPlayed = true;
	}

	private void stopInfoTypingSound() {
		// The field is cleared after stopping, so calling this twice is harmless.
		if (this.infoTypingSoundInstance == null) {
			return;
		}

		Minecraft.m_91087_().m_91106_().m_120399_(this.infoTypingSoundInstance);
		this.infoTypingSoundInstance = null;
	}

	private void playInfoPanelCloseSound() {
		// This sound instance is not stored, so nothing in this class can stop it once it starts.
		Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_119752_(CybercraftModSounds.INFO_PANEL_CLOSED.get(), 1.0F));
	}

	@Override
	public void m_7861_() {
		// Stops the typing sound before the superclass method runs, so it does not keep playing
		// after this method returns.
		this.stopInfoTypingSound();
		super.m_7861_();
	}

	// Reveals the text left to right, showing scrambled characters until each position resolves
	private String buildDecryptText(String target, float progress) {
		float p = Mth.m_14036_(progress, 0.0F, 1.0F);

		if (target.isEmpty() || p <= 0.0F) {
			return "";
		}

		// Up to about 61% progress the number of visible characters grows 1.65 times faster than
		// the number of resolved ones. For a 10-character title at p = 0.3, visible = ceil(4.95) =
		// 5 and resolved = floor(10 * 0.146) = 1, so one real character is followed by four
		// scrambled ones.
		int visibleCharacters = Math.min(target.length(), Math.max(1, (int) Math.ceil(target.length() * Math.min(1.0F, p * 1.65F))));

		int resolvedCharacters = Math.min(visibleCharacters, (int) Math.floor(target.length() * remapProgress(p, 0.18F, 1.0F)));

		// The scramble depends on the value of m_46467_, so placeholders only change when that
		// value changes; with no f_91073_ they stay fixed.
		long time = Minecraft.m_91087_().f_91073_ != null ? Minecraft.m_91087_().f_91073_.m_46467_() : 0L;

		StringBuilder result = new StringBuilder();

		for (int index = 0; index < visibleCharacters; index++) {
			char original = target.charAt(index);

			// Whitespace is always copied as is, so word gaps show up before the words themselves
			// resolve.
			if (Character.isWhitespace(original)) {
				result.append(original);
			} else if (index < resolvedCharacters) {
				result.append(original);
			} else {
				// The multiplier 7 makes neighbouring positions show different placeholder
				// characters at the same moment.
				int scrambleIndex = Math.floorMod(index * 7 + (int) (time * 3L), INFO_DECRYPT_CHARACTERS.length());

				result.append(INFO_DECRYPT_CHARACTERS.charAt(scrambleIndex));
			}
		}

		return result.toString();
	}

	private static String revealTextCharacters(String target, float progress) {
		float p = Mth.m_14036_(progress, 0.0F, 1.0F);

		if (target.isEmpty() || p <= 0.0F) {
			return "";
		}

		// A plain prefix cut: a 20-character text at p = 0.5 shows 10 characters, and any p above
		// 0 shows at least 1.
		int visibleCharacters = Math.min(target.length(), Math.max(1, (int) Math.ceil(target.length() * p)));

		return target.substring(0, visibleCharacters);
	}

	private void renderReputation(GuiGraphics guiGraphics, LocalPlayer player) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			float progress = CyberwareProgression.getReputationProgress(vars);

			// For example, progress 0.4 fills round(135 * 0.4) = 54 units from the left edge. An
			// empty bar draws no rectangle, but the text is still drawn.
			int filledWidth = Math.round(REPUTATION_BAR_WIDTH * progress);

			if (filledWidth > 0) {
				guiGraphics.m_280509_(this.getInterfaceX(REPUTATION_BAR_X), this.getInterfaceY(REPUTATION_BAR_Y), this.getInterfaceX(REPUTATION_BAR_X + filledWidth), this.getInterfaceY(REPUTATION_BAR_Y + REPUTATION_BAR_HEIGHT), REPUTATION_BAR_COLOR);
			}

			this.renderReputationText(guiGraphics, vars);
		});
	}

	private void renderCyberware(GuiGraphics guiGraphics, LocalPlayer player, int mouseX, int mouseY) {
		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			int maximumCapacity = getMaximumCyberwareCapacity(vars.ReputationLevel);

			// For example, 55 used out of a maximum of 110 gives 0.5. The ratio is kept within
			// 0..1, so using more than the maximum still fills only the full bar.
			float capacityProgress = maximumCapacity <= 0 ? 0.0F : (float) vars.CyberwareCapacityUsed / (float) maximumCapacity;

			capacityProgress = Math.max(0.0F, Math.min(1.0F, capacityProgress));

			// round(219 * 0.5) = round(109.5) = 110, so the fill runs from 56 + 219 - 110 = 165
			// down to 275.
			int filledHeight = Math.round(CAPACITY_BAR_HEIGHT * capacityProgress);

			if (filledHeight > 0) {
				// The bar fills from the bottom up
				int fillTop = CAPACITY_BAR_Y + CAPACITY_BAR_HEIGHT - filledHeight;

				guiGraphics.m_280509_(this.getInterfaceX(CAPACITY_BAR_X), this.getInterfaceY(fillTop), this.getInterfaceX(CAPACITY_BAR_X + CAPACITY_BAR_WIDTH), this.getInterfaceY(CAPACITY_BAR_Y + CAPACITY_BAR_HEIGHT), CAPACITY_BAR_COLOR);
			}

			this.renderCapacityBarHighlight(guiGraphics);

			this.renderInstalledImplants(guiGraphics, vars, mouseX, mouseY);

			// Exactly one description is drawn while open. Either call passes through
			// renderInformationPanel, which refreshes the cache used below.
			if (this.capacityDescriptionSelected) {
				this.renderCapacityDescription(guiGraphics, vars);
			} else {
				this.renderSelectedImplantDescription(guiGraphics, vars);
			}

			// Keep drawing the last shown information while its closing animation plays
			if (!this.shouldShowInfoPanel() && this.cachedInfoValid && this.infoTextRenderProgress > 0.001F) {
				this.renderInformationPanel(guiGraphics, this.cachedInfoName, this.cachedInfoDescription, this.cachedInfoBottomText, this.cachedInfoNameColor, this.cachedInfoTextScale, this.cachedInfoLineHeight);
			}
		});
	}

	private void renderCapacityBarHighlight(GuiGraphics guiGraphics) {
		// The highlight texture covers the whole menu frame and appears only while the capacity
		// description is selected.
		if (!this.capacityDescriptionSelected) {
			return;
		}
		guiGraphics.m_280411_(CAPACITY_BAR_HIGHLIGHT, this.leftPos, this.topPos, this.menuWidth, this.menuHeight, 0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
	}

	private void renderCapacityTooltip(GuiGraphics guiGraphics, LocalPlayer player, int mouseX, int mouseY) {
		// Only the position is checked; the tooltip does not depend on any selection.
		if (!this.isMouseInsideTextureArea(mouseX, mouseY, CAPACITY_BAR_X, CAPACITY_BAR_Y, CAPACITY_BAR_WIDTH, CAPACITY_BAR_HEIGHT)) {
			return;
		}

		player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
			int maximumCapacity = getMaximumCyberwareCapacity(vars.ReputationLevel);

			guiGraphics.m_280557_(this.f_96547_, Component.m_237113_(vars.CyberwareCapacityUsed + " / " + maximumCapacity), mouseX, mouseY);
		});
	}

	private void renderInstalledImplants(GuiGraphics guiGraphics, CybercraftModVariables.PlayerVariables vars, int mouseX, int mouseY) {
		int installedCount = CyberwareInventoryOrder.getInstalledCount(vars);

		int totalRows = getImplantRowCount(installedCount);

		// For example, 13 implants give 4 rows, so the scroll row can go from 0 to 1; with 12 or
		// fewer there is nothing to scroll.
		int maximumScrollRow = Math.max(0, totalRows - IMPLANT_VISIBLE_ROWS);

		// Clamped here because the installed count can shrink between frames, which would
		// otherwise leave the view scrolled past the last row.
		this.implantScrollRow = Mth.m_14045_(this.implantScrollRow, 0, maximumScrollRow);

		int firstVisibleIndex = this.implantScrollRow * IMPLANT_COLUMNS;

		// At most 12 display indexes are visited, starting from the first visible row.
		int lastVisibleIndex = Math.min(installedCount, firstVisibleIndex + IMPLANT_COLUMNS * IMPLANT_VISIBLE_ROWS);

		// The bounding region reaches 2 units beyond the icons and ends at the scrollbar's x. The
		// m_280618_ call after the loop closes it before the scrollbar is drawn.
		guiGraphics.m_280588_(this.getInterfaceX(IMPLANT_GRID_X - 2), this.getInterfaceY(IMPLANT_GRID_Y - 2), this.getInterfaceX(IMPLANT_SCROLLBAR_X), this.getInterfaceY(IMPLANT_GRID_Y + IMPLANT_VIEW_HEIGHT + 2));

		for (int displayIndex = firstVisibleIndex; displayIndex < lastVisibleIndex; displayIndex++) {
			// Display order and storage order can differ, so each grid position is converted to
			// its InstalledCyberware slot. A negative slot counts as empty.
			int storageSlot = CyberwareInventoryOrder.getStorageSlotForDisplayIndex(vars, displayIndex);

			ItemStack stack = storageSlot < 0 ? ItemStack.f_41583_ : vars.InstalledCyberware.getStackInSlot(storageSlot);

			// Empty stacks are skipped but keep their grid cell, so later icons do not move up to
			// fill the gap.
			if (stack.m_41619_()) {
				continue;
			}

			int visibleIndex = displayIndex - firstVisibleIndex;
			int column = visibleIndex % IMPLANT_COLUMNS;
			int row = visibleIndex / IMPLANT_COLUMNS;

			int textureX = IMPLANT_GRID_X + column * IMPLANT_COLUMN_STEP;
			int textureY = IMPLANT_GRID_Y + row * IMPLANT_ROW_STEP;

			this.renderImplantIcon(guiGraphics, stack, textureX, textureY);

			// Compared by storage slot, so the selection frame follows the implant when scrolling
			// moves it to another cell.
			if (storageSlot == this.selectedImplantSlot) {
				this.renderImplantSelection(guiGraphics, textureX, textureY);
			}

			if (this.isMouseInsideTextureArea(mouseX, mouseY, textureX, textureY, IMPLANT_ICON_SIZE, IMPLANT_ICON_SIZE)) {
				this.hoveredImplant = stack;
			}
		}

		guiGraphics.m_280618_();

		this.renderImplantScrollbar(guiGraphics, totalRows, maximumScrollRow);
	}

	private void renderImplantIcon(GuiGraphics guiGraphics, ItemStack stack, int textureX, int textureY) {
		int iconX = this.getInterfaceX(textureX);
		int iconY = this.getInterfaceY(textureY);

		int iconSize = Math.max(1, Math.round(IMPLANT_ICON_SIZE * this.getInterfaceScale()));

		// SANDEVISTAN_IMPLANT uses its own 32x32 menu texture drawn at the slot size; every other
		// stack goes through the item renderer below.
		if (stack.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
			guiGraphics.m_280411_(SANDEVISTAN_MENU_ICON, iconX, iconY, iconSize, iconSize, 0.0F, 0.0F, 32, 32, 32, 32);

			return;
		}

		PoseStack poseStack = guiGraphics.m_280168_();

		poseStack.m_85836_();

		// The z offset of 250 lifts the item model above the flat layers drawn earlier.
		poseStack.m_252880_(iconX, iconY, 250.0F);

		// Items render at 16px, so double them to fill the 32px slot
		float itemScale = this.getInterfaceScale() * 2.0F;

		poseStack.m_85841_(itemScale, itemScale, 1.0F);

		guiGraphics.m_280480_(stack, 0, 0);

		poseStack.m_85849_();
	}

	private void renderImplantScrollbar(GuiGraphics guiGraphics, int totalRows, int maximumScrollRow) {
		// With three rows or fewer the scrollbar is not drawn at all.
		if (maximumScrollRow <= 0) {
			return;
		}

		int trackLeft = this.getInterfaceX(IMPLANT_SCROLLBAR_X);
		int trackTop = this.getInterfaceY(IMPLANT_GRID_Y);
		int trackRight = this.getInterfaceX(IMPLANT_SCROLLBAR_X + IMPLANT_SCROLLBAR_WIDTH);
		int trackBottom = this.getInterfaceY(IMPLANT_GRID_Y + IMPLANT_VIEW_HEIGHT);

		guiGraphics.m_280509_(trackLeft, trackTop, trackRight, trackBottom, IMPLANT_SCROLLBAR_TRACK_COLOR);

		// The thumb's share of the track matches the visible share of rows, with a minimum of 8.
		// With 5 rows the thumb is round(104 * 0.6) = 62 tall, it can travel 42, and scroll row 1
		// of 2 puts it 21 units down.
		int thumbHeight = Math.max(8, Math.round(IMPLANT_VIEW_HEIGHT * (IMPLANT_VISIBLE_ROWS / (float) totalRows)));

		int thumbTravel = IMPLANT_VIEW_HEIGHT - thumbHeight;
		int thumbOffset = Math.round(thumbTravel * (this.implantScrollRow / (float) maximumScrollRow));

		guiGraphics.m_280509_(this.getInterfaceX(IMPLANT_SCROLLBAR_X), this.getInterfaceY(IMPLANT_GRID_Y + thumbOffset), this.getInterfaceX(IMPLANT_SCROLLBAR_X + IMPLANT_SCROLLBAR_WIDTH), this.getInterfaceY(IMPLANT_GRID_Y + thumbOffset + thumbHeight), IMPLANT_SCROLLBAR_COLOR);
	}

	private void renderImplantSelection(GuiGraphics guiGraphics, int textureX, int textureY) {
		// Both sizes are 2 pixels at full scale and 1 at half scale, so the frame always sits
		// outside the 32-unit icon.
		int borderOffset = Math.max(1, Math.round(2.0F * this.getInterfaceScale()));
		int thickness = Math.max(1, Math.round(2.0F * this.getInterfaceScale()));

		int left = this.getInterfaceX(textureX) - borderOffset;
		int top = this.getInterfaceY(textureY) - borderOffset;
		int right = this.getInterfaceX(textureX + IMPLANT_ICON_SIZE) + borderOffset;
		int bottom = this.getInterfaceY(textureY + IMPLANT_ICON_SIZE) + borderOffset;

		// Four filled strips form the frame: top, bottom, left and right, each one thickness wide.
		guiGraphics.m_280509_(left, top, right, top + thickness, IMPLANT_SELECTION_COLOR);

		guiGraphics.m_280509_(left, bottom - thickness, right, bottom, IMPLANT_SELECTION_COLOR);

		guiGraphics.m_280509_(left, top, left + thickness, bottom, IMPLANT_SELECTION_COLOR);

		guiGraphics.m_280509_(right - thickness, top, right, bottom, IMPLANT_SELECTION_COLOR);
	}

	private void renderCapacityDescription(GuiGraphics guiGraphics, CybercraftModVariables.PlayerVariables vars) {
		int maximumCapacity = getMaximumCyberwareCapacity(vars.ReputationLevel);

		// Uses text scale 1.0 and line height 10 instead of the defaults, so more wrapped lines
		// fit above the bottom text.
		this.renderInformationPanel(guiGraphics, "CAPACITY BAR", "Bar which determines the amount of\n" + "cybernetic implants that your body\n" + "can handle without losing its nervous\n" + "system on the way to the \"Big League\".\n\n" + "Don't try to jump higher than your\n" + "head, kid.", "Capacity: " + vars.CyberwareCapacityUsed + " / " + maximumCapacity, CAPACITY_BAR_COLOR, 1.0F, 10);
	}

	private void renderSelectedImplantDescription(GuiGraphics guiGraphics, CybercraftModVariables.PlayerVariables vars) {
		// A slot outside the current inventory size draws nothing, and the selection is left as it
		// is.
		if (this.selectedImplantSlot < 0 || this.selectedImplantSlot >= vars.InstalledCyberware.getSlots()) {
			return;
		}

		ItemStack selectedStack = vars.InstalledCyberware.getStackInSlot(this.selectedImplantSlot);

		if (selectedStack.m_41619_()) {
			// If the selected slot has become empty, the selection is cleared. m_86600_ then sees
			// the panel as closed and starts the closing animation.
			this.selectedImplantSlot = -1;
			return;
		}

		String implantName;
		String implantDescription;
		int implantCapacity;
		int implantNameColor;

		if (selectedStack.m_150930_(CybercraftModItems.SANDEVISTAN_IMPLANT.get())) {
			implantName = "SANDEVISTAN";

			implantDescription = "Military-grade reflex implant. Slows time around the user to 90% while preserving their movement and reactions.\n\n" + "Activation key is G\n" + "(Shift variation)";

			implantCapacity = 10;
			implantNameColor = 0xFF38FF70;
		} else if (selectedStack.m_150930_(CybercraftModItems.ARMOR_IMPLANT.get())) {
			implantName = "ARMOR";

			implantDescription = "Protective layer reinforcement. Grants +3 armor while installed.";

			implantCapacity = 10;
			implantNameColor = 0xFFD8E1E8;
		} else {
			// Any other item uses its display name and a capacity of 0.
			implantName = selectedStack.m_41786_().getString();

			implantDescription = "Installed cyberware implant.";

			implantCapacity = 0;
			implantNameColor = 0xFFFFFFFF;
		}

		this.renderInformationPanel(guiGraphics, implantName, implantDescription, "Capacity: " + implantCapacity, implantNameColor, DESCRIPTION_TEXT_SCALE, DESCRIPTION_LINE_HEIGHT);
	}

	private void renderInformationPanel(GuiGraphics guiGraphics, String informationName, String informationDescription, String bottomText, int informationNameColor, float informationTextScale, int informationLineHeight) {
		// The cache is filled before the early return below, so it also holds content that was
		// selected while the text was still hidden.
		this.cachedInfoValid = true;
		this.cachedInfoName = informationName;
		this.cachedInfoDescription = informationDescription;
		this.cachedInfoBottomText = bottomText;
		this.cachedInfoNameColor = informationNameColor;
		this.cachedInfoTextScale = informationTextScale;
		this.cachedInfoLineHeight = informationLineHeight;

		float textProgress = Mth.m_14036_(this.infoTextRenderProgress, 0.0F, 1.0F);

		if (textProgress <= 0.001F) {
			return;
		}

		boolean openingOrOpen = this.shouldShowInfoPanel();

		String displayedName;
		String displayedDescription;
		String displayedBottomText;
		float textSlideX;

		if (openingOrOpen) {
			// While opening, the three parts overlap: the title decrypts over 0..0.46, the
			// description types over 0.18..0.90 and the bottom text over 0.70..1.
			float titleProgress = remapProgress(textProgress, 0.0F, 0.46F);
			float descriptionProgress = remapProgress(textProgress, 0.18F, 0.90F);
			float bottomProgress = remapProgress(textProgress, 0.70F, 1.0F);

			displayedName = buildDecryptText(informationName, titleProgress);

			displayedDescription = revealTextCharacters(informationDescription, descriptionProgress);

			displayedBottomText = revealTextCharacters(bottomText, bottomProgress);

			textSlideX = (1.0F - easeOutCubic(textProgress)) * INFO_TEXT_OPEN_SLIDE_DISTANCE;
		} else {
			float closeStrength = 1.0F - textProgress;

			// While closing, textProgress falls from 1. The bottom text is gone at 0.32, the
			// description at 0.20 and the title at 0.10, so the parts vanish from the bottom up.
			displayedName = revealTextCharacters(informationName, remapProgress(textProgress, 0.10F, 0.78F));

			displayedDescription = revealTextCharacters(informationDescription, remapProgress(textProgress, 0.20F, 0.92F));

			displayedBottomText = revealTextCharacters(bottomText, remapProgress(textProgress, 0.32F, 1.0F));

			textSlideX = -easeInQuad(closeStrength) * INFO_TEXT_CLOSE_SLIDE_DISTANCE;
		}

		PoseStack poseStack = guiGraphics.m_280168_();

		poseStack.m_85836_();

		// From here on, positions are design units: the stack is moved to the menu origin, scaled,
		// and then shifted by the slide offset for every text part. The matching m_85849_ is the
		// last line of this method.
		poseStack.m_252880_(this.leftPos, this.topPos, 220.0F);

		poseStack.m_85841_(this.getInterfaceScale(), this.getInterfaceScale(), 1.0F);

		poseStack.m_252880_(textSlideX, 0.0F, 0.0F);

		if (!displayedName.isEmpty()) {
			poseStack.m_85836_();

			poseStack.m_252880_(DESCRIPTION_CENTER_X, DESCRIPTION_NAME_Y, 0.0F);

			poseStack.m_85841_(DESCRIPTION_NAME_SCALE, DESCRIPTION_NAME_SCALE, 1.0F);

			// Center on the full title width so the text does not shift while it is revealed
			int finalTitleWidth = this.f_96547_.m_92895_(informationName);

			guiGraphics.m_280056_(this.f_96547_, displayedName, -finalTitleWidth / 2, 0, informationNameColor, false);

			poseStack.m_85849_();
		}

		float separatorProgress = openingOrOpen ? remapProgress(textProgress, 0.18F, 0.48F) : remapProgress(textProgress, 0.12F, 0.72F);

		if (separatorProgress > 0.0F) {
			// Fills about 112 units at the title scale. If "=" measured 6 units, the count would
			// be floor(112 / 9.6) = 11, shown one after another as separatorProgress rises.
			int separatorCharacterWidth = Math.max(1, this.f_96547_.m_92895_("="));

			int separatorCharacterCount = Math.max(1, (int) Math.floor(112.0F / (separatorCharacterWidth * DESCRIPTION_NAME_SCALE)));

			int visibleSeparatorCharacters = Math.max(1, Math.min(separatorCharacterCount, (int) Math.ceil(separatorCharacterCount * separatorProgress)));

			String separator = "=".repeat(visibleSeparatorCharacters);

			poseStack.m_85836_();

			poseStack.m_252880_(DESCRIPTION_CENTER_X, DESCRIPTION_SEPARATOR_Y, 0.0F);

			poseStack.m_85841_(DESCRIPTION_NAME_SCALE, DESCRIPTION_NAME_SCALE, 1.0F);

			// Centred on the width of the full separator, so the partial separator grows
			// rightwards from a fixed left edge.
			int fullSeparatorWidth = this.f_96547_.m_92895_("=".repeat(separatorCharacterCount));

			guiGraphics.m_280056_(this.f_96547_, separator, -fullSeparatorWidth / 2, 0, informationNameColor, false);

			poseStack.m_85849_();
		}

		if (!displayedDescription.isEmpty()) {
			// The wrap width is divided by the scale so the scaled text still fits the column: 116
			// / 1.25 = 92.8, rounded to 93, and scale 1.0 keeps 116.
			int wrappedTextWidth = Math.max(1, Math.round(DESCRIPTION_WIDTH / informationTextScale));

			// The partial description is wrapped on every frame, so lines break as they appear and
			// can reflow as more characters arrive.
			List<FormattedCharSequence> descriptionLines = this.f_96547_.m_92923_(Component.m_237113_(displayedDescription), wrappedTextWidth);

			poseStack.m_85836_();

			poseStack.m_252880_(DESCRIPTION_X, DESCRIPTION_TEXT_Y, 0.0F);

			poseStack.m_85841_(informationTextScale, informationTextScale, 1.0F);

			int descriptionY = 0;

			for (FormattedCharSequence line : descriptionLines) {
				guiGraphics.m_280649_(this.f_96547_, line, 0, descriptionY, 0xFFFFFFFF, false);

				descriptionY += informationLineHeight;
			}

			poseStack.m_85849_();
		}

		if (!displayedBottomText.isEmpty()) {
			poseStack.m_85836_();

			poseStack.m_252880_(DESCRIPTION_CENTER_X, DESCRIPTION_CAPACITY_Y, 0.0F);

			poseStack.m_85841_(DESCRIPTION_TEXT_SCALE, DESCRIPTION_TEXT_SCALE, 1.0F);

			// Centred on the width of the full bottom text for the same reason as the title: the
			// left edge stays put while characters are added.
			int finalBottomWidth = this.f_96547_.m_92895_(bottomText);

			guiGraphics.m_280056_(this.f_96547_, displayedBottomText, -finalBottomWidth / 2, 0, 0xFF4CFF70, false);

			poseStack.m_85849_();
		}

		poseStack.m_85849_();
	}

	private void renderImplantTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		if (this.hoveredImplant.m_41619_()) {
			return;
		}

		guiGraphics.m_280557_(this.f_96547_, this.hoveredImplant.m_41786_(), mouseX, mouseY);
	}

	private void renderReputationText(GuiGraphics guiGraphics, CybercraftModVariables.PlayerVariables vars) {
		float interfaceScale = this.getInterfaceScale();

		PoseStack poseStack = guiGraphics.m_280168_();
		poseStack.m_85836_();
		poseStack.m_252880_(this.leftPos, this.topPos, 200.0F);
		poseStack.m_85841_(interfaceScale, interfaceScale, 1.0F);

		String reputationLevelText;
		int reputationLevelColor;

		// Level 0 or below shows as text, 100 or above shows as another text, and anything in
		// between shows the number itself.
		if (vars.ReputationLevel <= 0) {
			reputationLevelText = "Nobody";
			reputationLevelColor = 0xFF9A9A9A;
		} else if (vars.ReputationLevel >= 100) {
			reputationLevelText = "Legend";
			reputationLevelColor = 0xFFFFD84A;
		} else {
			reputationLevelText = Integer.toString(vars.ReputationLevel);
			reputationLevelColor = 0xFF3CFF00;
		}

		poseStack.m_85836_();
		poseStack.m_252880_(260.0F, 81.0F, 0.0F);
		poseStack.m_85841_(PLAYER_NAME_SCALE, PLAYER_NAME_SCALE, 1.0F);
		guiGraphics.m_280056_(this.f_96547_, reputationLevelText, 0, 0, reputationLevelColor, false);
		poseStack.m_85849_();

		String experienceText;

		if (vars.ReputationLevel >= 100) {
			experienceText = "MAX";
		} else {
			// Only levels below 100 ask CyberwareProgression for the next requirement.
			int requiredExperience = CyberwareProgression.getExperienceRequiredForNextLevel(vars.ReputationLevel);

			experienceText = vars.ReputationExperience + " / " + requiredExperience;
		}

		// Drawn inside the scaled pose, so (278, 107) are design units over the reputation bar.
		guiGraphics.m_280137_(this.f_96547_, experienceText, 278, 107, 0xFFFFFFFF);

		poseStack.m_85849_();
	}

	private void renderPlayerPreview(GuiGraphics guiGraphics, LocalPlayer player, int mouseX, int mouseY) {
		float interfaceScale = this.getInterfaceScale();

		int playerX = this.getInterfaceX(PLAYER_CENTER_X);
		int playerY = this.getInterfaceY(PLAYER_BOTTOM_Y);

		int playerScale = Math.max(1, Math.round(PLAYER_RENDER_SCALE * interfaceScale));

		// The preview is drawn inside the same rectangle that the click handler uses to turn it
		// around, and m_280618_ below closes that region.
		guiGraphics.m_280588_(this.getInterfaceX(PLAYER_PREVIEW_CLICK_X), this.getInterfaceY(PLAYER_PREVIEW_CLICK_Y), this.getInterfaceX(PLAYER_PREVIEW_CLICK_X + PLAYER_PREVIEW_CLICK_WIDTH), this.getInterfaceY(PLAYER_PREVIEW_CLICK_Y + PLAYER_PREVIEW_CLICK_HEIGHT));

		float mouseDirectionX = playerX - mouseX;
		// The vertical direction is measured from design y 125 rather than from the model's feet
		// at PLAYER_BOTTOM_Y.
		float mouseDirectionY = this.getInterfaceY(125) - mouseY;

		renderPlayerPreviewWithDirection(guiGraphics, playerX, playerY, playerScale, mouseDirectionX, mouseDirectionY, player, this.playerPreviewBackFacing);

		guiGraphics.m_280618_();
	}

	// Temporarily overrides the player's rotations so the preview follows the mouse, then restores them
	private static void renderPlayerPreviewWithDirection(GuiGraphics guiGraphics, int playerX, int playerY, int playerScale, float mouseDirectionX, float mouseDirectionY, LocalPlayer player, boolean showBack) {
		// For example, with the mouse 40 pixels left of the model centre, atan(1) is about 0.785,
		// so the body turns about 15.7 degrees and the yaw about 31.4 degrees from baseYaw.
		float horizontalAngle = (float) Math.atan(mouseDirectionX / 40.0F);
		float verticalAngle = (float) Math.atan(mouseDirectionY / 40.0F);

		Quaternionf modelRotation = Axis.f_252403_.m_252977_(180.0F);
		Quaternionf cameraRotation = Axis.f_252529_.m_252977_(verticalAngle * 20.0F);

		modelRotation.mul(cameraRotation);

		float savedBodyYaw = player.f_20883_;
		float savedYaw = player.m_146908_();
		float savedPitch = player.m_146909_();
		float savedHeadYawOld = player.f_20886_;
		float savedHeadYaw = player.f_20885_;

		// A yaw of 180 shows the front of the model and 0 shows its back; clicking the preview
		// switches between them.
		float baseYaw = showBack ? 0.0F : 180.0F;

		// The finally block puts the live player's five rotation values back even if the model
		// render throws, so the preview never changes where the player faces in the world.
		try {
			player.f_20883_ = baseYaw + horizontalAngle * 20.0F;

			player.m_146922_(baseYaw + horizontalAngle * 40.0F);
			player.m_146926_(-verticalAngle * 20.0F);

			// Both head yaw fields are set to the new yaw, so the head lines up with the body in
			// the preview.
			player.f_20885_ = player.m_146908_();
			player.f_20886_ = player.m_146908_();

			InventoryScreen.m_280432_(guiGraphics, playerX, playerY, playerScale, modelRotation, cameraRotation, player);
		} finally {
			player.f_20883_ = savedBodyYaw;

			player.m_146922_(savedYaw);
			player.m_146926_(savedPitch);
			player.f_20886_ = savedHeadYawOld;
			player.f_20885_ = savedHeadYaw;
		}
	}

	private void renderPlayerName(GuiGraphics guiGraphics, LocalPlayer player) {
		float interfaceScale = this.getInterfaceScale();

		PoseStack poseStack = guiGraphics.m_280168_();

		poseStack.m_85836_();

		// The stack is moved to the menu origin and scaled, then moved to design point (91, 58)
		// and scaled again by 1.5, so the name grows around that point.
		poseStack.m_252880_(this.leftPos, this.topPos, 100.0F);

		poseStack.m_85841_(interfaceScale, interfaceScale, 1.0F);

		poseStack.m_252880_(PLAYER_CENTER_X, 58.0F, 0.0F);

		poseStack.m_85841_(PLAYER_NAME_SCALE, PLAYER_NAME_SCALE, 1.0F);

		guiGraphics.m_280653_(this.f_96547_, player.m_7755_(), 0, 0, 0xFFFFFF);

		poseStack.m_85849_();
	}

	private void renderCornerTexts(GuiGraphics guiGraphics) {
		float interfaceScale = this.getInterfaceScale();

		PoseStack poseStack = guiGraphics.m_280168_();

		poseStack.m_85836_();

		poseStack.m_252880_(this.leftPos, this.topPos, 240.0F);

		poseStack.m_85841_(interfaceScale, interfaceScale, 1.0F);

		poseStack.m_85836_();

		poseStack.m_252880_(15.0F, 300.0F, 0.0F);

		poseStack.m_85841_(CORNER_TEXT_SCALE, CORNER_TEXT_SCALE, 1.0F);

		guiGraphics.m_280056_(this.f_96547_, CORNER_TEXT_BOTTOM_LEFT, 0, 0, CORNER_TEXT_COLOR, false);

		poseStack.m_85849_();

		// Right-aligns the label so it ends at design x 500, whatever its measured width.
		float topRightX = 500.0F - this.f_96547_.m_92895_(CORNER_TEXT_TOP_RIGHT) * CORNER_TEXT_SCALE;

		poseStack.m_85836_();

		poseStack.m_252880_(topRightX, 13.0F, 0.0F);

		poseStack.m_85841_(CORNER_TEXT_SCALE, CORNER_TEXT_SCALE, 1.0F);

		guiGraphics.m_280056_(this.f_96547_, CORNER_TEXT_TOP_RIGHT, 0, 0, CORNER_TEXT_COLOR, false);

		poseStack.m_85849_();

		poseStack.m_85849_();
	}

	private float getInterfaceScale() {
		// Either 1.0 or 0.5, depending on which layout m_7856_ chose.
		return this.menuWidth / (float) TEXTURE_WIDTH;
	}

	private int getInterfaceX(int textureX) {
		// Rounds after scaling. For example, at half scale textureX 211 maps to leftPos +
		// round(105.5) = leftPos + 106.
		return this.leftPos + Math.round(textureX * this.getInterfaceScale());
	}

	private int getInterfaceY(int textureY) {
		return this.topPos + Math.round(textureY * this.getInterfaceScale());
	}

	private boolean isMouseInsideTextureArea(int mouseX, int mouseY, int textureX, int textureY, int textureWidth, int textureHeight) {
		// Uses the same rounding as the drawing code, so hit areas match what is drawn; the right
		// and bottom edges are excluded.
		int left = this.getInterfaceX(textureX);
		int top = this.getInterfaceY(textureY);

		int right = this.getInterfaceX(textureX + textureWidth);
		int bottom = this.getInterfaceY(textureY + textureHeight);

		return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
	}

	private static int getMaximumCyberwareCapacity(int reputationLevel) {
		// The multiplication happens before the integer division. Level 50 gives 20 + 9000 / 100 =
		// 110, level 33 gives 20 + 59 = 79, and out-of-range levels give 20 or 200.
		int clampedLevel = Math.max(0, Math.min(100, reputationLevel));
		return MINIMUM_CAPACITY + clampedLevel * (MAXIMUM_CAPACITY - MINIMUM_CAPACITY) / 100;
	}

	private static int getImplantRowCount(int slotCount) {
		// Rounds up to whole rows with a minimum of one: 0 implants give 1 row, 5 give 2, and 8
		// give 2.
		return Math.max(1, (slotCount + IMPLANT_COLUMNS - 1) / IMPLANT_COLUMNS);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// Only button 0 is handled here; other buttons go to the superclass unchanged.
		if (button != 0) {
			return super.m_6375_(mouseX, mouseY, button);
		}

		// Areas are checked in a fixed order: preview, capacity bar, implant grid. The first match
		// takes the click.
		if (this.isMouseInsideTextureArea((int) mouseX, (int) mouseY, PLAYER_PREVIEW_CLICK_X, PLAYER_PREVIEW_CLICK_Y, PLAYER_PREVIEW_CLICK_WIDTH, PLAYER_PREVIEW_CLICK_HEIGHT)) {
			this.playerPreviewBackFacing = !this.playerPreviewBackFacing;

			return true;
		}

		if (this.isMouseInsideTextureArea((int) mouseX, (int) mouseY, CAPACITY_BAR_X, CAPACITY_BAR_Y, CAPACITY_BAR_WIDTH, CAPACITY_BAR_HEIGHT)) {
			// A second click on the capacity bar closes the panel. The close sound comes later
			// from m_86600_, when it sees the selection gone.
			if (this.capacityDescriptionSelected && this.selectedImplantSlot < 0) {
				this.capacityDescriptionSelected = false;
				this.stopInfoTypingSound();
				return true;
			}

			this.capacityDescriptionSelected = true;
			this.selectedImplantSlot = -1;
			this.restartInfoTextAnimation();

			return true;
		}

		if (!this.isMouseInsideTextureArea((int) mouseX, (int) mouseY, IMPLANT_GRID_X, IMPLANT_GRID_Y, IMPLANT_VIEW_WIDTH, IMPLANT_VIEW_HEIGHT)) {
			return super.m_6375_(mouseX, mouseY, button);
		}

		LocalPlayer player = Minecraft.m_91087_().f_91074_;

		if (player == null) {
			return false;
		}

		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElse(null);

		if (vars == null) {
			return false;
		}

		int installedCount = CyberwareInventoryOrder.getInstalledCount(vars);

		// Uses the scroll row as last clamped by renderInstalledImplants, so clicks map to the
		// cells as they were drawn.
		int firstVisibleIndex = this.implantScrollRow * IMPLANT_COLUMNS;

		int lastVisibleIndex = Math.min(installedCount, firstVisibleIndex + IMPLANT_COLUMNS * IMPLANT_VISIBLE_ROWS);

		for (int displayIndex = firstVisibleIndex; displayIndex < lastVisibleIndex; displayIndex++) {
			int visibleIndex = displayIndex - firstVisibleIndex;

			int textureX = IMPLANT_GRID_X + visibleIndex % IMPLANT_COLUMNS * IMPLANT_COLUMN_STEP;

			int textureY = IMPLANT_GRID_Y + visibleIndex / IMPLANT_COLUMNS * IMPLANT_ROW_STEP;

			// The gaps between icons fail this test and fall through to the clearing code after
			// the loop.
			if (!this.isMouseInsideTextureArea((int) mouseX, (int) mouseY, textureX, textureY, IMPLANT_ICON_SIZE, IMPLANT_ICON_SIZE)) {
				continue;
			}

			int storageSlot = CyberwareInventoryOrder.getStorageSlotForDisplayIndex(vars, displayIndex);

			ItemStack clickedStack = storageSlot < 0 ? ItemStack.f_41583_ : vars.InstalledCyberware.getStackInSlot(storageSlot);

			// Clicking a cell whose stack is empty is treated as selecting nothing.
			int newSelectedImplantSlot = clickedStack.m_41619_() ? -1 : storageSlot;

			// Clicking the already selected implant deselects it
			if (newSelectedImplantSlot >= 0 && !this.capacityDescriptionSelected && this.selectedImplantSlot == newSelectedImplantSlot) {
				this.selectedImplantSlot = -1;
				this.stopInfoTypingSound();
				return true;
			}

			// The text only restarts when the content really changes. Switching from the capacity
			// view or to a different slot retypes it; selecting nothing just lets the panel close.
			boolean informationChanged = this.capacityDescriptionSelected || this.selectedImplantSlot != newSelectedImplantSlot;

			this.selectedImplantSlot = newSelectedImplantSlot;
			this.capacityDescriptionSelected = false;

			if (informationChanged && newSelectedImplantSlot >= 0) {
				this.restartInfoTextAnimation();
			}

			return true;
		}

		// Clicking empty space in the grid clears the selection
		this.selectedImplantSlot = -1;
		this.capacityDescriptionSelected = false;
		// Only the typing sound is stopped here; the close sound is left to m_86600_.
		this.stopInfoTypingSound();

		return true;
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double scrollDelta) {
		if (!this.isMouseInsideTextureArea((int) mouseX, (int) mouseY, IMPLANT_GRID_X, IMPLANT_GRID_Y, IMPLANT_VIEW_WIDTH, IMPLANT_VIEW_HEIGHT)) {
			return super.m_6050_(mouseX, mouseY, scrollDelta);
		}

		LocalPlayer player = Minecraft.m_91087_().f_91074_;

		// A zero delta is reported as not handled.
		if (player == null || scrollDelta == 0.0D) {
			return false;
		}

		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElse(null);

		if (vars == null) {
			return false;
		}

		int totalRows = getImplantRowCount(CyberwareInventoryOrder.getInstalledCount(vars));

		int maximumScrollRow = Math.max(0, totalRows - IMPLANT_VISIBLE_ROWS);

		// With three rows or fewer, scrolling inside the grid is still consumed, but nothing
		// moves.
		if (maximumScrollRow <= 0) {
			return true;
		}

		// Each event moves exactly one row whatever the size of the delta; a positive delta moves
		// toward the first row.
		int direction = scrollDelta > 0.0D ? -1 : 1;

		this.implantScrollRow = Mth.m_14045_(this.implantScrollRow + direction, 0, maximumScrollRow);

		return true;
	}

	@Override
	public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
		// While a screen is open the game hands keys to it and clicks no key mapping, so the open key
		// closes the screen here.
		if (CyberwareKeyMappings.OPEN_CYBERWARE.m_90832_(keyCode, scanCode)) {
			this.m_7379_();
			return true;
		}
		return super.m_7933_(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean m_7043_() {
		return false;
	}
}
