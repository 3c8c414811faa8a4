/*
 * Draws a two-pixel stamina line along the bottom edge of the screen during the Forge client GUI
 * pre-render. It is yellow normally and red while exhausted. A pulsing white segment marks how
 * much of the current stamina the most expensive pending charged action (strong punch, strong kick
 * or throw) would use up. isVisible repeats the render handler's show/hide test so that other
 * bottom HUD elements can call bottomHudShift and move up two pixels only while the line is shown.
 * Every value is read fresh from the local player's capability each frame, and the class holds no
 * mutable state.
 */
package net.mcreator.cybercraft.client.hud;

import net.mcreator.cybercraft.client.animation.StrongKickClient;
import net.mcreator.cybercraft.client.animation.StrongPunchClient;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Thin stamina line rendered along the bottom edge of the screen. */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CombatStaminaHud {
	private static final int LINE_HEIGHT = 2;
	private static final int STAMINA_YELLOW = 0xFFFFD21F;
	private static final int STAMINA_EXHAUSTED_RED = 0xFFFF3030;
	/**
	 * This is in radians per game tick: sin(t * 0.8) repeats about every 7.85 ticks.
	 */
	private static final double CHARGE_WARNING_PULSE_SPEED = 0.8D;
	public static final int BOTTOM_HUD_SHIFT = 2;

	private CombatStaminaHud() {}

	public static boolean isVisible() {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;

		// Hidden when there is no player or level, or when the options flag f_92062_ is set.
		if (player == null || minecraft.f_91073_ == null || minecraft.f_91066_.f_92062_)
			return false;

		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);

		// Shown when exhausted, when stamina is below full (99.999 tolerates floating-point
		// drift), or when a charged action would cost stamina.
		return vars != null
				&& (vars.StaminaExhausted
						|| vars.Stamina < 99.999D
						|| getProjectedChargeCost() > 0.001D);
	}

	/** Other bottom HUD elements use this only while a stamina sliver is visible. */
	public static int bottomHudShift() {
		return isVisible() ? BOTTOM_HUD_SHIFT : 0;
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;

		if (player == null || minecraft.f_91073_ == null || minecraft.f_91066_.f_92062_)
			return;

		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.orElse(null);
		if (vars == null)
			return;

		double stamina = Mth.m_14008_(vars.Stamina, 0.0D, 100.0D);
		boolean exhausted = vars.StaminaExhausted;
		// While exhausted the charge cost is forced to zero, so the white warning segment is never
		// drawn on the red line.
		double projectedChargeCost = exhausted ? 0.0D : getProjectedChargeCost();
		// This is the same condition as isVisible, inverted, so the line and bottomHudShift agree.
		if (!exhausted && stamina >= 99.999D && projectedChargeCost <= 0.001D)
			return;

		int screenWidth = event.getWindow().m_85445_();
		int screenHeight = event.getWindow().m_85446_();
		GuiGraphics graphics = event.getGuiGraphics();

		// Example: a screen 427 wide at 60 stamina gives round(256.2) = 256 px.
		int filledWidth = (int) Math.round(screenWidth * stamina / 100.0D);

		int barColor = exhausted ? STAMINA_EXHAUSTED_RED : STAMINA_YELLOW;
		int visibleWidth = filledWidth;
		// An exhausted player at 0 stamina still gets a one-pixel red line, so the exhausted state
		// stays visible.
		if (exhausted && visibleWidth <= 0)
			visibleWidth = 1;

		if (visibleWidth > 0) {
			graphics.m_280509_(0, screenHeight - LINE_HEIGHT, visibleWidth, screenHeight, barColor);
		}

		if (projectedChargeCost > 0.001D && filledWidth > 0) {
			// Example: 60 stamina and a cost of 25 leave 35. On a 427-wide screen the warning runs
			// from round(149.45) = 149 to 256. A cost above the current stamina starts the warning
			// at 0.
			double staminaAfterRelease = Math.max(0.0D, stamina - projectedChargeCost);
			int warningStartX = (int) Math.round(screenWidth * staminaAfterRelease / 100.0D);
			// The clamp keeps the segment inside the filled part, so it only overlays stamina that
			// exists.
			warningStartX = Mth.m_14045_(warningStartX, 0, filledWidth);
			// Game time plus partial tick makes the pulse move smoothly between ticks.
			double pulseTime = minecraft.f_91073_.m_46467_() + event.getPartialTick();
			double pulse = Math.sin(pulseTime * CHARGE_WARNING_PULSE_SPEED) * 0.5D + 0.5D;
			int alpha = Mth.m_14045_((int) Math.round(255.0D * pulse), 0, 255);
			// The pulse alpha goes into the top byte of an ARGB white colour.
			int pulsingWhite = (alpha << 24) | 0xFFFFFF;
			graphics.m_280509_(warningStartX, screenHeight - LINE_HEIGHT, filledWidth, screenHeight, pulsingWhite);
		}
	}

	/**
	 * Each projected cost is adjusted through CombatStaminaRuntime, and the largest of the three
	 * is returned. With no player it returns 0, which hides the warning.
	 */
	private static double getProjectedChargeCost() {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player == null)
			return 0.0D;

		double strongPunchCost = CombatStaminaRuntime.getEffectiveStaminaCost(player, StrongPunchClient.getProjectedStaminaCost());
		double strongKickCost = CombatStaminaRuntime.getEffectiveStaminaCost(player, StrongKickClient.getProjectedStaminaCost());
		double throwCost = CombatStaminaRuntime.getEffectiveStaminaCost(player, MobCarryClient.getProjectedThrowStaminaCost());

		return Math.max(throwCost, Math.max(strongPunchCost, strongKickCost));
	}

}
