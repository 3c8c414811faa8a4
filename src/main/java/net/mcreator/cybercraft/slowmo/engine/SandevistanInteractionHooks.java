/*
 * Reports whether a player's SandevistanActiveON capability flag is set. A null player or a
 * missing capability counts as inactive. Both projectile handlers use this check as their gate.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.world.entity.player.Player;

public final class SandevistanInteractionHooks {

    private SandevistanInteractionHooks() {
    }

    public static boolean isActive(Player player) {
        if (player == null) {
            return false;
        }

        return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES, null)
                .map(variables -> variables.SandevistanActiveON)
                .orElse(false);
    }
}
