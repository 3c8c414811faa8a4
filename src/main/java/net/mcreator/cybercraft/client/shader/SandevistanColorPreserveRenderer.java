/*
 * Redraws players who have a Sandevistan effect, and the mobs they carry, after the level stage on
 * frames where SandevistanGreenShader ran, each as a white outline pass followed by a colored
 * pass. Throw and drop requests queue one pending release. onCarryStateAcknowledged turns that
 * release into a timed fade once the acknowledged carried id is -1, and arms a pickup fade-in when
 * a new id arrives. onClientTick ages these static timers and clears them on a world change or
 * loss of the effect. onRenderLevelStage reads them to set the shader alpha.
 */
package net.mcreator.cybercraft.client.shader;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.client.renderer.SandevistanPlayerGeometryCaptureBufferSource;
import net.mcreator.cybercraft.client.renderer.SandevistanUnlitBufferSource;
import net.mcreator.cybercraft.client.slowmo.SandevistanExposureClient;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SandevistanColorPreserveRenderer {
	/**
	 * Passed as the packed light argument to every render call here, so captured geometry does not
	 * vary with world lighting.
	 */
	private static final int FULL_BRIGHT_LIGHT = 15728880;
	/**
	 * Fade lengths in client ticks; a throw fades out over 40 ticks, a drop over 20, and a pickup
	 * fades in over 15.
	 */
	private static final int THROW_TRANSITION_TICKS = 40;
	private static final int DROP_TRANSITION_TICKS = 20;
	private static final int PICKUP_TRANSITION_TICKS = 15;
	/**
	 * How many ticks an acknowledged pickup id may wait for the local carried mob to match it
	 * before the pickup fade is abandoned.
	 */
	private static final int PICKUP_RESOLVE_TIMEOUT_TICKS = 40;
	/**
	 * A queued release is discarded if no acknowledgement consumes it within this many unpaused
	 * ticks.
	 */
	private static final int ACK_TIMEOUT_TICKS = 60;
	/**
	 * A single slot: a newer throw or drop request replaces an unacknowledged one.
	 */
	private static PendingRelease pendingRelease;
	/**
	 * Keyed by the mob's UUID, so releasing the same mob again restarts its fade instead of adding
	 * a second entry; the linked order keeps draw order equal to insertion order.
	 */
	private static final Map<UUID, ReleaseTransition> RELEASE_TRANSITIONS = new LinkedHashMap<>();
	/**
	 * Compared by identity against the client world to detect a world change, which resets every
	 * piece of state below.
	 */
	private static Object lastWorld;
	/**
	 * -1 means no carried entity has been acknowledged.
	 */
	private static int confirmedCarriedEntityId = -1;
	private static int pendingPickupEntityId = -1;
	private static int pendingPickupResolveTicks;
	private static PickupTransition pickupTransition;

	private SandevistanColorPreserveRenderer() {
	}

	public static void onThrowRequested(LivingEntity target) {
		queueRelease(target, THROW_TRANSITION_TICKS);
	}

	public static void onDropRequested(LivingEntity target) {
		queueRelease(target, DROP_TRANSITION_TICKS);
	}

	/**
	 * Any failed check also clears an older pending request, so a rejected throw cannot let a
	 * stale one start a fade.
	 */
	private static void queueRelease(LivingEntity target, int duration) {
		Minecraft mc = Minecraft.m_91087_();
		if (target == null || mc.f_91073_ == null || mc.f_91074_ == null || target.m_9236_() != mc.f_91073_ || !target.m_6084_() || target.m_213877_()
				|| !hasSandevistan(mc.f_91074_)) {
			pendingRelease = null;
			return;
		}
		pendingRelease = new PendingRelease(target, duration);
	}

	/**
	 * Called when the carried entity id is acknowledged; it must run after queueRelease for a
	 * throw or drop to produce a fade.
	 */
	public static void onCarryStateAcknowledged(int carriedEntityId) {
		Minecraft mc = Minecraft.m_91087_();
		// Same world-change reset as onClientTick, since an acknowledgement can arrive before the
		// next tick notices the new world.
		if (lastWorld != mc.f_91073_) {
			lastWorld = mc.f_91073_;
			pendingRelease = null;
			RELEASE_TRANSITIONS.clear();
			confirmedCarriedEntityId = -1;
			clearPickupTransition();
		}

		int previousId = confirmedCarriedEntityId;
		confirmedCarriedEntityId = carriedEntityId;
		if (carriedEntityId < 0) {
			clearPickupTransition();
		} else if (carriedEntityId != previousId) {
			clearPickupTransition();
			if (mc.f_91074_ != null && mc.f_91073_ != null && hasSandevistan(mc.f_91074_)) {
				pendingPickupEntityId = carriedEntityId;
				pendingPickupResolveTicks = PICKUP_RESOLVE_TIMEOUT_TICKS;
			}
		}

		// The pending request is consumed even when no fade starts, so one request never yields
		// two fades.
		PendingRelease request = pendingRelease;
		if (request == null) {
			return;
		}
		pendingRelease = null;

		// The release fade only starts once the server confirms nothing is carried anymore
		if (carriedEntityId != -1) {
			return;
		}

		// The mob is checked again because it may have changed state between the request and the
		// acknowledgement.
		LivingEntity target = request.mob;
		if (mc.f_91073_ == null || mc.f_91074_ == null || target.m_9236_() != mc.f_91073_ || !target.m_6084_() || target.m_213877_()
				|| !hasSandevistan(mc.f_91074_)) {
			return;
		}
		RELEASE_TRANSITIONS.put(target.m_20148_(), new ReleaseTransition(target, request.durationTicks));
	}

	private static void clearPickupTransition() {
		pendingPickupEntityId = -1;
		pendingPickupResolveTicks = 0;
		pickupTransition = null;
	}

	/**
	 * Starts the pickup fade only once the locally carried mob has the acknowledged id; until then
	 * the id stays pending and later calls retry.
	 */
	private static void tryResolvePickupTransition(Minecraft mc) {
		if (pendingPickupEntityId < 0 || mc.f_91074_ == null || mc.f_91073_ == null || !hasSandevistan(mc.f_91074_)) {
			return;
		}
		LivingEntity carried = MobCarryClient.getLocalCarriedMob();
		if (carried == null || carried.m_19879_() != pendingPickupEntityId || carried.m_9236_() != mc.f_91073_ || !carried.m_6084_() || carried.m_213877_()) {
			return;
		}
		pickupTransition = new PickupTransition(carried, PICKUP_TRANSITION_TICKS);
		// Dropping any release fade for the same mob keeps it from being drawn both fading in and
		// fading out.
		RELEASE_TRANSITIONS.remove(carried.m_20148_());
		pendingPickupEntityId = -1;
		pendingPickupResolveTicks = 0;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Runs once per tick, at the END phase only, so each timer advances by one per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		if (lastWorld != mc.f_91073_) {
			lastWorld = mc.f_91073_;
			pendingRelease = null;
			RELEASE_TRANSITIONS.clear();
			confirmedCarriedEntityId = -1;
			clearPickupTransition();
		}
		// Without the effect on the local player, every fade and request is dropped rather than
		// frozen.
		if (mc.f_91073_ == null || mc.f_91074_ == null || !hasSandevistan(mc.f_91074_)) {
			pendingRelease = null;
			RELEASE_TRANSITIONS.clear();
			clearPickupTransition();
			return;
		}
		// Returns before any counter changes, so all fades and timeouts hold still while
		// mc.m_91104_() is true.
		if (mc.m_91104_()) {
			return;
		}
		// Pre-increment means the request survives 60 ticks and is cleared on the 61st.
		if (pendingRelease != null && ++pendingRelease.age > ACK_TIMEOUT_TICKS) {
			pendingRelease = null;
		}
		// Resolution is tried before the countdown, so the id still gets a chance on the tick its
		// wait runs out; from 40 it gives up after 40 failed ticks.
		tryResolvePickupTransition(mc);
		if (pendingPickupEntityId >= 0 && --pendingPickupResolveTicks <= 0) {
			pendingPickupEntityId = -1;
		}
		// The pickup fade ends once elapsed reaches 15, or earlier if the mob is gone, changes
		// world or is no longer the local carried mob.
		if (pickupTransition != null) {
			LivingEntity mob = pickupTransition.mob;
			if (mob.m_213877_() || !mob.m_6084_() || mob.m_9236_() != mc.f_91073_ || MobCarryClient.getLocalCarriedMob() != mob
					|| ++pickupTransition.elapsedTicks >= pickupTransition.durationTicks) {
				pickupTransition = null;
			}
		}
		// A release fade is also cut short when the mob is carried locally again, since the
		// carried path then draws it.
		Iterator<ReleaseTransition> it = RELEASE_TRANSITIONS.values().iterator();
		while (it.hasNext()) {
			ReleaseTransition fade = it.next();
			if (fade.mob.m_213877_() || !fade.mob.m_6084_() || fade.mob.m_9236_() != mc.f_91073_
					|| MobCarryClient.getLocalCarriedMob() == fade.mob
					|| ++fade.elapsedTicks >= fade.durationTicks) {
				it.remove();
			}
		}
	}

	/**
	 * Holds a throw or drop between the request and its acknowledgement; age counts unpaused ticks
	 * for the timeout.
	 */
	private static final class PendingRelease {
		private final LivingEntity mob;
		private final int durationTicks;
		private int age;

		private PendingRelease(LivingEntity mob, int durationTicks) {
			this.mob = mob;
			this.durationTicks = durationTicks;
		}
	}

	private static final class ReleaseTransition {
		private final LivingEntity mob;
		private final int durationTicks;
		private int elapsedTicks;

		private ReleaseTransition(LivingEntity mob, int durationTicks) {
			this.mob = mob;
			this.durationTicks = durationTicks;
		}

		/**
		 * Falls linearly from 1 to 0 and then passes through Mth.m_14036_ with bounds 0 and 1; for
		 * duration 40, 10 elapsed ticks and partialTick 0.5 it gives 1 - 10.5/40 = 0.7375.
		 */
		private float alpha(float partialTick) {
			return Mth.m_14036_(1.0F - ((float) this.elapsedTicks + Mth.m_14036_(partialTick, 0.0F, 1.0F)) / (float) this.durationTicks,
					0.0F, 1.0F);
		}
	}

	private static final class PickupTransition {
		private final LivingEntity mob;
		private final int durationTicks;
		private int elapsedTicks;

		private PickupTransition(LivingEntity mob, int durationTicks) {
			this.mob = mob;
			this.durationTicks = durationTicks;
		}

		// Smoothstep fade-in over the transition duration
		private float alpha(float partialTick) {
			// For duration 15, 6 elapsed ticks and partialTick 0.75, t = 0.45 and the result is
			// 0.2025 × 2.1 ≈ 0.425.
			float t = Mth.m_14036_(((float) this.elapsedTicks + Mth.m_14036_(partialTick, 0.0F, 1.0F)) / (float) this.durationTicks, 0.0F,
					1.0F);
			return t * t * (3.0F - 2.0F * t);
		}
	}

	/**
	 * Lowest priority, so this draw comes after other handlers of the same stage.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
			return;
		}
		// Nothing is redrawn unless the green shader ran this frame.
		if (!SandevistanGreenShader.wasAppliedThisFrame()) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
			return;
		}

		Camera camera = event.getCamera();
		Vec3 cameraPosition = camera.m_90583_();
		PoseStack poseStack = SandevistanWorldPoseCapture.createWorldPoseStack();
		EntityRenderDispatcher dispatcher = minecraft.m_91290_();
		MultiBufferSource.BufferSource buffer = minecraft.m_91269_().m_110104_();
		// Depth test and depth writes are re-enabled against the restored world depth so redrawn
		// bodies stay hidden behind world geometry.
		SandevistanGreenShader.restoreWorldDepth();
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);
		float partialTick = event.getPartialTick();

		for (Player player : minecraft.f_91073_.m_6907_()) {
			// The local player is skipped while minecraft.f_91066_.m_92176_().m_90612_() holds.
			if (!hasSandevistan(player) || player == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_()) {
				continue;
			}

			// Position interpolated between the previous and current tick, made relative to the
			// camera because the pose stack is in camera-relative world space.
			double renderX = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_()) - cameraPosition.f_82479_;
			double renderY = Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_()) - cameraPosition.f_82480_;
			double renderZ = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_()) - cameraPosition.f_82481_;
			float yaw = Mth.m_14179_(partialTick, player.f_19859_, player.m_146908_());

			boolean useSharedPoseLocal = player instanceof AbstractClientPlayer;
			poseStack.m_85836_();
			if (player instanceof AbstractClientPlayer clientPlayer) {
				EntityRenderer<? super AbstractClientPlayer> genericRenderer = dispatcher.m_114382_(clientPlayer);
				if (genericRenderer instanceof PlayerRenderer playerRenderer) {
					Vec3 rendererOffset = playerRenderer.m_7860_(clientPlayer, partialTick);
					poseStack.m_85837_(renderX + rendererOffset.f_82479_, renderY + rendererOffset.f_82480_,
							renderZ + rendererOffset.f_82481_);

					// Geometry is captured once, then replayed twice: the outline is flushed
					// first, then the depth state is reset before the colored pass so it is drawn
					// over the outline.
					if (useSharedPoseLocal) {
						SandevistanPlayerGeometryCaptureBufferSource capture =
								new SandevistanPlayerGeometryCaptureBufferSource();
						playerRenderer.m_7392_(clientPlayer, yaw, partialTick, poseStack, capture, FULL_BRIGHT_LIGHT);
						capture.replayWhiteOutline(buffer);
						buffer.m_109911_();
						SandevistanGreenShader.restoreWorldDepth();
						RenderSystem.enableDepthTest();
						RenderSystem.depthMask(true);
						capture.replayColoredPlayer(buffer);
						buffer.m_109911_();
					} else {
						MultiBufferSource unlitBuffer = new SandevistanUnlitBufferSource(buffer);
						playerRenderer.m_7392_(clientPlayer, yaw, partialTick, poseStack, unlitBuffer, FULL_BRIGHT_LIGHT);
					}
				} else {
					// Non-PlayerRenderer renderers go through the dispatcher, which gets the
					// camera-relative coordinates directly instead of a pre-translated pose.
					dispatcher.m_114384_(player, renderX, renderY, renderZ, yaw, partialTick, poseStack, buffer, FULL_BRIGHT_LIGHT);
				}
			} else {
				dispatcher.m_114384_(player, renderX, renderY, renderZ, yaw, partialTick, poseStack, buffer, FULL_BRIGHT_LIGHT);
			}
			poseStack.m_85849_();
		}
		// Flushes whatever the dispatcher fallback queued before the carried mobs are drawn.
		buffer.m_109911_();
		for (Player carrier : minecraft.f_91073_.m_6907_()) {
			// The local carrier is skipped only while MobCarryRuntime reports it shielding and the
			// same camera check as above holds.
			if (!hasSandevistan(carrier) || carrier == minecraft.f_91074_ && MobCarryRuntime.isShielding(carrier)
					&& minecraft.f_91066_.m_92176_().m_90612_()) {
				continue;
			}
			renderCarriedMobWithPlayerEffect(minecraft, carrier, dispatcher, poseStack, buffer, cameraPosition, partialTick);
		}
		renderReleasesFadingToGreen(minecraft, dispatcher, poseStack, buffer, cameraPosition, partialTick);
	}

	/**
	 * Draws the mob a carrier holds with the same two-pass outline and color replay, at full
	 * opacity except during the local player's pickup fade-in.
	 */
	private static void renderCarriedMobWithPlayerEffect(Minecraft minecraft, Player carrier,
			EntityRenderDispatcher dispatcher, PoseStack poseStack, MultiBufferSource.BufferSource buffer,
			Vec3 cameraPosition, float partialTick) {
		LivingEntity mob = MobCarryRuntime.getCarriedMob(carrier);
		// For the local player the HUD's carried mob is the fallback when MobCarryRuntime has
		// none.
		if (mob == null && carrier == minecraft.f_91074_) {
			mob = MobCarryClient.getCarriedMobForHud(minecraft.f_91074_);
		}
		if (mob == null || !mob.m_6084_() || mob.m_213877_() || mob.m_9236_() != minecraft.f_91073_) {
			return;
		}
		// Trying to resolve here lets the fade-in start on the frame the mob first appears rather
		// than on the next tick.
		if (carrier == minecraft.f_91074_) {
			tryResolvePickupTransition(minecraft);
		}

		EntityRenderer<? super LivingEntity> renderer = dispatcher.m_114382_(mob);
		if (renderer == null) {
			return;
		}

		Vec3 renderOffset = renderer.m_7860_(mob, partialTick);
		double x = Mth.m_14139_(partialTick, mob.f_19854_, mob.m_20185_()) - cameraPosition.f_82479_ + renderOffset.f_82479_;
		double y = Mth.m_14139_(partialTick, mob.f_19855_, mob.m_20186_()) - cameraPosition.f_82480_ + renderOffset.f_82480_;
		double z = Mth.m_14139_(partialTick, mob.f_19856_, mob.m_20189_()) - cameraPosition.f_82481_ + renderOffset.f_82481_;
		float yaw = Mth.m_14189_(partialTick, mob.f_19859_, mob.m_146908_());

		SandevistanPlayerGeometryCaptureBufferSource capture = new SandevistanPlayerGeometryCaptureBufferSource();
		// Push and pop sit in try/finally so a failing renderer cannot leave the shared pose stack
		// unbalanced for the next entity.
		poseStack.m_85836_();
		try {
			poseStack.m_85837_(x, y, z);
			renderer.m_7392_(mob, yaw, partialTick, poseStack, capture, FULL_BRIGHT_LIGHT);
		} finally {
			poseStack.m_85849_();
		}

		SandevistanGreenShader.restoreWorldDepth();
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);
		// Only the local player's carried mob fades in; other carriers' mobs are always drawn at
		// alpha 1.
		float pickupOpacity = carrier == minecraft.f_91074_ && pickupTransition != null
				&& pickupTransition.mob == mob ? pickupTransition.alpha(partialTick) : 1.0F;
		try {
			RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, pickupOpacity);
			capture.replayWhiteOutline(buffer);
			buffer.m_109911_();
			SandevistanGreenShader.restoreWorldDepth();
			RenderSystem.enableDepthTest();
			RenderSystem.depthMask(true);
			capture.replayColoredPlayer(buffer);
			buffer.m_109911_();
		} finally {
			// The shader color goes back to opaque white even on failure, or every later draw
			// would inherit the fade alpha.
			RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		}
	}

	/**
	 * Draws each released mob with the same two replay passes, using the shader alpha from its
	 * release fade.
	 */
	private static void renderReleasesFadingToGreen(Minecraft mc,
			EntityRenderDispatcher dispatcher, PoseStack poseStack,
			MultiBufferSource.BufferSource buffer, Vec3 camera, float partialTick) {
		if (RELEASE_TRANSITIONS.isEmpty()) {
			return;
		}

		for (ReleaseTransition transition : RELEASE_TRANSITIONS.values()) {
			LivingEntity mob = transition.mob;
			// A mob carried locally again, or whose m_20202_() is the local player, is left to
			// other paths so it is not drawn twice.
			if (mob.m_213877_() || !mob.m_6084_() || mob.m_9236_() != mc.f_91073_
					|| MobCarryClient.getLocalCarriedMob() == mob || mob.m_20202_() == mc.f_91074_) {
				continue;
			}

			// Near-zero alpha is skipped so an invisible mob costs no capture or draw.
			float opacity = transition.alpha(partialTick);
			if (opacity <= 0.001F) {
				continue;
			}

			EntityRenderer<? super LivingEntity> renderer = dispatcher.m_114382_(mob);
			if (renderer == null) {
				continue;
			}

			Vec3 offset = renderer.m_7860_(mob, partialTick);
			double x = Mth.m_14139_(partialTick, mob.f_19854_, mob.m_20185_()) - camera.f_82479_ + offset.f_82479_;
			double y = Mth.m_14139_(partialTick, mob.f_19855_, mob.m_20186_()) - camera.f_82480_ + offset.f_82480_;
			double z = Mth.m_14139_(partialTick, mob.f_19856_, mob.m_20189_()) - camera.f_82481_ + offset.f_82481_;
			float yaw = Mth.m_14189_(partialTick, mob.f_19859_, mob.m_146908_());

			SandevistanPlayerGeometryCaptureBufferSource capture = new SandevistanPlayerGeometryCaptureBufferSource();
			poseStack.m_85836_();
			try {
				poseStack.m_85837_(x, y, z);
				renderer.m_7392_(mob, yaw, partialTick, poseStack, capture, FULL_BRIGHT_LIGHT);
			} finally {
				poseStack.m_85849_();
			}

			try {
				RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
				SandevistanGreenShader.restoreWorldDepth();
				RenderSystem.enableDepthTest();
				RenderSystem.depthMask(true);
				capture.replayWhiteOutline(buffer);
				buffer.m_109911_();
				SandevistanGreenShader.restoreWorldDepth();
				RenderSystem.enableDepthTest();
				RenderSystem.depthMask(true);
				capture.replayColoredPlayer(buffer);
				buffer.m_109911_();
			} finally {
				RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
			}
		}
	}


	/**
	 * True when the player has either Sandevistan effect, or when SandevistanExposureClient lists
	 * it as a user.
	 */
	private static boolean hasSandevistan(Player player) {
		boolean hasMain = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		boolean hasBoost = player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
		return hasMain || hasBoost || SandevistanExposureClient.isSandevistanUser(player);
	}

}
