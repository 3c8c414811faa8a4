/*
 * Client-side control of carrying another entity: picking it up, shielding with it, dropping it,
 * charging and throwing it. Forge event handlers turn key and mouse input into requests sent
 * through MobCarryNetwork. Server replies arrive through handleServerCarryState and
 * handleShieldState and update the shared static fields. Each client tick end runs the
 * shield-hold, throw-charge, throw-step and hint updates in that order. It then positions every
 * player's carried mob, saving the mob's own values first and restoring them once it is no longer
 * carried, while render hooks move the pose stack so the mob follows the carrier's animated body.
 */
package net.mcreator.cybercraft.client.carry;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.carry.MobCarryMovement;
import net.mcreator.cybercraft.carry.MobCarryNetwork;
import net.mcreator.cybercraft.carry.MobCarryProfiles;
import net.mcreator.cybercraft.carry.MobCarryRuntime;
import net.mcreator.cybercraft.carry.MobCarryThrowStamina;
import net.mcreator.cybercraft.client.afterimage.MobCarryAfterimageClient;
import net.mcreator.cybercraft.client.shader.SandevistanColorPreserveRenderer;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

/**
 * No instances exist; every field is static client state, and most of it is reset at tick end once
 * f_91073_ is null.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryClient {
	/**
	 * Reach of the pick ray used to find a carry target; its square is passed as the distance
	 * limit of the entity pick.
	 */
	private static final double CLIENT_PICK_REACH = 3.25;
	/**
	 * Ticks left in which queued f_92093_ clicks are drained at tick start; suppressVanillaSwap
	 * sets it to 2.
	 */
	private static int suppressSwapTicks;
	private static boolean shieldHolding;
	private static boolean attackNeedsRelease;
	/**
	 * Ticks the shield key has been held; a hold under 6 ticks on release counts as a tap that
	 * drops the carried mob.
	 */
	private static int shieldHoldTicks;
	/**
	 * Shield flag per carrier entity id, written back into each matching player's persistent data
	 * every tick until a new state arrives.
	 */
	private static final Map<Integer, Boolean> SHIELD_STATES = new HashMap<>();
	private static boolean throwCharging;
	/**
	 * Charge length in ticks, capped at 20; 6 is the minimum that launches a throw.
	 */
	private static int throwChargeTicks;
	private static int lastThrowChargePercent = -1;
	/**
	 * Remaining ticks of the forward nudge after a launch; throwStepX and throwStepZ hold the
	 * per-tick offset.
	 */
	private static int throwStepTicks;
	private static double throwStepX;
	private static double throwStepZ;
	/**
	 * The player that started the charge; if the local player instance changes, the charge is
	 * cancelled.
	 */
	private static LocalPlayer chargingPlayer;
	private static LocalPlayer throwStepPlayer;
	private static boolean applyingThrowStep;
	/**
	 * Carried entity id last acknowledged by the server, or -1 when not carrying.
	 */
	private static int localCarriedEntityId = -1;
	private static final Map<UUID, Boolean> LAST_ANIMATION_STATE = new HashMap<>();
	/**
	 * Per carried mob UUID, the values the client had before it began overriding them.
	 */
	private static final Map<UUID, ClientCarryState> CLIENT_CARRY_STATES = new HashMap<>();
	private static final Map<UUID, CarryHeadMotion> CARRY_HEAD_MOTIONS = new HashMap<>();
	private static final int THROW_TEXT_CYAN = 0x55FFFF;
	private static final int THROW_TEXT_LIGHT_RED = 0xFF8080;
	/**
	 * Whether the hint was shown last tick, so the action bar is cleared only once when the hint
	 * hides.
	 */
	private static boolean throwHintVisible;
	/**
	 * Set after a throw fails for lack of stamina; the idle hint then reads "Too exhausted to
	 * throw" until the hint hides or a new charge starts.
	 */
	private static boolean throwExhaustedHint;

	private MobCarryClient() {
	}
	/**
	 * Takes the server's acknowledged carried id, with -1 meaning none. If carrying ends or the id
	 * switches to another mob, the charge is cancelled without a cancel packet. When carrying
	 * ends, the shield is also lowered locally only. A repeat of the same id during a launch stops
	 * the launch animation and the step. The id is stored last, so the checks above compare
	 * against the previous value.
	 */
	public static void handleServerCarryState(int carriedEntityId) {
		MobCarryAfterimageClient.onCarryStateAcknowledged(carriedEntityId);
		SandevistanColorPreserveRenderer.onCarryStateAcknowledged(carriedEntityId);
		if (carriedEntityId < 0 || localCarriedEntityId >= 0 && localCarriedEntityId != carriedEntityId) {
			cancelThrowCharge(false);
		}
		if (carriedEntityId < 0) {
			shieldHolding = false;
			shieldHoldTicks = 0;
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91074_ != null) {
				mc.f_91074_.getPersistentData().m_128379_("reaperdorkCarryShield", false);
				SHIELD_STATES.put(mc.f_91074_.m_19879_(), false);
			}
		}
		if (carriedEntityId >= 0 && carriedEntityId == localCarriedEntityId) {
			Minecraft mc = Minecraft.m_91087_();
			if (mc.f_91074_ != null && MobCarryAnimationClient.isThrowLaunching(mc.f_91074_)) {
				MobCarryAnimationClient.stopThrowLaunch(mc.f_91074_);
				throwStepTicks = 0;
			}
		}
		localCarriedEntityId = carriedEntityId;
	}
	public static boolean isLocalCarrying() {
		return localCarriedEntityId >= 0;
	}
	/**
	 * Resolves the stored id through f_91073_; gives null when there is no id, no f_91073_, or the
	 * entity is not a LivingEntity.
	 */
	public static LivingEntity getLocalCarriedMob() {
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91073_ != null && localCarriedEntityId >= 0) {
			Entity entity = minecraft.f_91073_.m_6815_(localCarriedEntityId);
			return entity instanceof LivingEntity ? (LivingEntity) entity : null;
		} else {
			return null;
		}
	}
	/**
	 * For the local player the acknowledged id answers first. Other players, or the local one
	 * without an id, fall back to MobCarryRuntime.
	 */
	public static boolean isCarryingForHud(Player player) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (player != null && player == minecraft.f_91074_ && isLocalCarrying()) {
			return true;
		}
		return MobCarryRuntime.isCarrying(player);
	}
	/**
	 * Same order as isCarryingForHud; if the acknowledged mob is not loaded, the runtime lookup is
	 * used instead.
	 */
	public static LivingEntity getCarriedMobForHud(Player player) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (player != null && player == minecraft.f_91074_ && isLocalCarrying()) {
			LivingEntity local = getLocalCarriedMob();
			if (local != null) {
				return local;
			}
		}
		return MobCarryRuntime.getCarriedMob(player);
	}
	/**
	 * Acts only while a local player exists and f_91080_ is null. Action 1 on f_92089_ while held
	 * as a passenger sends an escape tap. f_92093_ doubles as the carry key. While carrying,
	 * action 1 cancels any charge and starts a shield hold, and action 0 ends the hold through
	 * finishShieldHold. While not carrying, action 1 with physical shift held requests a pickup of
	 * the entity under the crosshair.
	 */
	@SubscribeEvent
	public static void onKeyInput(InputEvent.Key event) {
		Minecraft minecraft = Minecraft.m_91087_();
		LocalPlayer player = minecraft.f_91074_;
		if (player != null && minecraft.f_91080_ == null) {
			if (event.getAction() == 1 && minecraft.m_91302_() && minecraft.f_91066_.f_92089_.m_90832_(event.getKey(), event.getScanCode()) && isLocalHeldPassenger()) {
				MobCarryNetwork.requestEscapeTap();
			}
			if (minecraft.f_91066_.f_92093_.m_90832_(event.getKey(), event.getScanCode())) {
				if (event.getAction() == 0) {
					if (shieldHolding) {
						finishShieldHold(minecraft, true);
					}
				} else {
					// Any action other than 0 or 1 is ignored here.
					if (event.getAction() != 1) {
						return;
					}
					// During a throw launch the key is swallowed and does nothing else.
					if (isThrowLaunchMovementLocked()) {
						suppressVanillaSwap(minecraft);
						return;
					}
					boolean carrying = isLocalCarrying() || MobCarryRuntime.isCarrying(player);
					if (carrying) {
						suppressVanillaSwap(minecraft);
						if (throwCharging) {
							cancelThrowCharge(true);
						}
						if (!shieldHolding) {
							shieldHolding = true;
							shieldHoldTicks = 0;
							setLocalShield(minecraft, true);
						}
						return;
					}
					boolean shiftHeld = isPhysicalShiftHeld(minecraft);
					if (!shiftHeld) {
						return;
					}
					suppressVanillaSwap(minecraft);
					LivingEntity target = findCarryTarget(player);
					// Endermen are requested directly; any other target must pass
					// MobCarryRuntime.isCarryEligible.
					if (target != null && (target instanceof EnderMan || MobCarryRuntime.isCarryEligible(target))) {
						MobCarryNetwork.requestCarryToggle(target.m_19879_());
					}
				}
			}
		}
	}
	/**
	 * Cancels off-hand use, with no swing, whenever the local player is carrying.
	 */
	@SubscribeEvent
	public static void onUseInput(InputEvent.InteractionKeyMappingTriggered event) {
		if (event.isUseItem() && event.getHand() == InteractionHand.OFF_HAND) {
			LocalPlayer player = Minecraft.m_91087_().f_91074_;
			if (player != null && (isLocalCarrying() || MobCarryRuntime.isCarrying(player))) {
				event.setSwingHand(false);
				event.setCanceled(true);
				return;
			}
		}
	}
	/**
	 * In the START phase it drains swap clicks while charging or while the suppression window
	 * lasts, and counts that window down. In the END phase it resets all carry state when f_91073_
	 * is null. Otherwise it runs the per-tick updates, walks every player to position and animate
	 * carried mobs, and finally restores and forgets mobs no longer carried.
	 */
	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (event.phase == TickEvent.Phase.START && (throwCharging || suppressSwapTicks > 0)) {
			drainSwapClicks(minecraft);
			if (suppressSwapTicks > 0) {
				suppressSwapTicks--;
			}
		}
		if (event.phase == TickEvent.Phase.END) {
			if (minecraft.f_91073_ == null) {
				cancelThrowCharge(false);
				shieldHolding = false;
				attackNeedsRelease = false;
				SHIELD_STATES.clear();
				throwStepTicks = 0;
				restoreClientCarryStates();
				LAST_ANIMATION_STATE.clear();
				localCarriedEntityId = -1;
			} else {
				// Clearing here as well as in onCarryAttackRelease re-arms charging even when only
				// the key state, not a mouse event, shows the button is up.
				if (!minecraft.f_91066_.f_92096_.m_90857_()) {
					attackNeedsRelease = false;
				}
				updateShieldHold(minecraft);
				updateThrowCharge(minecraft);
				updateThrowStep(minecraft);
				updateThrowHint(minecraft);
				Set<UUID> present = new HashSet<>();
				Set<UUID> carryingMobs = new HashSet<>();
				for (AbstractClientPlayer clientPlayer : minecraft.f_91073_.m_6907_()) {
					if (SHIELD_STATES.containsKey(clientPlayer.m_19879_())) {
						clientPlayer.getPersistentData().m_128379_("reaperdorkCarryShield", SHIELD_STATES.get(clientPlayer.m_19879_()));
					}
					UUID id = clientPlayer.m_20148_();
					present.add(id);
					LivingEntity carriedMob;
					if (clientPlayer == minecraft.f_91074_ && isLocalCarrying()) {
						carriedMob = getLocalCarriedMob();
						if (carriedMob == null) {
							carriedMob = MobCarryRuntime.getCarriedMob(clientPlayer);
						}
					} else {
						carriedMob = MobCarryRuntime.getCarriedMob(clientPlayer);
					}
					// The local player counts as carrying on the acknowledged id alone, even when
					// the mob entity cannot be resolved.
					boolean carrying = carriedMob != null || clientPlayer == minecraft.f_91074_ && isLocalCarrying();
					if (carriedMob != null) {
						UUID mobId = carriedMob.m_20148_();
						carryingMobs.add(mobId);
						// The snapshot is taken only once, and before f_19794_ is forced true
						// below, so it keeps the mob's own values instead of the overridden ones.
						if (!CLIENT_CARRY_STATES.containsKey(mobId)) {
							CLIENT_CARRY_STATES.put(
									mobId, new ClientCarryState(carriedMob, carriedMob.f_19794_, carriedMob.m_146909_(), carriedMob.f_20885_)
							);
						}
						carriedMob.f_19794_ = true;
						positionHeldMobOnClient(clientPlayer, carriedMob);
						if (carriedMob instanceof Mob) {
							// Only Mob instances get the wandering head; carried players keep
							// their own head rotation.
							animateCarriedHead(carriedMob, minecraft.f_91073_.m_46467_());
						}
					}
					if (clientPlayer == minecraft.f_91074_) {
						MobCarryMovement.updateCarryState(clientPlayer, carriedMob, MobCarryRuntime.isShielding(clientPlayer), throwCharging);
					}
					MobCarryAnimationClient.setCarrying(clientPlayer, carriedMob, carrying);
					LAST_ANIMATION_STATE.put(id, carrying);
				}
				// Players that are no longer listed drop out of the animation map.
				LAST_ANIMATION_STATE.keySet().removeIf(presentId -> !present.contains(presentId));
				// Mobs still carried stay. For the rest, the saved flag is restored. Except for
				// players, both the current and previous pitch and head yaw are reset so the head
				// does not interpolate out of the carried pose. Removed entities are skipped, and
				// their head motion is dropped too.
				CLIENT_CARRY_STATES.entrySet().removeIf(entry -> {
					if (carryingMobs.contains(entry.getKey())) {
						return false;
					} else {
						ClientCarryState state = entry.getValue();
						if (state.mob != null && !state.mob.m_213877_()) {
							state.mob.f_19794_ = state.previousNoPhysics;
							if (!(state.mob instanceof Player)) {
								state.mob.m_146926_(state.previousXRot);
								state.mob.f_19860_ = state.previousXRot;
								state.mob.m_5616_(state.previousHeadYaw);
								state.mob.f_20886_ = state.previousHeadYaw;
							}
						}
						CARRY_HEAD_MOTIONS.remove(entry.getKey());
						return true;
					}
				});
			}
		}
	}
	/**
	 * Gives a carried mob a wandering look. At each turn it picks a yaw offset in -34..34 and a
	 * pitch offset in -8..8 from a hash of the UUID and game time, then schedules the next turn.
	 * Every tick the current offsets move 14% of the way toward the targets, and the previous
	 * values are kept for render interpolation. The first turn comes 10 ticks after the mob is
	 * first seen.
	 */
	private static void animateCarriedHead(LivingEntity mob, long gameTime) {
		UUID id = mob.m_20148_();
		CarryHeadMotion motion = CARRY_HEAD_MOTIONS.computeIfAbsent(id, ignored -> new CarryHeadMotion(0.0F, gameTime + 10L));
		if (gameTime >= motion.nextTurnTick) {
			// Mix the mob id with the game time to pick a pseudo-random look target
			long hash = id.getMostSignificantBits() ^ id.getLeastSignificantBits() ^ gameTime * -7046029254386353131L;
			hash ^= hash >>> 33;
			hash *= -49064778989728563L;
			hash ^= hash >>> 33;
			// The low 16 bits are scaled so that 0 gives -34 and 65535 gives 34.
			float lookOffset = (float) ((double) (hash & 65535L) / 32767.5 - 1.0) * 34.0F;
			float lookPitch = (float) ((double) (hash >>> 32 & 65535L) / 65535.0 * 16.0 - 8.0);
			motion.targetYaw = lookOffset;
			motion.targetPitch = lookPitch;
			// The masked bits add 0 to 47 ticks, so turns come 28 to 75 ticks apart.
			motion.nextTurnTick = gameTime + 28L + (hash >>> 16 & 47L);
		}
		motion.previousOffset = motion.currentOffset;
		// Example: going from offset 0 toward a target of 20, the offset is 2.8 after one tick and
		// 5.208 after the next.
		motion.currentOffset = Mth.m_14179_(0.14F, motion.currentOffset, motion.targetYaw);
		motion.previousPitchOffset = motion.currentPitchOffset;
		motion.currentPitchOffset = Mth.m_14179_(0.14F, motion.currentPitchOffset, motion.targetPitch);
		// Yaw is offset from f_20883_, and pitch from the snapshot pitch, so the motion wobbles
		// around the saved pose instead of accumulating. The snapshot exists because onClientTick
		// creates it before calling here.
		mob.m_5616_(mob.f_20883_ + motion.currentOffset);
		ClientCarryState state = CLIENT_CARRY_STATES.get(id);
		if (state != null) {
			mob.m_146926_(state.previousXRot + motion.currentPitchOffset);
		}
	}
	/**
	 * After the shared positioning, the mob's previous-position fields are set to where it would
	 * be held from the carrier's previous position. These fields are the start values of render
	 * interpolation, so between ticks the mob moves with the carrier instead of sliding from its
	 * old spot. While shielding, the angle used is f_19859_ instead of f_20884_.
	 */
	private static void positionHeldMobOnClient(Player carrier, LivingEntity mob) {
		MobCarryRuntime.positionHeldMob(carrier, mob);
		Vec3 previousHold = MobCarryRuntime.getHeldMobPosition(
				new Vec3(carrier.f_19790_, carrier.f_19791_, carrier.f_19792_),
				MobCarryRuntime.isShielding(carrier) ? carrier.f_19859_ : carrier.f_20884_,
				mob,
				MobCarryRuntime.isShielding(carrier)
		);
		mob.f_19790_ = mob.f_19854_ = previousHold.f_82479_;
		mob.f_19791_ = mob.f_19855_ = previousHold.f_82480_;
		mob.f_19792_ = mob.f_19856_ = previousHold.f_82481_;
	}
	/**
	 * LOWEST priority lets this adjust the pose stack after other handlers; it covers Mob entities
	 * only, and players go through the hook below.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onCarriedMobRender(RenderLivingEvent.Pre<?, ?> event) {
		if (event.getEntity() instanceof Mob) {
			applyCarriedEntityRender(event.getEntity(), event.getPartialTick(), event.getPoseStack());
		}
	}
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onCarriedPlayerRender(RenderPlayerEvent.Pre event) {
		applyCarriedEntityRender(event.getEntity(), event.getPartialTick(), event.getPoseStack());
	}
	/**
	 * Skips afterimage ghost renders. The carrier is the vehicle if it is a Player; otherwise it
	 * is the local player if this is its acknowledged mob. The pose stack is moved to a pivot 0.7
	 * above the carrier, shifted by the animated body offset and turned by the body animation
	 * rotation there. It then moves on to the held position, so the mob tracks the carrier's
	 * animated torso.
	 */
	private static void applyCarriedEntityRender(LivingEntity mob, float partialTick, PoseStack poseStack) {
		if (!MobCarryAfterimageClient.isRenderingGhost(mob)) {
			Player carrier = mob.m_20202_() instanceof Player ? (Player) mob.m_20202_() : null;
			if (carrier == null && getLocalCarriedMob() == mob) {
				carrier = Minecraft.m_91087_().f_91074_;
			}
			if (carrier != null) {
				Vec3 carrierRenderPosition = new Vec3(
						Mth.m_14139_(partialTick, carrier.f_19790_, carrier.m_20185_()),
						Mth.m_14139_(partialTick, carrier.f_19791_, carrier.m_20186_()),
						Mth.m_14139_(partialTick, carrier.f_19792_, carrier.m_20189_())
				);
				float torsoYaw = Mth.m_14189_(partialTick, carrier.f_20884_, carrier.f_20883_);
				Vec3 heldRenderPosition = MobCarryRuntime.getHeldMobPosition(carrierRenderPosition, torsoYaw, mob, MobCarryRuntime.isShielding(carrier));
				Vec3 mobRenderPosition = new Vec3(
						Mth.m_14139_(partialTick, mob.f_19790_, mob.m_20185_()),
						Mth.m_14139_(partialTick, mob.f_19791_, mob.m_20186_()),
						Mth.m_14139_(partialTick, mob.f_19792_, mob.m_20189_())
				);
				Vec3f bodyPosition = Vec3f.ZERO;
				Vec3f bodyRotation = Vec3f.ZERO;
				if (carrier instanceof AbstractClientPlayer) {
					AbstractClientPlayer clientCarrier = (AbstractClientPlayer) carrier;
					IAnimation animations = PlayerAnimationAccess.getPlayerAnimLayer(clientCarrier);
					if (animations.isActive()) {
						animations.setupAnim(partialTick);
						bodyPosition = animations.get3DTransform("body", TransformType.POSITION, partialTick, Vec3f.ZERO);
						bodyRotation = animations.get3DTransform("body", TransformType.ROTATION, partialTick, Vec3f.ZERO);
					}
				}
				// Animation offsets are in the carrier's frame, and this rotation maps their X and
				// Z into world axes. Example: a torsoYaw of 180 gives baseYaw 0, cos 1 and sin 0,
				// so X and Z pass through unchanged.
				float baseYaw = (float) Math.toRadians((double) (180.0F - torsoYaw));
				double cos = Math.cos((double) baseYaw);
				double sin = Math.sin((double) baseYaw);
				double bodyWorldX = cos * (Float) bodyPosition.getX() + sin * (Float) bodyPosition.getZ();
				double bodyWorldZ = -sin * (Float) bodyPosition.getX() + cos * (Float) bodyPosition.getZ();
				// Moves from the mob's interpolated render position to the pivot, which already
				// includes the body offset.
				poseStack.m_85837_(
						carrierRenderPosition.f_82479_ - mobRenderPosition.f_82479_ + bodyWorldX,
						carrierRenderPosition.f_82480_ - mobRenderPosition.f_82480_ + 0.7 + (Float) bodyPosition.getY(),
						carrierRenderPosition.f_82481_ - mobRenderPosition.f_82481_ + bodyWorldZ
				);
				// Wrapping the body rotation in rotateY(baseYaw) and rotateY(-baseYaw) applies it
				// in the carrier's facing frame instead of world axes.
				poseStack.m_252781_(
						new Quaternionf()
								.rotateY(baseYaw)
								.rotateZ((Float) bodyRotation.getZ())
								.rotateY((Float) bodyRotation.getY())
								.rotateX((Float) bodyRotation.getX())
								.rotateY(-baseYaw)
				);
				// Continues on to the held position; the -0.7 cancels the pivot height added
				// above.
				poseStack.m_85837_(
						heldRenderPosition.f_82479_ - carrierRenderPosition.f_82479_,
						heldRenderPosition.f_82480_ - carrierRenderPosition.f_82480_ - 0.7,
						heldRenderPosition.f_82481_ - carrierRenderPosition.f_82481_
				);
				// Shifting to half the mob's height, rotating and shifting back turns the mob
				// about its middle, not its feet. Unshielded humanoids get -π/2 about the
				// facing-frame X axis, and shielded quadruped targets get +π/2.
				if (MobCarryProfiles.isHumanoid(mob) && !MobCarryRuntime.isShielding(carrier)) {
					double middle = mob.m_20206_() * 0.5;
					poseStack.m_85837_(0.0, middle, 0.0);
					poseStack.m_252781_(new Quaternionf().rotateY(baseYaw).rotateX(-1.5707964F).rotateY(-baseYaw));
					poseStack.m_85837_(0.0, -middle, 0.0);
				} else if (MobCarryRuntime.isShielding(carrier) && MobCarryProfiles.isQuadrupedShieldTarget(mob)) {
					double middle = mob.m_20206_() * 0.5;
					poseStack.m_85837_(0.0, middle, 0.0);
					poseStack.m_252781_(new Quaternionf().rotateY(baseYaw).rotateX(1.5707964F).rotateY(-baseYaw));
					poseStack.m_85837_(0.0, -middle, 0.0);
				}

				// Without a head motion, as for carried players, all offsets are zero.
				CarryHeadMotion motion = CARRY_HEAD_MOTIONS.get(mob.m_20148_());
				float previousOffset = motion == null ? 0.0F : motion.previousOffset;
				float currentOffset = motion == null ? 0.0F : motion.currentOffset;
				float previousPitchOffset = motion == null ? 0.0F : motion.previousPitchOffset;
				float currentPitchOffset = motion == null ? 0.0F : motion.currentPitchOffset;
				ClientCarryState carryState = CLIENT_CARRY_STATES.get(mob.m_20148_());
				// The saved pitch is the base when a snapshot exists, so offsets are never added
				// on top of an already offset value.
				float originalPitch = carryState == null ? mob.m_146909_() : carryState.previousXRot;
				// The carrier's yaw values are copied every frame, previous ones included, so
				// interpolation shows no lag behind the carrier. Players keep their own yaw and
				// head rotation.
				if (!(mob instanceof Player)) {
					mob.f_19859_ = carrier.f_20884_;
					mob.m_146922_(carrier.f_20883_);
				}
				mob.f_20884_ = carrier.f_20884_;
				mob.m_5618_(carrier.f_20883_);
				if (!(mob instanceof Player)) {
					mob.f_20886_ = carrier.f_20884_ + previousOffset;
					mob.m_5616_(carrier.f_20883_ + currentOffset);
					mob.f_19860_ = originalPitch + previousPitchOffset;
					mob.m_146926_(originalPitch + currentPitchOffset);
				}
			}
		}
	}
	/**
	 * Used on reset. It restores only the saved flag of entities not yet removed, without the
	 * rotations, then forgets all snapshots and head motions.
	 */
	private static void restoreClientCarryStates() {
		for (ClientCarryState state : CLIENT_CARRY_STATES.values()) {
			if (state.mob != null && !state.mob.m_213877_()) {
				state.mob.f_19794_ = state.previousNoPhysics;
			}
		}
		CLIENT_CARRY_STATES.clear();
		CARRY_HEAD_MOTIONS.clear();
	}
	public static boolean isThrowCharging() {
		return throwCharging;
	}
	public static int getThrowChargeTicks() {
		return throwCharging ? throwChargeTicks : 0;
	}
	/**
	 * Example: 10 ticks gives 0.5, and 20 ticks gives 1.
	 */
	public static float getThrowChargeProgress() {
		return throwCharging ? Math.min(1.0F, (float) throwChargeTicks / 20.0F) : 0.0F;
	}
	/**
	 * This is the base cost, before CombatStaminaRuntime's effective-cost adjustment; it is 0 when
	 * not charging.
	 */
	public static double getProjectedThrowStaminaCost() {
		return throwCharging ? MobCarryThrowStamina.baseCost(throwChargeTicks) : 0.0;
	}
	/**
	 * Per tick while charging. The charge lives on only while the charging player is still the
	 * local player, passes m_6084_ and the m_20159_ check, has f_91080_ null and an empty main
	 * hand, and is still carrying. When f_92096_.m_90857_() turns false, the throw finishes;
	 * otherwise a tick is added, up to 20. Any failed check cancels the charge and notifies the
	 * server.
	 */
	private static void updateThrowCharge(Minecraft minecraft) {
		if (throwCharging) {
			LocalPlayer player = minecraft.f_91074_;
			if (player != null
					&& player == chargingPlayer
					&& player.m_6084_()
					&& !player.m_20159_()
					&& minecraft.f_91080_ == null
					&& minecraft.m_91302_()
					&& player.m_21205_().m_41619_()
					&& (isLocalCarrying() || MobCarryRuntime.isCarrying(player))) {
				if (!minecraft.f_91066_.f_92096_.m_90857_()) {
					finishThrowCharge(minecraft);
				} else {
					MobCarryMovement.setCharging(player, true);
					drainSwapClicks(minecraft);
					throwChargeTicks = Math.min(20, throwChargeTicks + 1);
				}
			} else {
				cancelThrowCharge(true);
			}
		}
	}
	/**
	 * Rewrites the action-bar hint each tick while carrying with an empty main hand and no launch
	 * running. The cost is priced at max(6, charge ticks), so the idle hint shows the minimum
	 * launch cost. The text turns light red when exhausted or short of stamina, with 1e-6
	 * tolerance. Example: at 10 charge ticks the hint reads "Throw charge: 50%" followed by the
	 * rounded-up cost.
	 */
	private static void updateThrowHint(Minecraft minecraft) {
		LocalPlayer player = minecraft.f_91074_;
		if (player == null) {
			throwHintVisible = false;
		} else if (minecraft.f_91080_ == null
				&& !minecraft.f_91066_.f_92062_
				&& player.m_6084_()
				&& !player.m_20159_()
				&& player.m_21205_().m_41619_()
				&& isCarryingForHud(player)
				&& !MobCarryAnimationClient.isThrowLaunching(player)) {
			int pricedTicks = Math.max(6, throwCharging ? throwChargeTicks : 0);
			double cost = CombatStaminaRuntime.getEffectiveStaminaCost(player, MobCarryThrowStamina.baseCost(pricedTicks));
			boolean insufficient = CombatStaminaRuntime.isExhausted(player)
					|| CombatStaminaRuntime.getStamina(player) + 1.0E-6 < cost;
			int color = insufficient ? THROW_TEXT_LIGHT_RED : THROW_TEXT_CYAN;
			String text = throwCharging
					? "Throw charge: " + Math.round(getThrowChargeProgress() * 100.0F) + "%"
					: throwExhaustedHint && CombatStaminaRuntime.isExhausted(player) ? "Too exhausted to throw" : "Hold LMB to throw";
			text = text + " | Stamina: " + (int) Math.ceil(cost);
			if (insufficient) {
				text = text + " | Not enough stamina";
			}
			player.m_5661_(Component.m_237113_(text).m_130938_(style -> style.m_178520_(color)), true);
			throwHintVisible = true;
		} else {
			// Clears the action bar only on the first tick after the hint stops qualifying,
			// leaving other messages alone afterwards.
			if (throwHintVisible) {
				player.m_5661_(Component.m_237119_(), true);
			}
			throwHintVisible = false;
			throwExhaustedHint = false;
		}
	}
	/**
	 * Runs on mouse release, or when f_92096_.m_90857_() turns false. Under 6 ticks it cancels
	 * with a server notice. If the base cost cannot be afforded, it cancels, shows the exhausted
	 * message and sets throwExhaustedHint. Otherwise the visual effects get the mob before the
	 * release request is sent with yaw, pitch and ticks. The local charge then ends with no cancel
	 * packet, and the launch animation and step begin.
	 */
	private static void finishThrowCharge(Minecraft minecraft) {
		LocalPlayer player = minecraft.f_91074_;
		if (!throwCharging || player == null) {
			cancelThrowCharge(false);
		} else if (player.m_6084_() && !player.m_20159_() && player.m_21205_().m_41619_()) {
			// Example: 5 charge ticks cancel the throw, while 6 launch it.
			boolean launch = throwChargeTicks >= 6;
			if (!launch) {
				cancelThrowCharge(true);
			} else if (launch && !CombatStaminaRuntime.canAfford(player, MobCarryThrowStamina.baseCost(throwChargeTicks))) {
				cancelThrowCharge(true);
				player.m_5661_(
						Component.m_237113_("Too exhausted to throw").m_130938_(style -> style.m_178520_(THROW_TEXT_LIGHT_RED)),
						true
				);
				throwExhaustedHint = true;
				suppressVanillaSwap(minecraft);
			} else {
				MobCarryAfterimageClient.onThrowRequested(getCarriedMobForHud(player));
				SandevistanColorPreserveRenderer.onThrowRequested(getCarriedMobForHud(player));
				MobCarryNetwork.requestThrowRelease(player.m_146908_(), player.m_146909_(), throwChargeTicks);
				cancelThrowCharge(false);
				if (launch) {
					MobCarryAnimationClient.playThrowLaunch(player);
					beginThrowStep(player);
				}

				suppressVanillaSwap(minecraft);
			}
		} else {
			cancelThrowCharge(true);
		}
	}
	/**
	 * Stores the state by id for reapplication every tick, and writes it into the player's
	 * persistent data right away if the entity is loaded.
	 */
	public static void handleShieldState(int carrierId, boolean active) {
		SHIELD_STATES.put(carrierId, active);
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ != null && mc.f_91073_.m_6815_(carrierId) instanceof Player holder) {
			holder.getPersistentData().m_128379_("reaperdorkCarryShield", active);
		}
	}
	/**
	 * Applies the state locally first, then sends it to the server.
	 */
	private static void setLocalShield(Minecraft mc, boolean active) {
		if (mc.f_91074_ != null) {
			handleShieldState(mc.f_91074_.m_19879_(), active);
			MobCarryNetwork.requestShield(active);
		}
	}
	/**
	 * Ends a shield hold. A hold under 6 ticks ended by the key with dropTap true asks the server
	 * to drop the mob, unless a charge is running. Forced ends pass false and so never drop. Swap
	 * clicks are suppressed in every case.
	 */
	private static void finishShieldHold(Minecraft mc, boolean dropTap) {
		boolean tap = shieldHoldTicks < 6;
		shieldHolding = false;
		shieldHoldTicks = 0;
		setLocalShield(mc, false);
		if (dropTap
				&& tap
				&& !throwCharging
				&& mc.f_91074_ != null
				&& (isLocalCarrying() || MobCarryRuntime.isCarrying(mc.f_91074_))) {
			SandevistanColorPreserveRenderer.onDropRequested(getCarriedMobForHud(mc.f_91074_));
			MobCarryNetwork.requestCarryToggle(-1);
		}

		suppressVanillaSwap(mc);
	}
	/**
	 * Per tick of a hold. If the player, screen or carry checks fail, the hold ends without a
	 * drop. When f_92093_.m_90857_() turns false, it ends as a possible tap. Otherwise it counts
	 * the tick and drains swap clicks.
	 */
	private static void updateShieldHold(Minecraft mc) {
		if (shieldHolding) {
			if (mc.f_91074_ != null
					&& mc.f_91074_.m_6084_()
					&& !mc.f_91074_.m_20159_()
					&& mc.f_91080_ == null
					&& mc.m_91302_()
					&& (isLocalCarrying() || MobCarryRuntime.isCarrying(mc.f_91074_))) {
				if (!mc.f_91066_.f_92093_.m_90857_()) {
					finishShieldHold(mc, true);
				} else {
					shieldHoldTicks++;
					drainSwapClicks(mc);
				}
			} else {
				finishShieldHold(mc, false);
			}
		}
	}
	/**
	 * Button 0 with action 0 re-arms charging. It finishes an active charge, or cancels it with a
	 * notice when f_91080_ is set or m_91302_ is false.
	 */
	@SubscribeEvent
	public static void onCarryAttackRelease(InputEvent.MouseButton.Pre event) {
		if (event.getButton() == 0 && event.getAction() == 0) {
			attackNeedsRelease = false;
			if (throwCharging) {
				Minecraft mc = Minecraft.m_91087_();
				if (mc.f_91080_ == null && mc.m_91302_()) {
					finishThrowCharge(mc);
				} else {
					cancelThrowCharge(true);
				}
			}
		}
	}
	/**
	 * HIGHEST priority lets this decide before other attack handlers; it acts only while carrying
	 * with an empty main hand. With f_92090_ down and a charge possible, the attack is cancelled
	 * unless combat mode is on, and no charge starts. Otherwise the attack is always cancelled,
	 * and if nothing blocks it a charge starts. attackNeedsRelease then stops a restart until the
	 * button comes back up.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCarryThrowInput(InputEvent.InteractionKeyMappingTriggered event) {
		Minecraft mc = Minecraft.m_91087_();
		LocalPlayer player = mc.f_91074_;
		if (event.isAttack() && player != null && mc.f_91080_ == null && player.m_21205_().m_41619_() && (isLocalCarrying() || MobCarryRuntime.isCarrying(player))) {
			if (mc.f_91066_.f_92090_.m_90857_() && !throwCharging && !attackNeedsRelease && !isThrowLaunchMovementLocked() && !isLocalHeldPassenger()) {
				boolean combatMode = (Boolean) player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(vars -> vars.Combat_mode).orElse(false);
				if (!combatMode) {
					event.setCanceled(true);
					event.setSwingHand(false);
				}
			} else {
				event.setCanceled(true);
				event.setSwingHand(false);
				// Starting a charge lowers the shield and resets the counters. It then tells
				// movement, camera, animation and the server, in that order.
				if (!attackNeedsRelease && !throwCharging && !isThrowLaunchMovementLocked() && !isLocalHeldPassenger()) {
					attackNeedsRelease = true;
					shieldHolding = false;
					shieldHoldTicks = 0;
					setLocalShield(mc, false);
					throwCharging = true;
					throwExhaustedHint = false;
					throwChargeTicks = 0;
					lastThrowChargePercent = -1;
					throwStepTicks = 0;
					chargingPlayer = player;
					MobCarryMovement.setCharging(player, true);
					MobCarryCameraClient.beginCharge(player);
					MobCarryAnimationClient.startThrowCharge(player);
					MobCarryNetwork.requestThrowStart();
				}
			}
		}
	}
	/**
	 * True when the local player's vehicle is a Player that MobCarryRuntime reports as carrying
	 * it.
	 */
	public static boolean isLocalHeldPassenger() {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		return player != null && player.m_20202_() instanceof Player holder && MobCarryRuntime.isCarriedPassenger(holder, player);
	}
	/**
	 * Movement is locked only while a living local player's launch animation runs.
	 */
	public static boolean isThrowLaunchMovementLocked() {
		Minecraft minecraft = Minecraft.m_91087_();
		return minecraft.f_91074_ != null && minecraft.f_91074_.m_6084_() && MobCarryAnimationClient.isThrowLaunching(minecraft.f_91074_);
	}
	/**
	 * Lets other code tell the throw step's own move call apart from ordinary movement.
	 */
	public static boolean isApplyingThrowStep() {
		return applyingThrowStep;
	}
	/**
	 * LOWEST priority lets this override input changes made by earlier handlers. It zeroes both
	 * movement axes and all six input flags, and calls m_6858_(false).
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onThrowLaunchInput(MovementInputUpdateEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (event.getEntity() == minecraft.f_91074_ && (isThrowLaunchMovementLocked() || isLocalHeldPassenger())) {
			Input input = event.getInput();
			input.f_108566_ = 0.0F;
			input.f_108567_ = 0.0F;
			input.f_108571_ = false;
			input.f_108570_ = false;
			input.f_108569_ = false;
			input.f_108568_ = false;
			input.f_108572_ = false;
			input.f_108573_ = false;
			minecraft.f_91074_.m_6858_(false);
		}
	}
	/**
	 * Zeroes horizontal velocity in the same cases. Vertical velocity is zeroed only when held as
	 * a passenger, so a launching player still falls or rises.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onThrowLaunchPlayerTick(TickEvent.PlayerTickEvent event) {
		Minecraft minecraft = Minecraft.m_91087_();
		if (event.player == minecraft.f_91074_ && (isThrowLaunchMovementLocked() || isLocalHeldPassenger())) {
			Vec3 velocity = event.player.m_20184_();
			event.player.m_20334_(0.0, isLocalHeldPassenger() ? 0.0 : velocity.f_82480_, 0.0);
			event.player.m_6858_(false);
		}
	}
	/**
	 * Moves 0.2 per tick along the facing for 5 ticks, 1 block in total before collisions.
	 * Example: yaw 0 gives X 0 and Z 0.2, and yaw 90 gives X -0.2 and Z near 0.
	 */
	private static void beginThrowStep(LocalPlayer player) {
		double yaw = Math.toRadians((double) player.m_146908_());
		double step = 0.2;
		throwStepX = -Math.sin(yaw) * step;
		throwStepZ = Math.cos(yaw) * step;
		throwStepPlayer = player;
		throwStepTicks = 5;
	}
	/**
	 * A step is taken only for the same living player with f_91080_ null, m_91302_ true and no new
	 * charge; otherwise the remaining ticks are dropped.
	 */
	private static void updateThrowStep(Minecraft minecraft) {
		if (throwStepTicks > 0) {
			LocalPlayer player = minecraft.f_91074_;
			if (player != null
					&& player == throwStepPlayer
					&& player.m_6084_()
					&& !player.m_20159_()
					&& minecraft.f_91080_ == null
					&& minecraft.m_91302_()
					&& !throwCharging) {
				applyingThrowStep = true;
				// The finally block resets the flag even if the move throws.
				try {
					player.m_6478_(MoverType.SELF, new Vec3(throwStepX, 0.0, throwStepZ));
				} finally {
					applyingThrowStep = false;
				}

				throwStepTicks--;
			} else {
				throwStepTicks = 0;
			}
		}
	}
	/**
	 * Does nothing unless charging. It ends the movement, camera and animation charge states and
	 * clears the action bar. A cancel packet goes out only with notifyServer true and m_91403_
	 * non-null. Callers pass false after a release request, on a server carry update, or when
	 * f_91073_ is gone.
	 */
	private static void cancelThrowCharge(boolean notifyServer) {
		if (throwCharging) {
			MobCarryMovement.setCharging(chargingPlayer, false);
			MobCarryCameraClient.endCharge();
			chargingPlayer = null;
			throwCharging = false;
			throwChargeTicks = 0;
			lastThrowChargePercent = -1;
			Minecraft minecraft = Minecraft.m_91087_();
			if (minecraft.f_91074_ != null) {
				MobCarryAnimationClient.stopThrowCharge(minecraft.f_91074_);
				minecraft.f_91074_.m_5661_(Component.m_237119_(), true);
			}
			if (notifyServer && minecraft.m_91403_() != null) {
				MobCarryNetwork.requestThrowCancel();
			}
		}
	}
	/**
	 * Opens a two-tick window in which onClientTick keeps draining, on top of draining right now.
	 */
	private static void suppressVanillaSwap(Minecraft minecraft) {
		suppressSwapTicks = 2;
		drainSwapClicks(minecraft);
	}
	/**
	 * Loops until f_92093_.m_90859_() returns false, so the empty body just consumes every pending
	 * click.
	 */
	private static void drainSwapClicks(Minecraft minecraft) {
		if (minecraft != null) {
			while (minecraft.f_91066_.f_92093_.m_90859_()) {
			}
		}
	}
	/**
	 * Reads two raw key codes straight from the window, so the check does not depend on key
	 * bindings.
	 */
	private static boolean isPhysicalShiftHeld(Minecraft minecraft) {
		long window = minecraft.m_91268_().m_85439_();
		return InputConstants.m_84830_(window, 340) || InputConstants.m_84830_(window, 344);
	}
	/**
	 * Casts a ray 3.25 from the eye along the view, over the player box stretched along the ray
	 * and grown by 0.75. Candidates must be living, not the player, and pass m_6084_ and m_6087_.
	 * The last argument is the reach squared, 10.5625.
	 */
	private static LivingEntity findCarryTarget(LocalPlayer player) {
		Vec3 start = player.m_20299_(1.0F);
		Vec3 view = player.m_20252_(1.0F);
		Vec3 end = start.m_82549_(view.m_82490_(CLIENT_PICK_REACH));
		AABB searchBox = player.m_20191_().m_82369_(view.m_82490_(CLIENT_PICK_REACH)).m_82400_(0.75);
		EntityHitResult hit = ProjectileUtil.m_37287_(
				player, start, end, searchBox, candidate -> candidate instanceof LivingEntity && candidate != player && candidate.m_6084_() && candidate.m_6087_(), CLIENT_PICK_REACH * CLIENT_PICK_REACH
		);
		if (hit == null) {
			return null;
		} else {
			Entity entity = hit.m_82443_();
			return entity instanceof LivingEntity ? (LivingEntity) entity : null;
		}
	}

	/**
	 * Snapshot taken the first tick a mob is seen carried; the final fields keep the restore
	 * pointed at the pre-carry values.
	 */
	private static final class ClientCarryState {
		private final LivingEntity mob;
		private final boolean previousNoPhysics;
		private final float previousXRot;
		private final float previousHeadYaw;

		private ClientCarryState(LivingEntity mob, boolean previousNoPhysics, float previousXRot, float previousHeadYaw) {
			this.mob = mob;
			this.previousNoPhysics = previousNoPhysics;
			this.previousXRot = previousXRot;
			this.previousHeadYaw = previousHeadYaw;
		}
	}

	/**
	 * Mutable head state for one mob; the previous values feed render interpolation between ticks.
	 */
	private static final class CarryHeadMotion {
		private float previousOffset;
		private float currentOffset;
		private float targetYaw;
		private float previousPitchOffset;
		private float currentPitchOffset;
		private float targetPitch;
		/**
		 * Game time at which a new look target is picked.
		 */
		private long nextTurnTick;

		private CarryHeadMotion(float targetYaw, long nextTurnTick) {
			this.targetYaw = targetYaw;
			this.nextTurnTick = nextTurnTick;
		}
	}
}
