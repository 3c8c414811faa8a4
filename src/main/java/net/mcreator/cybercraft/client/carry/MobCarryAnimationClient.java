/*
 * Drives player-animator layers on the client for the carry feature. Client setup registers three
 * layers: one for the held-mob carry pose, one for throw charge and launch, and one that poses a
 * player who is carried by another player. Callers use setCarrying and the throw methods, which
 * look up the player's layer on each call and swap the animation it holds, with shielding taking
 * precedence over the sized carry clips. Charge and launch clips are wrapped so that their body
 * and head rotations follow the player's live head through bindThrowToHead.
 */
package net.mcreator.cybercraft.client.carry;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.mcreator.cybercraft.carry.MobCarryProfiles;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MobCarryAnimationClient {
	public static final ResourceLocation CARRY_LAYER = new ResourceLocation("reaperdork", "mob_carry_animation");
	private static final ResourceLocation CARRYING_SMALL = new ResourceLocation("reaperdork", "carrying_small");
	private static final ResourceLocation CARRYING_MEDIUM = new ResourceLocation("reaperdork", "carrying_medium");
	private static final ResourceLocation CARRYING_BIG = new ResourceLocation("reaperdork", "carrying_big");
	private static final ResourceLocation THROW_LAYER = new ResourceLocation("reaperdork", "mob_carry_throw_animation");
	private static final ResourceLocation CARRY_CHARGE = new ResourceLocation("reaperdork", "carry_charge");
	private static final ResourceLocation CARRY_LAUNCH = new ResourceLocation("reaperdork", "carry_launch");
	/**
	 * The throw layer registers at 1150 and the carried-player pose at 1200, so the three layers
	 * keep a fixed priority order with this one lowest.
	 */
	private static final int CARRY_PRIORITY = 1100;

	private MobCarryAnimationClient() {}

	@SubscribeEvent
	public static void onClientSetup(FMLClientSetupEvent event) {
		// Each player gets an empty ModifierLayer here, and setCarrying fills it later; if this
		// layer is missing, setCarrying finds no ModifierLayer and does nothing.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(CARRY_LAYER, CARRY_PRIORITY, player -> new ModifierLayer<>());
	}

	@SubscribeEvent
	public static void registerThrowAnimations(FMLClientSetupEvent event) {
		// A separate layer lets a throw clip play without replacing whatever the carry layer
		// holds.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(THROW_LAYER, 1150, player -> new ModifierLayer<>());
	}

	private static ModifierLayer<IAnimation> throwLayer(AbstractClientPlayer player) {
		if (player == null)
			return null;
		IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(THROW_LAYER);
		// Returns null when the layer is absent or is not a ModifierLayer, and every throw method
		// treats null as a no-op.
		return layer instanceof ModifierLayer<?> modifier ? (ModifierLayer<IAnimation>) modifier : null;
	}

	public static void startThrowCharge(AbstractClientPlayer player) {
		ModifierLayer<IAnimation> layer = throwLayer(player);
		KeyframeAnimation clip = PlayerAnimationRegistry.getAnimation(CARRY_CHARGE);
		// Returns early if a charge is already playing, so repeated calls during a charge do not
		// restart the clip from its first tick.
		if (layer == null || clip == null || layer.getAnimation() instanceof ChargeAnimation)
			return;
		KeyframeAnimation.AnimationBuilder mutable = clip.mutableCopy();
		// Looping is switched off on a mutable copy, which leaves the registry clip untouched and
		// lets ChargeAnimation hold the last frame.
		mutable.isLooped = false;
		layer.setAnimation(new ChargeAnimation(player, new KeyframeAnimationPlayer(mutable.build())));
	}

	public static void stopThrowCharge(AbstractClientPlayer player) {
		ModifierLayer<IAnimation> layer = throwLayer(player);
		// Clears the layer only while it holds a charge, so a launch that has already replaced it
		// keeps playing.
		if (layer != null && layer.getAnimation() instanceof ChargeAnimation)
			layer.setAnimation(null);
	}

	public static void playThrowLaunch(AbstractClientPlayer player) {
		ModifierLayer<IAnimation> layer = throwLayer(player);
		KeyframeAnimation clip = PlayerAnimationRegistry.getAnimation(CARRY_LAUNCH);
		// The launch replaces anything in the throw layer, including a running charge, and
		// restarts if a launch was already playing.
		if (layer != null && clip != null)
			layer.setAnimation(new LaunchAnimation(player, new KeyframeAnimationPlayer(clip)));
	}

	public static void stopThrowLaunch(AbstractClientPlayer player) {
		ModifierLayer<IAnimation> layer = throwLayer(player);
		if (layer != null && layer.getAnimation() instanceof LaunchAnimation)
			layer.setAnimation(null);
	}

	public static boolean isThrowLaunching(AbstractClientPlayer player) {
		ModifierLayer<IAnimation> layer = throwLayer(player);
		// A finished launch that is still sitting in the layer counts as not launching, because
		// the delegate reports inactive.
		return layer != null && layer.getAnimation() instanceof LaunchAnimation launch && launch.isActive();
	}

	/**
	 * Turns the clip's body rotation by the current head-to-body yaw offset, and adds the live head
	 * pitch to the clip's head rotation.
	 */
	private static Vec3f bindThrowToHead(AbstractClientPlayer holder, String part,
			TransformType type, float tickDelta, Vec3f pose, Vec3f original) {
		if (type == TransformType.ROTATION && "body".equals(part)) {
			// A tickDelta outside 0..1 is clamped, so 1.4 is used as 1.0.
			float partial = Math.max(0.0F, Math.min(1.0F, tickDelta));
			float torsoYaw = Mth.m_14189_(partial, holder.f_20884_, holder.f_20883_);
			float headYaw = Mth.m_14189_(partial, holder.f_20886_, holder.f_20885_);
			// The difference of the two values, passed through m_14177_, is in degrees and becomes
			// radians before it is added to the clip's Y rotation.
			float headFrame = (float) Math.toRadians(Mth.m_14177_(torsoYaw - headYaw));
			return new Vec3f((Float) pose.getX(), (Float) pose.getY() + headFrame, (Float) pose.getZ());
		}
		if (type == TransformType.ROTATION && "head".equals(part))
			return new Vec3f((Float) pose.getX() + (Float) original.getX(), (Float) pose.getY(), (Float) pose.getZ());
		// Position, bend and all other parts pass through unchanged.
		return pose;
	}

	/**
	 * Plays the launch clip once through its delegate and becomes inactive when the delegate
	 * finishes.
	 */
	private static final class LaunchAnimation implements IAnimation {
		private final AbstractClientPlayer holder;
		private final KeyframeAnimationPlayer delegate;

		private LaunchAnimation(AbstractClientPlayer holder, KeyframeAnimationPlayer delegate) {
			this.holder = holder;
			this.delegate = delegate;
		}

		@Override public boolean isActive() { return delegate.isActive(); }
		@Override public void tick() { delegate.tick(); }
		@Override public void setupAnim(float tickDelta) { delegate.setupAnim(tickDelta); }
		@Override public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f original) {
			// The delegate is set up with this tickDelta before each lookup, so the pose it
			// returns matches the tickDelta passed in.
			delegate.setupAnim(tickDelta);
			Vec3f pose = delegate.get3DTransform(part, type, tickDelta, original);
			return bindThrowToHead(holder, part, type, tickDelta, pose, original);
		}
	}

	/**
	 * Plays the charge clip once, then freezes on its last frame until stopThrowCharge or a launch
	 * removes it.
	 */
	private static final class ChargeAnimation implements IAnimation {
		private final AbstractClientPlayer holder;
		private final KeyframeAnimationPlayer delegate;
		private final int finalTick;

		private ChargeAnimation(AbstractClientPlayer holder, KeyframeAnimationPlayer delegate) {
			this.holder = holder;
			this.delegate = delegate;
			finalTick = delegate.getData().endTick;
		}

		/**
		 * Always active, so the frozen end frame persists for as long as the charge is held.
		 */
		@Override public boolean isActive() { return true; }
		/**
		 * Ticking stops at finalTick, which keeps the delegate parked on the clip's end frame.
		 */
		@Override public void tick() { if (delegate.getTick() < finalTick) delegate.tick(); }
		@Override public void setupAnim(float tickDelta) { delegate.setupAnim(delegate.getTick() >= finalTick ? 0f : tickDelta); }
		@Override public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f original) {
			// The left arm is left untouched by the charge clip.
			if ("leftArm".equals(part))
				return original;
			// Once the end frame is held, a delta of 0 stops interpolation past it, while
			// bindThrowToHead still gets the real tickDelta so head tracking stays smooth.
			float heldDelta = delegate.getTick() >= finalTick ? 0f : tickDelta;
			delegate.setupAnim(heldDelta);
			Vec3f pose = delegate.get3DTransform(part, type, heldDelta, original);
			return bindThrowToHead(holder, part, type, tickDelta, pose, original);
		}
	}

	// Pose for a player being carried as a passenger by another player.
	private static final ResourceLocation CARRIED_PLAYER_LAYER = new ResourceLocation("reaperdork", "carried_player_pose");

	@SubscribeEvent
	public static void registerCarriedPlayerPose(FMLClientSetupEvent event) {
		// Passing the constructor as the factory gives each player a CarriedPlayerPose bound to
		// that player, and it sits at the highest priority of the three layers.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(CARRIED_PLAYER_LAYER, 1200, CarriedPlayerPose::new);
	}

	private static final class CarriedPlayerPose implements IAnimation {
		private final AbstractClientPlayer player;

		private CarriedPlayerPose(AbstractClientPlayer player) {
			this.player = player;
		}

		@Override
		public boolean isActive() {
			// Active only when m_20202_ returns a Player and MobCarryRuntime confirms that this
			// player is its carried passenger.
			return player.m_20202_() instanceof Player holder && MobCarryRuntime.isCarriedPassenger(holder, player);
		}

		@Override
		public void setupAnim(float tickDelta) {}

		@Override
		public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f original) {
			// All rotations and bends are zeroed; limbs get fixed positions.
			if (type == TransformType.ROTATION || type == TransformType.BEND)
				return Vec3f.ZERO;
			// Limb positions are fixed and mirrored: arms at x ±5 and y 2, legs at x ±1.9 and y
			// 12; unknown parts keep their original position.
			if (type == TransformType.POSITION)
				return switch (part) {
					case "leftArm" -> new Vec3f(5f, 2f, 0f);
					case "rightArm" -> new Vec3f(-5f, 2f, 0f);
					case "leftLeg" -> new Vec3f(1.9f, 12f, 0.1f);
					case "rightLeg" -> new Vec3f(-1.9f, 12f, 0.1f);
					case "body", "torso", "head" -> Vec3f.ZERO;
					default -> original;
				};
			return original;
		}
	}

	public static void setCarrying(AbstractClientPlayer player, boolean carrying) {
		// The carried mob comes from the runtime, and a null result falls through to the
		// null-entity rules below.
		setCarrying(player, MobCarryRuntime.getCarriedMob(player), carrying);
	}

	public static void setCarrying(AbstractClientPlayer player, LivingEntity carriedEntity, boolean carrying) {
		if (player == null)
			return;
		IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(CARRY_LAYER);
		if (!(layer instanceof ModifierLayer))
			return;
		@SuppressWarnings({"unchecked", "rawtypes"})
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer) layer;
		// Stopping clears any animation in the layer, including a ShieldPose.
		if (!carrying) {
			if (animationLayer.getAnimation() != null)
				animationLayer.setAnimation(null);
			return;
		}
		IAnimation current = animationLayer.getAnimation();
		// Shielding wins over the sized clips, and an existing ShieldPose is kept rather than
		// recreated.
		if (MobCarryRuntime.isShielding(player)) {
			if (!(current instanceof ShieldPose))
				animationLayer.setAnimation(new ShieldPose(player));
			return;
		}
		// With no known entity, an existing sized clip of any size is kept instead of being reset
		// to SMALL.
		if (carriedEntity == null && current instanceof SizedCarryAnimation)
			return;
		MobCarryProfiles.Size size = carriedEntity == null ? MobCarryProfiles.Size.SMALL : MobCarryProfiles.sizeOf(carriedEntity);
		// A clip of the same size that is still running is kept; a clip that has finished is
		// replaced by a fresh one, which restarts it.
		if (current instanceof SizedCarryAnimation sized && sized.size == size && sized.isActive())
			return;
		var clipId = switch (size) {
			case SMALL -> CARRYING_SMALL;
			case MEDIUM -> CARRYING_MEDIUM;
			case BIG -> CARRYING_BIG;
		};
		KeyframeAnimation clip = PlayerAnimationRegistry.getAnimation(clipId);
		// If the clip is not registered, the current animation stays in place.
		if (clip != null)
			animationLayer.setAnimation(new SizedCarryAnimation(size, new KeyframeAnimationPlayer(clip)));
	}

	/**
	 * Raises the left arm straight forward and turns the body with the head; it deactivates itself
	 * as soon as the runtime stops reporting shielding.
	 */
	private static final class ShieldPose implements IAnimation {
		private final AbstractClientPlayer holder;

		private ShieldPose(AbstractClientPlayer holder) {
			this.holder = holder;
		}

		@Override public boolean isActive() { return MobCarryRuntime.isShielding(holder); }
		@Override public void setupAnim(float tickDelta) {}

		@Override
		public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f original) {
			if ("leftArm".equals(part)) {
				if (type == TransformType.ROTATION)
					return new Vec3f(-1.5707964F, 0f, 0f);
				if (type == TransformType.POSITION)
					return new Vec3f(5f, 2f, 0f);
				if (type == TransformType.BEND)
					return Vec3f.ZERO;
			}
			if ("body".equals(part))
				return bindThrowToHead(holder, part, type, tickDelta, original, original);
			// Keep the head pitch and roll, drop its yaw.
			if ("head".equals(part) && type == TransformType.ROTATION)
				return new Vec3f((Float) original.getX(), 0f, (Float) original.getZ());
			return original;
		}
	}

	/**
	 * A pass-through wrapper that tags the clip with its size so setCarrying can compare sizes.
	 */
	private static final class SizedCarryAnimation implements IAnimation {
		private final MobCarryProfiles.Size size;
		private final IAnimation delegate;

		private SizedCarryAnimation(MobCarryProfiles.Size size, IAnimation delegate) {
			this.size = size;
			this.delegate = delegate;
		}

		@Override public boolean isActive() { return delegate.isActive(); }
		@Override public void tick() { delegate.tick(); }
		@Override public void setupAnim(float tickDelta) { delegate.setupAnim(tickDelta); }
		@Override public Vec3f get3DTransform(String part, TransformType type, float tickDelta, Vec3f original) {
			return delegate.get3DTransform(part, type, tickDelta, original);
		}
	}
}
