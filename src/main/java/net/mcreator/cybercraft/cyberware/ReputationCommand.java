/*
 * Adds an operator command, reaperdork:reputation, with add, level and reset branches, each
 * optionally naming a target player. Every branch runs against the target's capability variables
 * and then tells that player the result in a chat message. add goes through CyberwareProgression
 * so that level-ups follow the normal cost curve. level and reset write the fields directly and
 * clear experience.
 */
package net.mcreator.cybercraft.cyberware;

import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the Forge event bus so that the command tree is rebuilt every time commands are
 * registered.
 */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ReputationCommand {

    private ReputationCommand() {
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        // The requires check passes only sources with permission level 2. Each branch has a form
        // with no player argument, which targets the source's own player via m_81375_, and a form
        // with a player argument.
        event.getDispatcher().register(Commands.m_82127_("reaperdork:reputation").requires(source -> source.m_6761_(2))

                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .executes(context -> addReputation(
                                                context.getSource().m_81375_(),
                                                IntegerArgumentType.getInteger(context, "amount")
                                        ))

                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> addReputation(
                                                EntityArgument.m_91474_(context, "player"),
                                                IntegerArgumentType.getInteger(context, "amount")
                                        ))
                                )
                        )
                )

                .then(Commands.m_82127_("level")
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(
                                        CyberwareProgression.MINIMUM_REPUTATION_LEVEL,
                                        CyberwareProgression.MAXIMUM_REPUTATION_LEVEL
                                ))
                                .executes(context -> setReputationLevel(
                                        context.getSource().m_81375_(),
                                        IntegerArgumentType.getInteger(context, "level")
                                ))

                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(context -> setReputationLevel(
                                                EntityArgument.m_91474_(context, "player"),
                                                IntegerArgumentType.getInteger(context, "level")
                                        ))
                                )
                        )
                )

                .then(Commands.m_82127_("reset")
                        .executes(context -> resetReputation(
                                context.getSource().m_81375_()
                        ))

                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> resetReputation(
                                        EntityArgument.m_91474_(context, "player")
                                ))
                        )
                )
        );
    }

    /**
     * The confirmation is read back after progression runs, so it shows the level and leftover
     * experience after any level-ups. It is sent to the target player, not to the command source.
     */
    private static int addReputation(ServerPlayer targetPlayer, int amount) {
        CyberwareProgression.addReputationExperience(targetPlayer, amount);

        targetPlayer.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
            targetPlayer.m_213846_(Component.m_237113_(
                    "Added " + amount + " reputation experience. Current level: "
                            + vars.ReputationLevel
                            + ", experience: "
                            + vars.ReputationExperience
            ));
        });

        // Every handler returns 1 as a success count, even when the capability is missing and
        // nothing changed.
        return 1;
    }

    private static int setReputationLevel(ServerPlayer targetPlayer, int level) {
        targetPlayer.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
            // The clamp repeats the argument bounds, so the method stays in range whatever caller
            // passes the level.
            vars.ReputationLevel = Math.max(
                    CyberwareProgression.MINIMUM_REPUTATION_LEVEL,
                    Math.min(CyberwareProgression.MAXIMUM_REPUTATION_LEVEL, level)
            );

            // Experience is cleared so the new level starts at zero progress.
            // CyberwareCapacityUsed is left as it is.
            vars.ReputationExperience = 0;
            // markSyncDirty is needed after every direct field write. Without it, the new values
            // would not be flagged for syncing.
            vars.markSyncDirty();

            targetPlayer.m_213846_(Component.m_237113_(
                    "Reputation level set to " + vars.ReputationLevel
            ));
        });

        return 1;
    }

    private static int resetReputation(ServerPlayer targetPlayer) {
        targetPlayer.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> {
            // This is the same as setting level 0: both fields go back to their minimums.
            vars.ReputationLevel = CyberwareProgression.MINIMUM_REPUTATION_LEVEL;
            vars.ReputationExperience = 0;
            vars.markSyncDirty();

            targetPlayer.m_213846_(Component.m_237113_("Reputation has been reset."
            ));
        });

        return 1;
    }
}
