/*
 * Draws fading ghost copies of a player's arms while FuryBarrageClient reports a barrage
 * afterimage as active. Render-post events record each player's barrage start and last capture
 * time. Once the barrage is 34 ticks old, the model's arm and sleeve poses are captured every 3
 * ticks, keeping at most 4 snapshots per entity id. The client tick end ages every snapshot, drops
 * it after 7 ticks, and clears all three maps when no level exists. Drawing poses the shared model
 * with each snapshot in turn, renders translucent arms, then restores the live poses.
 */
package net.mcreator.cybercraft.client.animation;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class FuryArmAfterimageClient {
	private static final int RAPID_PUNCH_START_TICK = 34;
	private static final int SPAWN_INTERVAL_TICKS = 3;
	private static final int AFTERIMAGE_LIFETIME_TICKS = 7;
	private static final float START_ALPHA = 0.82F;
	private static final double FORWARD_PUNCH_DRIFT_DISTANCE = 0.11;
	/**
	 * Arm pitch window in radians, from -165 to -105 degrees, that marks a forward punch and earns
	 * the forward drift.
	 */
	private static final float FORWARD_PUNCH_MIN_X_ROT = (float) Math.toRadians(-165.0);
	private static final float FORWARD_PUNCH_MAX_X_ROT = (float) Math.toRadians(-105.0);
	private static final float FORWARD_PUNCH_MAX_ABS_Z_ROT = (float) Math.toRadians(70.0);
	private static final int MAX_SNAPSHOTS_PER_PLAYER = 4;

	/**
	 * Keyed by entity id. Holds the game time at which the current barrage was first rendered, and
	 * is removed as soon as a render sees the barrage inactive.
	 */
	private static final Map<Integer, Long> BARRAGE_START_TICKS = new HashMap<>();
	/**
	 * Game time of each entity's last capture, used to space captures SPAWN_INTERVAL_TICKS apart.
	 */
	private static final Map<Integer, Long> LAST_SPAWN_TICKS = new HashMap<>();
	/**
	 * Live snapshots per entity, oldest first. An entry is removed once its list empties.
	 */
	private static final Map<Integer, List<ArmSnapshot>> SNAPSHOTS = new HashMap<>();

	private FuryArmAfterimageClient() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END)
			return;

		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null) {
			BARRAGE_START_TICKS.clear();
			LAST_SPAWN_TICKS.clear();
			SNAPSHOTS.clear();
			return;
		}

		// Aging is done per client tick rather than per frame, and render adds the partial tick
		// for smoothness. The explicit iterator lets emptied lists be removed during the loop.
		Iterator<Map.Entry<Integer, List<ArmSnapshot>>> mapIterator = SNAPSHOTS.entrySet().iterator();
		while (mapIterator.hasNext()) {
			Map.Entry<Integer, List<ArmSnapshot>> entry = mapIterator.next();
			List<ArmSnapshot> snapshots = entry.getValue();
			snapshots.removeIf(snapshot -> {
				snapshot.age++;
				// With a lifetime of 7, a snapshot is drawn at ages 0 to 6 and is removed on the
				// tick its age reaches 7.
				return snapshot.age >= AFTERIMAGE_LIFETIME_TICKS;
			});
			if (snapshots.isEmpty())
				mapIterator.remove();
		}
	}

	@SubscribeEvent
	public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
		if (!(event.getEntity() instanceof AbstractClientPlayer player))
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ == null)
			return;

		int entityId = player.m_19879_();
		boolean barrageActive = FuryBarrageClient.isBarrageAfterimageActive(player);
		long gameTime = minecraft.f_91073_.m_46467_();

		if (barrageActive) {
			// The first render that sees the barrage fixes its start, and later frames reuse that
			// value until the barrage ends.
			long barrageStart = BARRAGE_START_TICKS.computeIfAbsent(entityId, ignored -> gameTime);
			long barrageAge = gameTime - barrageStart;

			Long previousSpawn = LAST_SPAWN_TICKS.get(entityId);
			// Example: if a barrage is first seen at time 1000, captures begin at 1034 and repeat
			// at 1037, 1040 and so on. previousSpawn is null only before the first capture.
			if (barrageAge >= RAPID_PUNCH_START_TICK && (previousSpawn == null || gameTime - previousSpawn >= SPAWN_INTERVAL_TICKS)) {
				@SuppressWarnings("unchecked")
				PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) event.getRenderer().m_7200_();
				captureCurrentArms(entityId, model);
				LAST_SPAWN_TICKS.put(entityId, gameTime);
			}
		} else {
			// Ending the barrage clears its timing, so the next barrage waits the full 34 ticks
			// again. Snapshots already taken keep fading out.
			BARRAGE_START_TICKS.remove(entityId);
			LAST_SPAWN_TICKS.remove(entityId);
		}

		List<ArmSnapshot> snapshots = SNAPSHOTS.get(entityId);
		if (snapshots == null || snapshots.isEmpty())
			return;

		// The renderer's model is shared, so its live arm and sleeve poses are saved here and
		// written back in the finally block.
		@SuppressWarnings("unchecked") PlayerModel<AbstractClientPlayer> model = (PlayerModel<AbstractClientPlayer>) event.getRenderer().m_7200_();
		PartPose liveRightArm = PartPose.capture(model.f_102811_);
		PartPose liveLeftArm = PartPose.capture(model.f_102812_);
		PartPose liveRightSleeve = PartPose.capture(model.f_103375_);
		PartPose liveLeftSleeve = PartPose.capture(model.f_103374_);

		VertexConsumer consumer = event.getMultiBufferSource().m_6299_(RenderType.m_110473_(player.m_108560_()));
		PoseStack poseStack = event.getPoseStack();

		// Match vanilla player model orientation so the overlay punches the same direction.
		float renderedBodyYaw = Mth.m_14189_(event.getPartialTick(), player.f_20884_, player.f_20883_);
		poseStack.m_85836_();
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - renderedBodyYaw));
		// The pose stack push here is matched by the pop in finally. The flip, scale and shift are
		// applied once for all snapshots.
		poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
		poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
		poseStack.m_85837_(0.0, -1.501, 0.0);
		try {
			for (ArmSnapshot snapshot : snapshots) {
				// Adding the partial tick smooths the fade between ticks. For example, age 3 at
				// partial 0.5 gives progress 0.5 and alpha 0.41.
				float age = snapshot.age + event.getPartialTick();
				float progress = Mth.m_14036_(age / (float) AFTERIMAGE_LIFETIME_TICKS, 0.0F, 1.0F);
				float alpha = START_ALPHA * (1.0F - progress);
				if (alpha <= 0.01F)
					continue;

				snapshot.rightArm.apply(model.f_102811_);
				snapshot.leftArm.apply(model.f_102812_);
				snapshot.rightSleeve.apply(model.f_103375_);
				snapshot.leftSleeve.apply(model.f_103374_);

				// Add an impact-style thrust offset for the rapid punches.
				float driftProgress = progress * progress * (3.0F - 2.0F * progress);
				double forwardDrift = FORWARD_PUNCH_DRIFT_DISTANCE * driftProgress;
				renderArmGhost(poseStack, consumer, model.f_102811_, model.f_103375_, snapshot.rightArmExtended, forwardDrift, event.getPackedLight(), alpha);
				renderArmGhost(poseStack, consumer, model.f_102812_, model.f_103374_, snapshot.leftArmExtended, forwardDrift, event.getPackedLight(), alpha);
			}
		} finally {
			// Popping and restoring in finally keeps the pose stack balanced and the live model
			// unchanged even if a draw throws.
			poseStack.m_85849_();
			liveRightArm.apply(model.f_102811_);
			liveLeftArm.apply(model.f_102812_);
			liveRightSleeve.apply(model.f_103375_);
			liveLeftSleeve.apply(model.f_103374_);
		}
	}

	/**
	 * Oldest snapshots are dropped from the front, so the list holds at most 4 after the add.
	 */
	private static void captureCurrentArms(int entityId, PlayerModel<AbstractClientPlayer> model) {
		if (model == null)
			return;

		List<ArmSnapshot> snapshots = SNAPSHOTS.computeIfAbsent(entityId, ignored -> new ArrayList<>());
		while (snapshots.size() >= MAX_SNAPSHOTS_PER_PLAYER)
			snapshots.remove(0);

		PartPose rightArm = PartPose.capture(model.f_102811_);
		PartPose leftArm = PartPose.capture(model.f_102812_);

		snapshots.add(new ArmSnapshot(rightArm, leftArm, PartPose.capture(model.f_103375_), PartPose.capture(model.f_103374_), isForwardPunchPose(rightArm), isForwardPunchPose(leftArm)));
	}

	/**
	 * Example: xRot of -120 degrees with zRot of 30 degrees counts as forward. xRot of -90 degrees
	 * does not, since it is above the -105 limit.
	 */
	private static boolean isForwardPunchPose(PartPose pose) {
		return pose.xRot >= FORWARD_PUNCH_MIN_X_ROT && pose.xRot <= FORWARD_PUNCH_MAX_X_ROT && Math.abs(pose.zRot) <= FORWARD_PUNCH_MAX_ABS_Z_ROT;
	}

	/**
	 * The inner push keeps one arm's drift translation from carrying over to the other arm.
	 */
	private static void renderArmGhost(PoseStack poseStack, VertexConsumer consumer, ModelPart arm, ModelPart sleeve, boolean extendedForward, double forwardDrift, int packedLight, float alpha) {
		poseStack.m_85836_();
		if (extendedForward)
			poseStack.m_85837_(0.0, 0.0, -forwardDrift);
		arm.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
		// The visibility checked here is the snapshot's own, applied just before this call.
		if (sleeve.f_104207_)
			sleeve.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
		poseStack.m_85849_();
	}

	/**
	 * One captured moment of both arms and sleeves, plus whether each arm was in a forward punch
	 * pose. Only age changes after creation.
	 */
	private static final class ArmSnapshot {
		private final PartPose rightArm;
		private final PartPose leftArm;
		private final PartPose rightSleeve;
		private final PartPose leftSleeve;
		private final boolean rightArmExtended;
		private final boolean leftArmExtended;
		private int age;

		private ArmSnapshot(PartPose rightArm, PartPose leftArm, PartPose rightSleeve, PartPose leftSleeve, boolean rightArmExtended, boolean leftArmExtended) {
			this.rightArm = rightArm;
			this.leftArm = leftArm;
			this.rightSleeve = rightSleeve;
			this.leftSleeve = leftSleeve;
			this.rightArmExtended = rightArmExtended;
			this.leftArmExtended = leftArmExtended;
		}
	}

	/**
	 * A copy of a model part's position, rotation and visibility that apply can write back onto
	 * any part.
	 */
	private static final class PartPose {
		private final float x;
		private final float y;
		private final float z;
		private final float xRot;
		private final float yRot;
		private final float zRot;
		private final boolean visible;

		private PartPose(ModelPart part) {
			this.x = part.f_104200_;
			this.y = part.f_104201_;
			this.z = part.f_104202_;
			this.xRot = part.f_104203_;
			this.yRot = part.f_104204_;
			this.zRot = part.f_104205_;
			this.visible = part.f_104207_;
		}

		private static PartPose capture(ModelPart part) {
			return new PartPose(part);
		}

		private void apply(ModelPart part) {
			part.f_104200_ = x;
			part.f_104201_ = y;
			part.f_104202_ = z;
			part.f_104203_ = xRot;
			part.f_104204_ = yRot;
			part.f_104205_ = zRot;
			part.f_104207_ = visible;
		}
	}
}
