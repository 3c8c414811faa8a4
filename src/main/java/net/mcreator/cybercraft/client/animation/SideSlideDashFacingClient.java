package net.mcreator.cybercraft.client.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SideSlideDashFacingClient {
	// Total number of ticks for yaw interpolation
	private static final int TURN_DURATION_TICKS = 4;

	// Tracks whether side-slide facing is currently active
	private static boolean active;
	// Elapsed animation ticks since side-slide facing started
	private static int elapsedTicks;
	// Yaw value captured as side-slide facing begins
	private static float startYaw;

	// Tracks whether we are currently overriding player body yaw during rendering
	private static boolean renderOverrideActive;
	// Stores original body yaw values so they can be restored after rendering
	private static float savedRenderBodyYaw;
	private static float savedRenderBodyYawOld;

	private SideSlideDashFacingClient() {
	}

	// Begins side-slide facing interpolation
	// startYaw captures the committed slide yaw
	public static void begin(LocalPlayer player, float committedSlideYaw) {
		// A null player clears all state instead of starting.
		if (player == null) {
			reset();
			return;
		}

		active = true;
		elapsedTicks = 0;
		startYaw = committedSlideYaw;
		applyBodyYaw(player, startYaw);
	}

	// Returns true if side-slide facing is active for this player
	public static boolean isActive(AbstractClientPlayer player) {
		// Only the current local player object counts, even while active.
		return active && player != null && player == Minecraft.m_91087_().f_91074_;
	}

	// Updates side-slide facing once per client tick
	public static void tick(LocalPlayer player) {
		if (!isActive(player)) {
			return;
		}

		elapsedTicks++;

		// Ticks 1 to 4 interpolate. On tick 5 the body snaps to the yaw from m_146908_ and the
		// effect ends.
		if (elapsedTicks > TURN_DURATION_TICKS) {
			applyBodyYaw(player, player.m_146908_());
			active = false;
			return;
		}

		// Tick 1 gives progress 0 and holds startYaw; tick 4 gives 0.75.
		double tickProgress = Math.max(0.0D, (elapsedTicks - 1.0D) / (double) TURN_DURATION_TICKS);
		applyBodyYaw(player, calculateYaw(player.m_146908_(), smoothstep(tickProgress)));
	}

	// Finishes side-slide facing and restores normal yaw data
	public static void finish(LocalPlayer player) {
		// Snaps to the current yaw only if a turn was running. State is cleared either way.
		if (active && player != null) {
			applyBodyYaw(player, player.m_146908_());
		}

		reset();
	}

	// Clears all side-slide facing state
	public static void reset() {
		active = false;
		elapsedTicks = 0;
		startYaw = 0.0F;
		renderOverrideActive = false;
	}

	// Overrides local player body yaw only during rendering
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
		// Pre runs at HIGHEST and Post at LOWEST, so the override stays in place while other
		// listeners of both events run.
		Minecraft minecraft = Minecraft.m_91087_();

		if (!active || event.getEntity() != minecraft.f_91074_ || minecraft.f_91074_ == null) {
			return;
		}

		LocalPlayer player = minecraft.f_91074_;

		float partialTick = Mth.m_14036_(minecraft.m_91296_(), 0.0F, 1.0F);
		// Adds the frame's partialTick to the tick progress and clamps it, so the turn eases
		// between ticks. Example: elapsedTicks 2 with partialTick 0.5 gives 1.5 / 4 = 0.375, which
		// smoothstep turns into about 0.316.
		double renderProgress = Math.max(0.0D, Math.min((elapsedTicks - 1.0D + partialTick) / (double) TURN_DURATION_TICKS, 1.0D));

		float renderYaw = calculateYaw(player.m_146908_(), smoothstep(renderProgress));

		// Both fields are saved before being overwritten; Post puts them back only when
		// renderOverrideActive is set.
		savedRenderBodyYaw = player.f_20883_;
		savedRenderBodyYawOld = player.f_20884_;
		renderOverrideActive = true;

		player.f_20883_ = renderYaw;
		player.f_20884_ = renderYaw;
	}

	// Restores player body yaw data after rendering
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onPlayerRenderPost(RenderPlayerEvent.Post event) {
		Minecraft minecraft = Minecraft.m_91087_();

		if (!renderOverrideActive || event.getEntity() != minecraft.f_91074_) {
			return;
		}

		event.getEntity().f_20883_ = savedRenderBodyYaw;
		event.getEntity().f_20884_ = savedRenderBodyYawOld;
		renderOverrideActive = false;
	}

	private static float calculateYaw(float currentViewYaw, double easedProgress) {
		// The delta is measured from the current yaw on every call, so the target follows the
		// player if they keep turning. Only startYaw stays fixed.
		float delta = Mth.m_14177_(currentViewYaw - startYaw);
		return startYaw + delta * (float) easedProgress;
	}

	// Ease-in-out curve: 3t^2 - 2t^3
	private static double smoothstep(double progress) {
		double p = Math.max(0.0D, Math.min(progress, 1.0D));
		return p * p * (3.0D - 2.0D * p);
	}

	// Applies the desired body yaw to the local client player
	private static void applyBodyYaw(LocalPlayer player, float yaw) {
		player.f_20883_ = yaw;
		player.f_20884_ = yaw;
	}
}
