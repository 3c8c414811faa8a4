/*
 * Registers a "reaperdork:cooldown reset" command, with an optional player argument, that puts a
 * player's heat, recovery, blink and stamina state back to its starting values in one step.
 */
package net.mcreator.cybercraft.cyberware;

import net.mcreator.cybercraft.combat.CombatStaminaRuntime;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class CooldownCommand {

	private CooldownCommand() {
	}

	@SubscribeEvent
	public static void registerCommands(RegisterCommandsEvent event) {
		// Without the player argument the reset targets a ServerPlayer taken from the command
		// source; with it, the named player. The requires predicate gates the whole tree.
		event.getDispatcher()
				.register(Commands.m_82127_("reaperdork:cooldown").requires(source -> source.m_6761_(2))
						.then(Commands.m_82127_("reset")
								.executes(context -> clearCooldowns(
										context.getSource().m_81375_()))
								.then(Commands.m_82129_("player", EntityArgument.m_91466_())
										.executes(context -> clearCooldowns(EntityArgument.m_91474_(context, "player"))))));
	}

	private static int clearCooldowns(ServerPlayer target) {
		// Returns 1 even when the capability is absent, in which case nothing is changed and no
		// message is produced.
		target.getCapability(CybercraftModVariables.PLAYER_VARIABLES)
				.ifPresent(vars -> {
					vars.Overheat = 0;
					vars.Overheated = false;
					vars.CoolingTier = 0;
					vars.SubChain = 0;
					vars.ImplantRecoveryTicks = 0;
					vars.RecoveryBar = 0;

					vars.Blink = false;
					vars.BlinkTicks = 0;

					// Stamina is refilled to the maximum rather than zeroed, and the regen delay
					// and exhausted flag are cleared along with it.
					vars.Stamina = CombatStaminaRuntime.MAX_STAMINA;
					vars.StaminaRegenDelayTicks = 0;
					vars.StaminaExhausted = false;

					// A single dirty mark after every field has changed covers the whole reset.
					vars.markSyncDirty();

					target.m_213846_(Component.m_237113_("All cooldowns refreshed"));
				});
		return 1;
	}
}
