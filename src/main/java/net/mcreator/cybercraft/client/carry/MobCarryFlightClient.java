/*
 * Keeps a static map from entity id to flight pose. handle adds or clears entries, onTick
 * re-applies each pose every END tick and drops it after 100 ticks or when apply fails, and
 * onRender tips matching non-player mobs. checkLevel runs first in both handle and onTick, so
 * poses from an old level are restored and cleared before the map is used.
 */
package net.mcreator.cybercraft.client.carry;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

/**
 * Client-side flight posing for entities by id: players are forced into the swimming pose, other
 * mobs are rendered tipped flat about their mid-height at a fixed yaw. Previous poses are restored
 * when the flight ends, expires or the level changes.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryFlightClient {
	private static final Map<Integer, FlightPose> POSES = new HashMap<>();
	/**
	 * Held only for an identity comparison with the current level.
	 */
	private static Object currentLevel;

	private MobCarryFlightClient() {}

	public static void handle(int id, boolean active, float yaw) {
		checkLevel();
		// The old pose is restored before a new one is made, so the new pose does not record
		// SWIMMING as the player's previous pose.
		FlightPose previous = POSES.remove(id);
		if (previous != null)
			previous.restore();
		if (active && Minecraft.m_91087_().f_91073_ != null) {
			FlightPose pose = new FlightPose(yaw);
			POSES.put(id, pose);
			// The result of apply is ignored here; an entity that is not loaded yet stays in the
			// map and is retried by onTick during its grace period.
			pose.apply(id);
		}
	}

	private static void checkLevel() {
		Object level = Minecraft.m_91087_().f_91073_;
		if (level != currentLevel) {
			for (FlightPose pose : POSES.values())
				pose.restore();
			POSES.clear();
			currentLevel = level;
		}
	}

	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent event) {
		checkLevel();
		if (event.phase != TickEvent.Phase.END)
			return;
		Iterator<Map.Entry<Integer, FlightPose>> iterator = POSES.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, FlightPose> entry = iterator.next();
			FlightPose pose = entry.getValue();
			// Age rises before the check, so a pose is dropped when it reaches 101, or earlier if
			// apply fails.
			if (++pose.age > 100 || !pose.apply(entry.getKey())) {
				pose.restore();
				iterator.remove();
			}
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRender(RenderLivingEvent.Pre<?, ?> event) {
		LivingEntity target = event.getEntity();
		FlightPose pose = POSES.get(target.m_19879_());
		// Players are skipped because they use the swimming pose, and so are entities for which
		// m_20159_ is true.
		if (pose == null || target instanceof Player || target.m_20159_())
			return;
		target.f_20884_ = pose.yaw;
		target.m_5618_(pose.yaw);
		target.f_19859_ = pose.yaw;
		target.m_146922_(pose.yaw);
		float yaw = (float) Math.toRadians(180f - pose.yaw);
		double middle = target.m_20206_() * 0.5d;
		PoseStack stack = event.getPoseStack();
		// Translating to mid-height before rotating makes the mob pivot about its centre, not its
		// feet; the rotation applies yaw, tips by -90° about X, then removes the yaw. A yaw of 0
		// gives π radians.
		stack.m_85837_(0d, middle, 0d);
		stack.m_252781_(new Quaternionf().rotateY(yaw).rotateX(-(float) Math.PI * 0.5f).rotateY(-yaw));
		stack.m_85837_(0d, -middle, 0d);
	}

	private static final class FlightPose {
		private final float yaw;
		private int age;
		private Player player;
		/**
		 * Captured the first time a player is posed, so restore can put back both values.
		 */
		private Pose previousForcedPose;
		private Pose previousPose;

		private FlightPose(float yaw) {
			this.yaw = yaw;
		}

		private boolean apply(int id) {
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91073_ == null)
				return false;
			if (!(mc.f_91073_.m_6815_(id) instanceof LivingEntity entity)) {
				// Give a not-yet-loaded entity a short grace period, unless a player was already posed.
				return player == null && age < 20;
			}
			// A removed entity, or one for which m_6084_ is false, ends the flight.
			if (entity.m_213877_() || !entity.m_6084_())
				return false;
			if (entity.m_20159_())
				return age < 5;
			if (entity instanceof Player next) {
				// If a different Player object now answers to this id, the old one is restored
				// first and the new one's poses are captured.
				if (player != next) {
					restore();
					player = next;
					previousForcedPose = player.getForcedPose();
					previousPose = player.m_20089_();
				}
				// Re-applied every tick, so a pose changed elsewhere is set back to SWIMMING.
				player.setForcedPose(Pose.SWIMMING);
				player.m_20124_(Pose.SWIMMING);
			}
			return true;
		}

		private void restore() {
			// The previous poses are put back only if the forced pose is still SWIMMING, which
			// leaves any forced pose set since untouched; the player reference is dropped either
			// way.
			if (player != null && player.getForcedPose() == Pose.SWIMMING) {
				player.setForcedPose(previousForcedPose);
				player.m_20124_(previousPose);
			}
			player = null;
		}
	}
}
