/*
 * Runs the local player's combat guard and mirrors other players' guard state on the client,
 * driving guard animations, body yaw and the crouch pose. At the END phase of each client tick,
 * onClientTick reads the use key and a chain of combat checks, then starts, switches or stops the
 * local guard and sends StrongKickPacket guardStart or guardStop to the server. The public impact
 * and remote-state methods write tick deadlines into static fields and entity-id maps, and the
 * tick handler expires them. A remote player counts as guarding while its id is a key of
 * REMOTE_GUARD_BODY_YAWS. The render pre and post handlers hide the crouch flag while guarding and
 * restore it after the player is drawn.
 */
package net.mcreator.cybercraft.client.animation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.camera.MeleeCameraAnimationClient;
import net.mcreator.cybercraft.combat.CombatLoadout;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.StrongKickPacket;
import net.mcreator.cybercraft.slowmo.client.ArrowAttackBlocker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class CombatGuardClient {
    /**
     * Local player only: set by a successful startGuard, and cleared by stopGuard or
     * clearLocalGuardForBreak.
     */
    private static boolean guarding;
    /**
     * True only while guarding without a shield but with a cutting weapon, so it is never true
     * together with shieldGuardPose.
     */
    private static boolean heldItemGuardPose;
    /**
     * With a shield the guard animation is stopped rather than played, so many visual reactions
     * check this flag and skip.
     */
    private static boolean shieldGuardPose;
    /**
     * Long.MIN_VALUE means no break is recorded; otherwise the guard stays broken while the level
     * tick is below this value.
     */
    private static long guardBrokenUntilGameTick = Long.MIN_VALUE;
    private static final int GUARD_DAMAGED_DURATION_TICKS = 4;
    /**
     * Deadline for the short hit reaction; when it passes, onClientTick returns a still-guarding
     * player to the held pose.
     */
    private static long localGuardDamagedUntilGameTick = Long.MIN_VALUE;
    /**
     * Entity id to tick deadline for other players' hit reactions; expired by
     * updateRemoteGuardReactions.
     */
    private static final Map<Integer, Long> REMOTE_GUARD_DAMAGED_END_TICKS = new HashMap<>();
    /**
     * Entity id to tick deadline for other players' broken guards; while present, the crouch pose
     * stays hidden and a guard stop does not cancel the broken animation.
     */
    private static final Map<Integer, Long> REMOTE_GUARD_BROKEN_END_TICKS = new HashMap<>();
    /**
     * Set when a use press targeted a projectile interaction; it blocks the guard until the use
     * key is released, so one press cannot do both.
     */
    private static boolean projectileUseOwnedUntilRelease;
    private static final float GUARD_BODY_FOLLOW_FACTOR = 0.45F;
    /**
     * False means localGuardBodyYaw is stale and must be reseeded from the player's f_20883_
     * before blending.
     */
    private static boolean localGuardYawInitialized;
    private static float localGuardBodyYaw;
    /**
     * Holds the last blended body yaw for each guarding remote player; having a key here is what
     * marks that player as guarding.
     */
    private static final Map<Integer, Float> REMOTE_GUARD_BODY_YAWS = new HashMap<>();
    /**
     * Crouch flags saved by onPlayerRenderPre and put back by onPlayerRenderPost, keyed by entity
     * id.
     */
    private static final Map<Integer, Boolean> GUARD_RENDER_CROUCH_STATES = new HashMap<>();

    private CombatGuardClient() {
    }

    public static boolean isGuarding() {
        return guarding;
    }

    /**
     * False with no level or no recorded break; for a break recorded at tick 100 the deadline is
     * 130, so this is true for ticks 100 to 129.
     */
    public static boolean isGuardBroken() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91073_ != null && guardBrokenUntilGameTick != Long.MIN_VALUE && minecraft.f_91073_.m_46467_() < guardBrokenUntilGameTick;
    }

    /**
     * A broken hit sets a 30-tick break, drops the guard and plays break effects; a non-broken hit
     * only plays a short reaction, and only while guarding without a shield.
     */
    public static void handleGuardImpactFeedback(boolean broken) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) return;
        if (broken) {
            // Guard stays broken for 30 game ticks
            CombatGuardClient.guardBrokenUntilGameTick = minecraft.f_91073_.m_46467_() + 30L;
            // Drops any pending hit reaction so the held pose is not replayed during or after the
            // break.
            CombatGuardClient.localGuardDamagedUntilGameTick = Long.MIN_VALUE;
            // Read before clearLocalGuardForBreak resets shieldGuardPose, because the break
            // animation is skipped for a shield guard.
            boolean wasShieldGuard = shieldGuardPose;
            clearLocalGuardForBreak(player);
            if (!wasShieldGuard) {
                CombatAnimationPlayer.playGuardBroken(player);
            }
            // First-person and camera break effects play only when there is no shield and both
            // hands are empty.
            if (!CombatLoadout.hasShield(player) && CombatLoadout.areBothHandsEmpty(player)) {
                FirstPersonCombatClient.playBlockBroken();
                MeleeCameraAnimationClient.playBlockBroken();
            }
        } else if (CombatGuardClient.guarding && !CombatGuardClient.shieldGuardPose) {
            // A hit at tick 200 holds the reaction until tick 204, when onClientTick switches back
            // to the held pose.
            CombatGuardClient.localGuardDamagedUntilGameTick = minecraft.f_91073_.m_46467_() + 4L;
            CombatAnimationPlayer.playGuardDamaged(player);
            if (CombatLoadout.areBothHandsEmpty(player)) {
                FirstPersonCombatClient.playBlockDamaged();
                MeleeCameraAnimationClient.playBlockDamaged();
            }
        }
    }

    /**
     * Remote version of the impact feedback; ignores unknown ids, entities that are not client
     * players, and the local player.
     */
    public static void handleRemoteGuardImpactFeedback(int entityId, boolean broken) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        Entity entity = minecraft.f_91073_.m_6815_(entityId);
        if (!(entity instanceof AbstractClientPlayer player) || player == minecraft.f_91074_) return;
        long now = minecraft.f_91073_.m_46467_();
        if (broken) {
            // A break replaces any hit reaction, and removing the yaw entry ends the guard, so
            // when the break expires the player is stopped unless a new active state arrives.
            REMOTE_GUARD_DAMAGED_END_TICKS.remove(entityId);
            REMOTE_GUARD_BROKEN_END_TICKS.put(entityId, now + 30L);
            REMOTE_GUARD_BODY_YAWS.remove(entityId);
            if (!CombatLoadout.hasShield(player)) {
                CombatAnimationPlayer.playGuardBroken(player);
            }
        } else if (REMOTE_GUARD_BODY_YAWS.containsKey(entityId) && !CombatLoadout.hasShield(player)) {
            REMOTE_GUARD_DAMAGED_END_TICKS.put(entityId, now + 4L);
            CombatAnimationPlayer.playGuardDamaged(player);
        }
    }

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!(event.getEntity() instanceof LocalPlayer player)) return;
        if (player != minecraft.f_91074_ || !CombatGuardClient.guarding) return;
        Vec3 movement = player.m_20184_();
        // Only a positive f_82480_ component is scaled, so falling or standing still is left
        // alone; 0.42 becomes 0.294 and the other two components are kept.
        if (movement.f_82480_ <= 0.0) return;
        // Jumping while guarding is weaker
        player.m_20334_(movement.f_82479_, movement.f_82480_ * 0.7, movement.f_82481_);
    }

    /**
     * LOWEST priority lets this handler see cancellation by every other handler, so the crouch
     * flag is only changed when the player will really be drawn.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerRenderPre(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) return;
        if (event.isCanceled() || !CombatGuardClient.shouldSuppressGuardCrouchVisual(player)) return;
        // Remember the crouch flag so the post-render handler can restore it
        boolean originalCrouching = ((PlayerModel)event.getRenderer().m_7200_()).f_102817_;
        // If this entry were never stored, onPlayerRenderPost would find null and leave the model
        // as it is.
        GUARD_RENDER_CROUCH_STATES.put(player.m_19879_(), originalCrouching);
        ((PlayerModel)event.getRenderer().m_7200_()).f_102817_ = false;
    }

    /**
     * HIGHEST priority restores the flag before other post handlers look at the model; remove also
     * stops entries from building up.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerRenderPost(RenderPlayerEvent.Post event) {
        Boolean originalCrouching = GUARD_RENDER_CROUCH_STATES.remove(event.getEntity().m_19879_());
        if (originalCrouching == null) return;
        ((PlayerModel)event.getRenderer().m_7200_()).f_102817_ = originalCrouching;
    }

    /**
     * For the local player: guarding without a shield, or guard broken. For a remote player:
     * guarding or broken, and not holding a shield.
     */
    private static boolean shouldSuppressGuardCrouchVisual(AbstractClientPlayer player) {
        if (player == null) return false;
        Minecraft minecraft = Minecraft.m_91087_();
        if (player == minecraft.f_91074_) return (guarding && !shieldGuardPose) || CombatGuardClient.isGuardBroken();
        int entityId = player.m_19879_();
        return (REMOTE_GUARD_BODY_YAWS.containsKey(entityId) || REMOTE_GUARD_BROKEN_END_TICKS.containsKey(entityId)) && !CombatLoadout.hasShield(player);
    }

    /**
     * Applies a guard start or stop received for another player; the local player and ids that do
     * not resolve to a client player are ignored.
     */
    public static void setRemoteGuardState(int entityId, boolean active) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        Entity entity = minecraft.f_91073_.m_6815_(entityId);
        if (!(entity instanceof AbstractClientPlayer player) || player == minecraft.f_91074_) return;
        if (active) {
            REMOTE_GUARD_DAMAGED_END_TICKS.remove(entityId);
            REMOTE_GUARD_BROKEN_END_TICKS.remove(entityId);
            // putIfAbsent keeps the running blend if active arrives again, and seeds it from the
            // current f_20883_ only the first time.
            REMOTE_GUARD_BODY_YAWS.putIfAbsent(entityId, player.f_20883_);
            CombatGuardClient.bindRemoteGuardBodyYawToLook(player, entityId, player.f_20885_);
            if (CombatLoadout.hasShield(player)) {
                CombatAnimationPlayer.stopGuard(player);
            } else {
                CombatAnimationPlayer.playGuard(player, CombatLoadout.hasCuttingWeapon(player));
            }
        } else {
            REMOTE_GUARD_BODY_YAWS.remove(entityId);
            REMOTE_GUARD_DAMAGED_END_TICKS.remove(entityId);
            // A pending break keeps its animation; updateRemoteGuardReactions stops it when the
            // break expires.
            if (!REMOTE_GUARD_BROKEN_END_TICKS.containsKey(entityId)) {
                CombatAnimationPlayer.stopGuard(player);
            }
        }
    }

    /**
     * HIGHEST priority cancels the attack and its swing before other handlers act. It does nothing
     * with no player or with an open screen, and it lets the attack through when the crosshair
     * result is a BlockHitResult.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onGuardBrokenAttackInput(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack() || !CombatGuardClient.isGuardBroken()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) return;
        if (minecraft.f_91077_ instanceof BlockHitResult) return;
        event.setCanceled(true);
        event.setSwingHand(false);
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Only use presses matter here; the guard itself is driven by onClientTick polling the
        // same key, so this handler only decides whether the normal item use goes ahead.
        if (!event.isUseItem()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        if (player == null || minecraft.f_91073_ == null) return;
        if (minecraft.f_91080_ != null) return;
        // A projectile interaction keeps the normal use and marks the press as owned, so the tick
        // handler will not also start a guard.
        if (ArrowAttackBlocker.isProjectileInteractionTargeted(player)) {
            projectileUseOwnedUntilRelease = true;
            return;
        }
        if (CombatLockClient.isSandevistanSubAbilityActive(player)) return;
        if (CombatGuardClient.isCombatModeActive(player) && CombatLoadout.canUseCombatGuard(player)) {
            // With a shield the use goes ahead; otherwise it is cancelled so the item is not used
            // while guarding.
            if (CombatLoadout.hasShield(player)) return;
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at the END phase only.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // With no player or level, all remote maps, deadlines and flags are reset; stopGuard(null)
        // clears the local flags without playing an animation or sending a packet.
        if (player == null || minecraft.f_91073_ == null) {
            REMOTE_GUARD_BODY_YAWS.clear();
            REMOTE_GUARD_DAMAGED_END_TICKS.clear();
            REMOTE_GUARD_BROKEN_END_TICKS.clear();
            GUARD_RENDER_CROUCH_STATES.clear();
            CombatGuardClient.localGuardYawInitialized = false;
            CombatGuardClient.projectileUseOwnedUntilRelease = false;
            CombatGuardClient.guardBrokenUntilGameTick = Long.MIN_VALUE;
            CombatGuardClient.localGuardDamagedUntilGameTick = Long.MIN_VALUE;
            CombatGuardClient.stopGuard(null);
            return;
        }
        // The ownership ends only once the use key is no longer down, so holding the key after a
        // projectile interaction never turns into a guard.
        if (CombatGuardClient.projectileUseOwnedUntilRelease && !minecraft.f_91066_.f_92095_.m_90857_()) {
            projectileUseOwnedUntilRelease = false;
        }
        // Remote facing and reactions update before the local break check, so they keep running
        // while the local guard is broken.
        CombatGuardClient.updateRemoteGuardFacing(minecraft, player);
        CombatGuardClient.updateRemoteGuardReactions(minecraft);
        if (CombatGuardClient.isGuardBroken()) {
            // clearLocalGuardForBreak does not send guardStop. The return skips all guard logic
            // for the whole break, and m_6858_(false) is called whenever m_20142_ is true.
            if (guarding) clearLocalGuardForBreak(player);
            if (player.m_20142_()) player.m_6858_(false);
            return;
        }
        // The first tick after the deadline passes clears both deadlines and stops the broken
        // animation, once.
        if (CombatGuardClient.guardBrokenUntilGameTick != Long.MIN_VALUE) {
            CombatGuardClient.guardBrokenUntilGameTick = Long.MIN_VALUE;
            CombatGuardClient.localGuardDamagedUntilGameTick = Long.MIN_VALUE;
            CombatAnimationPlayer.stopGuard(player);
        }
        if (CombatGuardClient.localGuardDamagedUntilGameTick != Long.MIN_VALUE && minecraft.f_91073_.m_46467_() >= CombatGuardClient.localGuardDamagedUntilGameTick) {
            CombatGuardClient.localGuardDamagedUntilGameTick = Long.MIN_VALUE;
            if (CombatGuardClient.guarding && !CombatGuardClient.shieldGuardPose) {
                CombatAnimationPlayer.playGuardHeldPose(player, heldItemGuardPose);
            }
        }
        // Under the Sandevistan boost the guard is dropped, and if the player is using an item
        // while holding a shield, m_105277_ is called on f_91072_.
        if (CombatLockClient.isSandevistanSubAbilityActive(player)) {
            projectileUseOwnedUntilRelease = false;
            CombatGuardClient.stopGuard(player);
            if (minecraft.f_91072_ != null && player.m_6117_() && CombatLoadout.hasShield(player)) {
                minecraft.f_91072_.m_105277_(player);
            }
            return;
        }
        // Every condition must hold: no screen open, use key down, no projectile-owned press,
        // combat mode on, guard not broken, not exhausted, guard allowed by the loadout, not
        // stunned, and no combo input or dash movement busy.
        boolean wantsGuard = minecraft.f_91080_ == null && minecraft.f_91066_.f_92095_.m_90857_() && !projectileUseOwnedUntilRelease
                && !ArrowAttackBlocker.isProjectileInteractionTargeted(player)
                && CombatGuardClient.isCombatModeActive(player) && !CombatGuardClient.isGuardBroken() && !CombatStaminaRuntime.isExhausted(player)
                && CombatLoadout.canUseCombatGuard(player) && !CombatStunClient.isStunned()
                && !CombatComboClient.isCombatInputBusyForGuard(player)
                && !CombatDashInput.isMovementAnimationActive(player);
        if (wantsGuard) {
            // A shield takes precedence; the held-item pose applies only without a shield and with
            // a cutting weapon.
            boolean wantsShieldGuard = CombatLoadout.hasShield(player);
            boolean wantsHeldItemPose = !wantsShieldGuard && CombatLoadout.hasCuttingWeapon(player);
            if (!guarding) {
                CombatGuardClient.startGuard(player, wantsShieldGuard, wantsHeldItemPose);
            } else if (shieldGuardPose != wantsShieldGuard || heldItemGuardPose != wantsHeldItemPose) {
                switchGuardVisual(player, wantsShieldGuard, wantsHeldItemPose);
            }
            // Runs on every tick that wants a guard, so the body keeps turning toward the look yaw
            // while it is held.
            CombatGuardClient.bindLocalGuardBodyYawToLook(player, player.m_146908_());
        } else {
            CombatGuardClient.stopGuard(player);
        }
    }

    /**
     * Turns each guarding remote player's body toward its f_20885_ and removes entries whose
     * entity is no longer a client player or whose m_6084_ is false.
     */
    private static void updateRemoteGuardFacing(Minecraft minecraft, LocalPlayer localPlayer) {
        if (minecraft.f_91073_ == null || REMOTE_GUARD_BODY_YAWS.isEmpty()) return;
        Iterator<Map.Entry<Integer, Float>> iterator = REMOTE_GUARD_BODY_YAWS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Float> entry = iterator.next();
            int entityId = entry.getKey();
            Entity entity = minecraft.f_91073_.m_6815_(entityId);
            if (!(entity instanceof AbstractClientPlayer)) {
                iterator.remove();
                continue;
            }
            AbstractClientPlayer remote = (AbstractClientPlayer)entity;
            if (!remote.m_6084_()) {
                iterator.remove();
                continue;
            }
            // The local player's yaw is handled by bindLocalGuardBodyYawToLook, so its entry here
            // is skipped rather than removed.
            if (remote == localPlayer) continue;
            CombatGuardClient.bindRemoteGuardBodyYawToLook(remote, entityId, remote.f_20885_);
        }
    }

    /**
     * Removes expired remote deadlines. When a hit reaction ends, a player who is still guarding,
     * not broken and without a shield goes back to the held pose. When a break ends, a player who
     * is still guarding without a shield resumes the guard; any other player is stopped.
     */
    private static void updateRemoteGuardReactions(Minecraft minecraft) {
        if (minecraft.f_91073_ == null) return;
        long now = minecraft.f_91073_.m_46467_();
        Iterator<Map.Entry<Integer, Long>> damagedIterator = REMOTE_GUARD_DAMAGED_END_TICKS.entrySet().iterator();
        while (damagedIterator.hasNext()) {
            Map.Entry<Integer, Long> entry = damagedIterator.next();
            if (now < entry.getValue()) continue;
            int entityId = entry.getKey();
            damagedIterator.remove();
            Entity entity = minecraft.f_91073_.m_6815_(entityId);
            if (!(entity instanceof AbstractClientPlayer)) continue;
            AbstractClientPlayer player = (AbstractClientPlayer)entity;
            if (!player.m_6084_() || !REMOTE_GUARD_BODY_YAWS.containsKey(entityId) || REMOTE_GUARD_BROKEN_END_TICKS.containsKey(entityId) || CombatLoadout.hasShield(player)) continue;
            CombatAnimationPlayer.playGuardHeldPose(player, CombatLoadout.hasCuttingWeapon(player));
        }
        Iterator<Map.Entry<Integer, Long>> brokenIterator = REMOTE_GUARD_BROKEN_END_TICKS.entrySet().iterator();
        while (brokenIterator.hasNext()) {
            Map.Entry<Integer, Long> entry = brokenIterator.next();
            if (now < entry.getValue()) continue;
            int entityId = entry.getKey();
            brokenIterator.remove();
            Entity entity = minecraft.f_91073_.m_6815_(entityId);
            if (!(entity instanceof AbstractClientPlayer)) continue;
            AbstractClientPlayer player = (AbstractClientPlayer)entity;
            if (!player.m_6084_()) continue;
            if (REMOTE_GUARD_BODY_YAWS.containsKey(entityId) && !CombatLoadout.hasShield(player)) {
                CombatAnimationPlayer.playGuard(player, CombatLoadout.hasCuttingWeapon(player));
                continue;
            }
            CombatAnimationPlayer.stopGuard(player);
        }
    }

    /**
     * Seeds from f_20883_ on the first call after a reset, then blends toward lookYaw. It writes
     * the previous value into f_20884_ and the new value into f_20883_, and caches the new value
     * for the next tick.
     */
    private static void bindLocalGuardBodyYawToLook(AbstractClientPlayer player, float lookYaw) {
        if (player == null) return;
        if (!CombatGuardClient.localGuardYawInitialized) {
            CombatGuardClient.localGuardBodyYaw = player.f_20883_;
            CombatGuardClient.localGuardYawInitialized = true;
        }
        float previousBodyYaw = CombatGuardClient.localGuardBodyYaw;
        // Body turns part of the way towards the look direction each tick
        float currentBodyYaw = Mth.m_14189_(GUARD_BODY_FOLLOW_FACTOR, previousBodyYaw, lookYaw);
        player.f_20884_ = previousBodyYaw;
        player.f_20883_ = currentBodyYaw;
        CombatGuardClient.localGuardBodyYaw = currentBodyYaw;
    }

    private static void bindRemoteGuardBodyYawToLook(AbstractClientPlayer player, int entityId, float lookYaw) {
        if (player == null) return;
        // A player with no stored yaw starts from its current f_20883_, so the first blend begins
        // where the body already faces.
        float previousBodyYaw = REMOTE_GUARD_BODY_YAWS.getOrDefault(entityId, player.f_20883_).floatValue();
        float currentBodyYaw = Mth.m_14189_(GUARD_BODY_FOLLOW_FACTOR, previousBodyYaw, lookYaw);
        player.f_20884_ = previousBodyYaw;
        player.f_20883_ = currentBodyYaw;
        REMOTE_GUARD_BODY_YAWS.put(entityId, currentBodyYaw);
    }

    /**
     * A shield guard only stops the guard animation. A non-shield guard must get playGuard to
     * return true, or nothing is set and no packet is sent, and the next tick tries again because
     * wantsGuard stays true.
     */
    private static void startGuard(LocalPlayer player, boolean wantsShieldGuard, boolean wantsHeldItemPose) {
        if (CombatGuardClient.guarding || player == null) return;
        if (wantsShieldGuard) {
            CombatAnimationPlayer.stopGuard(player);
        } else if (!CombatAnimationPlayer.playGuard(player, wantsHeldItemPose)) {
            return;
        }
        CombatGuardClient.guarding = true;
        CombatGuardClient.localGuardBodyYaw = player.f_20883_;
        CombatGuardClient.localGuardYawInitialized = true;
        CombatGuardClient.shieldGuardPose = wantsShieldGuard;
        CombatGuardClient.heldItemGuardPose = wantsHeldItemPose;
        ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.guardStart());
    }

    /**
     * If playGuard fails, the old flags stay, so onClientTick sees the mismatch again and retries
     * on the next tick.
     */
    private static void switchGuardVisual(LocalPlayer player, boolean wantsShieldGuard, boolean wantsHeldItemPose) {
        if (player == null) return;
        if (wantsShieldGuard) {
            CombatAnimationPlayer.stopGuard(player);
            CombatGuardClient.shieldGuardPose = true;
            CombatGuardClient.heldItemGuardPose = false;
        } else if (CombatAnimationPlayer.playGuard(player, wantsHeldItemPose)) {
            CombatGuardClient.shieldGuardPose = false;
            CombatGuardClient.heldItemGuardPose = wantsHeldItemPose;
        }
    }

    /**
     * Unlike stopGuard, this always resets the flags, sends no packet, and stops the animation
     * without checking whether another action owns the layer.
     */
    private static void clearLocalGuardForBreak(LocalPlayer player) {
        boolean wasShieldGuard = shieldGuardPose;
        CombatGuardClient.guarding = false;
        CombatGuardClient.localGuardYawInitialized = false;
        CombatGuardClient.heldItemGuardPose = false;
        CombatGuardClient.shieldGuardPose = false;
        if (player != null && !wasShieldGuard) {
            CombatAnimationPlayer.stopGuard(player);
        }
    }

    /**
     * Does nothing unless guarding. A null player only has its flags reset. The guard animation is
     * left alone when a combo attack, dash movement or fury barrage already holds the layer, so
     * that action is not cut off.
     */
    private static void stopGuard(LocalPlayer player) {
        if (!CombatGuardClient.guarding) return;
        boolean wasShieldGuard = shieldGuardPose;
        CombatGuardClient.guarding = false;
        CombatGuardClient.localGuardYawInitialized = false;
        CombatGuardClient.heldItemGuardPose = false;
        CombatGuardClient.shieldGuardPose = false;
        if (player != null) {
            if (!wasShieldGuard) {
                boolean layerClaimedByNewAction = CombatComboClient.isAttackAnimationActive(player)
                        || CombatDashInput.isMovementAnimationActive(player)
                        || FuryBarrageClient.isBusy();
                if (!layerClaimedByNewAction) {
                    CombatAnimationPlayer.stopGuard(player);
                }
            }
            ReaperDork.PACKET_HANDLER.sendToServer(StrongKickPacket.guardStop());
        }
    }

    private static boolean isSubAbilityEntityInteractionAllowed(Minecraft minecraft, LocalPlayer player) {
        if (minecraft == null || player == null) return false;
        if (!(minecraft.f_91077_ instanceof EntityHitResult entityHitResult)) return false;
        Entity targetEntity = entityHitResult.m_82443_();
        if (player.m_6144_()) return true;
        if (!(targetEntity instanceof LivingEntity)) return false;
        LivingEntity target = (LivingEntity)targetEntity;
        if (targetEntity == player || targetEntity instanceof Player) return false;
        if (target instanceof EnderMan enderman && enderman.m_32530_() != null) return true;
        if (!target.m_21205_().m_41619_()) return true;
        return !target.m_21206_().m_41619_();
    }

    private static boolean isCombatModeActive(LocalPlayer player) {
        // A player without the capability counts as not in combat mode.
        return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).map(variables -> variables.Combat_mode).orElse(false);
    }
}
