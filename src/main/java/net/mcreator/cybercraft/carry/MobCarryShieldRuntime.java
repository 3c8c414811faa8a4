/*
 * Makes a shielding player take incoming hits on the mob they carry. onAttack runs at highest
 * priority and filters each hit by damage tag, attacker, source kind and direction, then charges
 * block stamina. If stamina or guard fails, the carried shield breaks and the hit goes on.
 * Otherwise the attack on the player is canceled, an impact packet and a sound are sent, and the
 * same source and amount are applied to the mob. onStartTracking syncs shield state to players who
 * start watching.
 */
package net.mcreator.cybercraft.carry;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.combat.CombatGuardRuntime;
import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MobCarryShieldRuntime {
    /**
     * Ids of players whose hit is being passed to their mob right now; any attack event for them
     * during that call is skipped, so the redirect cannot re-enter onAttack.
     */
    private static final Set<UUID> REDIRECTING = new HashSet<>();

    private MobCarryShieldRuntime() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !MobCarryRuntime.isShielding(player)) return;
        if (event.getAmount() <= 0.0F || REDIRECTING.contains(player.m_20148_())) return;
        if (event.getSource().m_269533_(DamageTypeTags.f_268738_)) return;
        LivingEntity mob = MobCarryRuntime.getCarriedMob(player);
        // A shield whose mob is null, fails m_6084_, or whose m_20202_ is no longer this player is
        // switched off instead of blocking.
        if (mob == null || !mob.m_6084_() || mob.m_20202_() != player) {
            MobCarryRuntime.setShielding(player, false);
            return;
        }

        if (event.getSource().m_7639_() == mob) return;
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker && CombatGuardRuntime.isGuardBroken(attacker)) return;

        Entity direct = event.getSource().m_7640_();
        // Only hits with a living causing entity or a projectile as direct entity are blocked; any
        // other source reaches the player.
        if (!(event.getSource().m_7639_() instanceof LivingEntity) && !(direct instanceof Projectile)) return;

        Vec3 source = event.getSource().m_7270_();
        Vec3 fromAttacker = direct instanceof Projectile projectile && projectile.m_20184_().m_82556_() > 1.0E-4
                ? projectile.m_20184_().m_82490_(-1.0)
                : source == null ? Vec3.f_82478_ : source.m_82546_(player.m_20182_());
        double horizontal = Math.hypot(fromAttacker.f_82479_, fromAttacker.f_82481_);
        if (horizontal < 1.0E-4) return;
        double yaw = Math.toRadians(player.m_146908_());
        // front is the cosine between the horizontal attack direction and (-sin yaw, cos yaw),
        // with yaw from m_146908_ in degrees. Example: yaw 0 gives (0, 1); direction (0, 5) gives
        // 5/5 = 1 and is blocked, while (5, 0) gives 0 and passes. The 0.30 cut lets through
        // anything more than about 72.5 degrees off that facing.
        double front = (-Math.sin(yaw) * fromAttacker.f_82479_ + Math.cos(yaw) * fromAttacker.f_82481_) / horizontal;
        if (front < 0.30) return;

        double cost = CombatStaminaRuntime.getEffectiveStaminaCost(player, CombatStaminaRuntime.BLOCK_COST);
        // The 1.0E-6 slack keeps stamina equal to the cost from failing on rounding; a broken
        // guard, short stamina or a failed trySpend each break the shield without canceling the
        // hit.
        if (CombatGuardRuntime.isGuardBroken(player) || CombatStaminaRuntime.getStamina(player) + 1.0E-6 < cost
                || !CombatStaminaRuntime.trySpend(player, CombatStaminaRuntime.BLOCK_COST)) {
            MobCarryRuntime.breakCarriedShield(player);
            return;
        }

        event.setCanceled(true);
        MobCarryNetwork.sendShieldImpact(player);
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.60,
                player.m_20189_(), SoundEvents.f_12346_, SoundSource.PLAYERS, 1.0F, 0.96F);
        // The id is added before the redirect and removed in finally, so it is cleared even if the
        // mob's m_6469_ call throws.
        REDIRECTING.add(player.m_20148_());
        try {
            mob.m_6469_(event.getSource(), event.getAmount());
            if (direct instanceof Projectile projectile) projectile.m_146870_();
        } finally {
            REDIRECTING.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Gives a viewer that starts tracking a player that player's current shield state, so
        // viewers arriving after the shield was raised still see it.
        if (event.getEntity() instanceof ServerPlayer viewer && event.getTarget() instanceof Player holder) {
            MobCarryNetwork.sendShieldStateTo(viewer, holder);
        }
    }
}
