/*
 * Overwrites SmallFireball.m_6087_ so that its result depends only on whether a player for whom
 * SandevistanInteractionHooks::isActive holds is near the fireball.
 */
package net.mcreator.cybercraft.mixin;

import net.mcreator.cybercraft.slowmo.engine.SandevistanInteractionHooks;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(SmallFireball.class)
public abstract class SmallFireballPickableMixin {
    private static final double CYBERCRAFT_INTERACTION_RADIUS = 50.0;

    @Overwrite
    public boolean m_6087_() {
        SmallFireball fireball = (SmallFireball) (Object) this;

        // Searches for Player entities in the box from m_20191_().m_82400_ with the 50.0 radius.
        // Any one match gives true; no matching player gives false.
        boolean activePlayerNearby = !fireball.m_9236_()
                .m_6443_(Player.class, fireball.m_20191_().m_82400_(CYBERCRAFT_INTERACTION_RADIUS), SandevistanInteractionHooks::isActive)
                .isEmpty();

        return activePlayerNearby;
    }
}
