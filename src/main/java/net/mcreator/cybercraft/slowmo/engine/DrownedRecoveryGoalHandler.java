/*
 * Gives each drowned that joins a level, except where the level's m_5776_ check is true, a
 * DrownedTridentRecoveryGoal at priority value 0 through the goal selector accessor. The goal
 * itself then decides when to run.
 */
package net.mcreator.cybercraft.slowmo.engine;

import net.mcreator.cybercraft.mixin.MobGoalSelectorAccessor;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public final class DrownedRecoveryGoalHandler {

    private DrownedRecoveryGoalHandler() {}

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_())
            return;
        if (!(event.getEntity() instanceof Drowned drowned))
            return;
        MobGoalSelectorAccessor accessor = (MobGoalSelectorAccessor) drowned;
        accessor.cybercraft$getGoalSelector().m_25352_(0, new DrownedTridentRecoveryGoal(drowned));
    }
}
