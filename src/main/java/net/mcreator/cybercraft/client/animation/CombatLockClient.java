/*
 * Reports true only for a non-null player for whom m_21023_ returns true with the
 * SANDEVISTAN_BOOST effect, which disables guarding.
 */
package net.mcreator.cybercraft.client.animation;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.player.LocalPlayer;

public final class CombatLockClient {
    private CombatLockClient() {
    }

    public static boolean isSandevistanSubAbilityActive(LocalPlayer player) {
        return player != null && player.m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
    }
}
