/*
 * Registers a level-tick listener on the Forge bus whose body does nothing, so it has no effect on
 * ticks.
 */
package net.mcreator.cybercraft.slowmo;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerSlowmoEvents {

    @SubscribeEvent
    public static void onServerTick(TickEvent.LevelTickEvent event) {
        // No-op.
    }
}
