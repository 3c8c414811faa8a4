/*
 * At client setup on the mod event bus, registers a player animation layer under COMBAT_LAYER, so
 * each client player gets its own ModifierLayer at priority 1000 that other code can look up by
 * that id and fill with an animation.
 */
package net.mcreator.cybercraft.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CombatAnimationClient {
    public static final ResourceLocation COMBAT_LAYER = new ResourceLocation("reaperdork", "combat_animation");
    private static final int COMBAT_PRIORITY = 1000;

    private CombatAnimationClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
                COMBAT_LAYER,
                COMBAT_PRIORITY,
                CombatAnimationClient::createAnimationLayer
        );
    }

    /**
     * Each player receives a fresh, empty layer, so nothing plays on it until an animation is set.
     */
    private static IAnimation createAnimationLayer(AbstractClientPlayer player) {
        return new ModifierLayer();
    }
}
