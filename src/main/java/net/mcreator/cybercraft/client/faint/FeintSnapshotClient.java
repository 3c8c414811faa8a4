/*
 * Keeps the client-side list of feint snapshots and the per-player reappear timers, and drives
 * both from Forge events. Each capture records a FeintSnapshot and restarts that player's timer,
 * and the local-player paths also trigger the corner flash. The tick handler ages snapshots and
 * timers and drops expired ones. The level render handler draws the remaining snapshots, and the
 * player render handler hides each timed player for six ticks and then fades them back in through
 * FeintAlphaBufferSource.
 */
package net.mcreator.cybercraft.client.faint;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.client.afterimage.AfterimagePlayer;
import net.mcreator.cybercraft.client.shader.SandevistanWorldPoseCapture;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FeintSnapshotClient {
	/**
	 * addSnapshot evicts from the front of the list, where the oldest snapshot sits, to stay under
	 * this cap.
	 */
	private static final int MAX_SNAPSHOTS = 32;
	private static final int PLAYER_INVISIBLE_HOLD_TICKS = 6;
	private static final int PLAYER_FADE_IN_TICKS = 6;

	private static final List<FeintSnapshot> SNAPSHOTS = new ArrayList<>();
	/**
	 * One timer per player UUID; an entry exists only while that player's 12-tick hide-and-fade is
	 * running.
	 */
	private static final Map<UUID, PlayerReappearState> PLAYER_REAPPEAR = new HashMap<>();
	/**
	 * Created on the first level render that has snapshots, then reused.
	 */
	private static FeintSnapshotPlayerRenderer renderer;
	/**
	 * Set only during the nested render in onRenderPlayer, so that render is not intercepted a
	 * second time.
	 */
	private static boolean renderingPlayerFadeReplacement;

	private FeintSnapshotClient() {
	}

	public static void captureLocal(LocalPlayer player) {
		if (player == null)
			return;

		// This path uses the player's own current position and f_20885_ as yaw, while the other
		// two take them from the caller.
		addSnapshot(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.f_20885_);
		FeintCombatOverlayFlashClient.trigger();
	}

	public static void capturePerfectDodge(UUID playerId, double x, double y, double z, float yaw) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || playerId == null)
			return;

		for (AbstractClientPlayer player : minecraft.f_91073_.m_6907_()) {
			if (!playerId.equals(player.m_20148_()))
				continue;
			addSnapshot(player, x, y, z, yaw);
			// The flash is shown only when the dodging player is the local one; other players
			// still get a snapshot.
			if (minecraft.f_91074_ != null && playerId.equals(minecraft.f_91074_.m_20148_()))
				FeintCombatOverlayFlashClient.trigger();
			return;
		}
	}

	public static void captureRemote(UUID playerId, double x, double y, double z, float yaw) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || playerId == null)
			return;
		// Captures for the local player go through captureLocal, so remote captures for it are
		// ignored.
		if (minecraft.f_91074_ != null && playerId.equals(minecraft.f_91074_.m_20148_()))
			return;

		for (AbstractClientPlayer player : minecraft.f_91073_.m_6907_()) {
			if (playerId.equals(player.m_20148_())) {
				addSnapshot(player, x, y, z, yaw);
				return;
			}
		}
	}

	private static void addSnapshot(AbstractClientPlayer source, double x, double y, double z, float yaw) {
		if (Minecraft.m_91087_().f_91073_ == null)
			return;

		while (SNAPSHOTS.size() >= MAX_SNAPSHOTS)
			SNAPSHOTS.remove(0);

		SNAPSHOTS.add(new FeintSnapshot(source, x, y, z, yaw));
		// put replaces any running timer for this UUID, so a repeat capture restarts the six-tick
		// hide.
		PLAYER_REAPPEAR.put(source.m_20148_(), new PlayerReappearState());
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			// With no level, all state is dropped so that none of it carries into the next level.
			SNAPSHOTS.clear();
			PLAYER_REAPPEAR.clear();
			return;
		}

		// Ages do not advance while m_91104_() is true, so every fade holds still.
		if (minecraft.m_91104_())
			return;

		Iterator<FeintSnapshot> iterator = SNAPSHOTS.iterator();
		while (iterator.hasNext()) {
			FeintSnapshot snapshot = iterator.next();
			snapshot.age++;
			// Removal at age 20 means snapshots are drawn at ages 0 to 19, with alpha falling
			// toward zero late in age 19.
			if (snapshot.age >= FeintSnapshot.LIFETIME_TICKS)
				iterator.remove();
		}

		Iterator<Map.Entry<UUID, PlayerReappearState>> reappearIterator = PLAYER_REAPPEAR.entrySet().iterator();
		// Six hidden ticks plus six fade-in ticks: a timer is removed when its age reaches 12, and
		// the player then renders normally again.
		int totalReappearTicks = PLAYER_INVISIBLE_HOLD_TICKS + PLAYER_FADE_IN_TICKS;
		while (reappearIterator.hasNext()) {
			Map.Entry<UUID, PlayerReappearState> entry = reappearIterator.next();
			PlayerReappearState state = entry.getValue();
			state.age++;
			if (state.age >= totalReappearTicks)
				reappearIterator.remove();
		}
	}

	/**
	 * Runs at HIGHEST priority; for any player with a running timer it cancels the normal render
	 * and redraws the player through FeintAlphaBufferSource with glint suppressed.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderPlayer(RenderPlayerEvent.Pre event) {
		if (renderingPlayerFadeReplacement)
			return;
		if (!(event.getEntity() instanceof AbstractClientPlayer player))
			return;
		// Snapshot and afterimage copies are never faded here, only real players are.
		if (player instanceof FeintSnapshotPlayer || player instanceof AfterimagePlayer)
			return;

		PlayerReappearState state = PLAYER_REAPPEAR.get(player.m_20148_());
		if (state == null)
			return;

		float alpha = getPlayerReappearAlpha(state, event.getPartialTick());
		// The event is canceled even when alpha is near zero, and that is what keeps the player
		// invisible during the hold.
		event.setCanceled(true);
		if (alpha <= 0.001F)
			return;

		// The flag lets the nested m_7392_ call pass straight through this handler if it raises
		// the event again, and finally clears it even when rendering throws.
		renderingPlayerFadeReplacement = true;
		try {
			float renderYaw = Mth.m_14189_(event.getPartialTick(), player.f_19859_, player.m_146908_());
			event.getRenderer().m_7392_(
					player,
					renderYaw,
					event.getPartialTick(),
					event.getPoseStack(),
					new FeintAlphaBufferSource(event.getMultiBufferSource(), alpha, true),
					event.getPackedLight());
		} finally {
			renderingPlayerFadeReplacement = false;
		}
	}

	private static float getPlayerReappearAlpha(PlayerReappearState state, float partialTick) {
		// For example, age 8 with partial tick 0.5 gives elapsed 8.5, progress (8.5 - 6) / 6 ≈
		// 0.417 and smoothstep ≈ 0.376, which FeintAlphaBufferSource turns into 95 out of 255.
		float elapsed = state.age + partialTick;
		if (elapsed < PLAYER_INVISIBLE_HOLD_TICKS)
			return 0.0F;

		float progress = Mth.m_14036_((elapsed - PLAYER_INVISIBLE_HOLD_TICKS) / PLAYER_FADE_IN_TICKS, 0.0F, 1.0F);
		return progress * progress * (3.0F - 2.0F * progress);
	}

	/**
	 * Runs at LOWEST priority, draws only in the AFTER_LEVEL stage and returns early when no
	 * snapshots exist.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderLevel(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || SNAPSHOTS.isEmpty())
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null)
			return;

		if (renderer == null)
			renderer = new FeintSnapshotPlayerRenderer();

		PoseStack poseStack = SandevistanWorldPoseCapture.createWorldPoseStack();
		MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
		Vec3 cameraPosition = event.getCamera().m_90583_();

		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);

		for (FeintSnapshot snapshot : SNAPSHOTS) {
			poseStack.m_85836_();
			// Subtracting the camera position places each snapshot relative to the camera, and
			// push and pop keep one snapshot's translation from carrying into the next.
			poseStack.m_85837_(
					snapshot.x - cameraPosition.f_82479_,
					snapshot.y - cameraPosition.f_82480_,
					snapshot.z - cameraPosition.f_82481_);

			// Light is sampled one block above the snapshot's feet position.
			int packedLight = LevelRenderer
					.m_109541_(minecraft.f_91073_, BlockPos.m_274561_(snapshot.x, snapshot.y + 1.0, snapshot.z));
			renderer.renderSnapshot(snapshot, event.getPartialTick(), poseStack, buffer, packedLight);

			poseStack.m_85849_();
		}

		// A single m_109911_ call after the loop covers the buffers of every snapshot.
		buffer.m_109911_();
		RenderSystem.depthMask(true);
	}

	private static final class PlayerReappearState {
		/**
		 * Ticks since the capture; the tick handler removes the state at 12.
		 */
		private int age;
	}
}
