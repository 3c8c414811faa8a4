/*
 * Lets a player whose Sandevistan state is active right-click a projectile and turn it into an
 * item. onProjectileRightClicked runs canCatchProjectile, cancels the interaction with SUCCESS
 * and, for a ServerPlayer, calls tryCatchProjectile. tryCatchProjectile repeats the same checks,
 * builds a one-item stack with createCaughtItem and hands it to the player. canCatchProjectile is
 * public and chains five checks: the state flag, CombatProjectileDeflection's permission, an
 * eye-to-hitbox reach test, a cooldown on the player's own shots, and a whitelist of projectile
 * types.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.mixin.AbstractArrowAccessor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class ProjectileCatchHandler {

    /**
     * A projectile whose m_19749_ is the catching player can't be caught while its f_19797_
     * counter is below 20.
     */
    private static final int SELF_CATCH_COOLDOWN_TICKS = 20;
    /**
     * A Drowned's trident keeps its max durability divided by this value, and never less than 1.
     */
    private static final int DROWNED_TRIDENT_DURABILITY_DIVISOR = 100;

    /**
     * This is the largest allowed distance from the player's eyes to the nearest point of the
     * inflated hitbox. It is compared in squared form (3.0625), so no square root is needed.
     */
    public static final double CATCH_INTERACTION_REACH = 1.75D;

    /**
     * This margin is added to the projectile's box by m_82400_ before the reach test.
     */
    public static final double CATCH_HITBOX_INFLATION = 0.30D;

    private ProjectileCatchHandler() {
    }

    @SubscribeEvent
    public static void onProjectileRightClicked(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Projectile projectile)) {
            return;
        }

        if (!canCatchProjectile(event.getEntity(), projectile)) {
            return;
        }

        // The event is cancelled on any side that passes the checks, so the default entity
        // interaction is skipped there. Only a ServerPlayer goes on to the actual catch.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            tryCatchProjectile(serverPlayer, projectile);
        }
    }

    public static boolean canCatchProjectile(Player player, Projectile projectile) {
        // Checks run in order and the first failure returns false. When that happens the event is
        // left alone and the normal interaction proceeds.
        if (player == null || projectile == null || projectile.m_213877_()) {
            return false;
        }

        if (!SandevistanInteractionHooks.isActive(player)) {
            return false;
        }

        if (!CombatProjectileDeflection.isProjectileInteractionAllowed(projectile)) {
            return false;
        }

        if (!isWithinCatchReach(player, projectile)) {
            return false;
        }

        if (projectile.m_19749_() == player && projectile.f_19797_ < SELF_CATCH_COOLDOWN_TICKS) {
            return false;
        }

        return canCatchType(projectile);
    }

    /**
     * Each eye coordinate is clamped into the box, and the squared distance to that point is
     * compared with reach squared. For example, an eye 1.5 out along X and inside the box on Y and
     * Z gives 2.25 <= 3.0625, which is in reach. An eye inside the box gives 0.
     */
    private static boolean isWithinCatchReach(Player player, Projectile projectile) {
        Vec3 eyePosition = player.m_146892_();
        AABB expandedHitbox = projectile.m_20191_().m_82400_(CATCH_HITBOX_INFLATION);

        // Nearest point of the inflated hitbox to the player's eyes
        double closestX = Math.max(expandedHitbox.f_82288_, Math.min(eyePosition.f_82479_, expandedHitbox.f_82291_));
        double closestY = Math.max(expandedHitbox.f_82289_, Math.min(eyePosition.f_82480_, expandedHitbox.f_82292_));
        double closestZ = Math.max(expandedHitbox.f_82290_, Math.min(eyePosition.f_82481_, expandedHitbox.f_82293_));

        double deltaX = eyePosition.f_82479_ - closestX;
        double deltaY = eyePosition.f_82480_ - closestY;
        double deltaZ = eyePosition.f_82481_ - closestZ;
        double maximumDistanceSquared = CATCH_INTERACTION_REACH * CATCH_INTERACTION_REACH;
        return ((deltaX * deltaX) + (deltaY * deltaY) + (deltaZ * deltaZ)) <= maximumDistanceSquared;
    }

    /**
     * The checks are repeated because this is public and can be called without the event. It
     * returns false without touching the projectile if a check fails or the item would be empty.
     */
    public static boolean tryCatchProjectile(ServerPlayer player, Projectile projectile) {
        if (!canCatchProjectile(player, projectile)) {
            return false;
        }

        ItemStack caughtStack = createCaughtItem(projectile);
        if (caughtStack.m_41619_()) {
            return false;
        }

        // m_146870_ runs only once a non-empty stack exists, so a projectile with nothing to give
        // is left as it was.
        projectile.m_146870_();

        boolean inserted = player.m_150109_().m_36054_(caughtStack);
        // If inventory insertion returns false, the same stack goes to m_36176_ instead.
        if (!inserted) {

            player.m_36176_(caughtStack, false);
        }

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12019_, SoundSource.PLAYERS, 0.35F, 1.4F);
        return true;
    }

    /**
     * The three excluded types are rejected first. After that, any AbstractArrow (tridents
     * included), any ThrowableItemProjectile and SmallFireball pass. Every other type is refused.
     */
    private static boolean canCatchType(Projectile projectile) {
        if (projectile instanceof LargeFireball
                || projectile instanceof DragonFireball
                || projectile instanceof WitherSkull) {
            return false;
        }

        if (projectile instanceof AbstractArrow) {
            return true;
        }

        if (projectile instanceof ThrowableItemProjectile) {
            return true;
        }

        return projectile instanceof SmallFireball;
    }

    /**
     * Each accepted type maps to a single-item stack: the arrow's pickup item, the throwable's
     * stored item, or a new f_42613_ item for a small fireball. An empty source or an unlisted
     * type yields the empty stack, which tryCatchProjectile treats as failure.
     */
    private static ItemStack createCaughtItem(Projectile projectile) {
        if (projectile instanceof AbstractArrow arrow) {
            ItemStack arrowStack = ((AbstractArrowAccessor) arrow).cybercraft$getPickupItem().m_41777_();
            if (arrowStack.m_41619_()) {
                return ItemStack.f_41583_;
            }

            arrowStack.m_41764_(1);

            // A trident thrown by a Drowned, when its stack is f_42713_, comes back with roughly
            // 1% durability.
            if (projectile instanceof ThrownTrident
                    && projectile.m_19749_() instanceof Drowned
                    && arrowStack.m_150930_(Items.f_42713_)) {
                setOnePercentDurability(arrowStack);
                return arrowStack;
            }

            boolean hasSlownessEffect = PotionUtils.m_43547_(arrowStack).stream().anyMatch(effectInstance -> effectInstance.m_19544_() == MobEffects.f_19597_);
            boolean isPotionBaseless = PotionUtils.m_43579_(arrowStack) == Potions.f_43598_;

            // An f_42738_ stack that has effect f_19597_ but base potion f_43598_ is swapped for a
            // new one-item stack with base potion f_43615_ and nothing else. Every other arrow
            // keeps its own stack.
            if (arrowStack.m_150930_(Items.f_42738_)
                    && hasSlownessEffect
                    && isPotionBaseless) {
                ItemStack slownessArrow = new ItemStack(Items.f_42738_, 1);
                PotionUtils.m_43549_(slownessArrow, Potions.f_43615_);
                return slownessArrow;
            }

            return arrowStack;
        }

        if (projectile instanceof ThrowableItemProjectile throwable) {
            ItemStack storedItem = throwable.m_7846_();
            if (storedItem.m_41619_()) {
                return ItemStack.f_41583_;
            }

            // The count is forced to 1, so a stored stack of several items still yields one.
            ItemStack result = storedItem.m_41777_();
            result.m_41764_(1);
            return result;
        }

        if (projectile instanceof SmallFireball) {
            return new ItemStack(Items.f_42613_, 1);
        }

        return ItemStack.f_41583_;
    }

    /**
     * Null and empty stacks are left untouched, as are stacks that fail m_41763_ and stacks with a
     * max of 0 or less. Otherwise damage is set to max minus max/100, with at least 1 left. Max
     * 250 gives 2 left and damage 248. Max 50 gives 50/100 = 0, raised to 1, so damage is 49.
     */
    private static void setOnePercentDurability(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !stack.m_41763_()) {
            return;
        }

        int maximumDurability = stack.m_41776_();
        if (maximumDurability <= 0) {
            return;
        }

        int remainingDurability = Math.max(1, maximumDurability / DROWNED_TRIDENT_DURABILITY_DIVISOR);
        int consumedDurability = maximumDurability - remainingDurability;
        stack.m_41721_(consumedDurability);
    }
}
