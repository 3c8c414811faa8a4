/*
 * Builds the throw sound event from THROW_ID and registers it with the sound event registry when
 * RegisterEvent fires on the mod bus.
 */
package net.mcreator.cybercraft.carry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MobCarrySounds {
    public static final ResourceLocation THROW_ID = new ResourceLocation("reaperdork", "throw");
    /**
     * Created when the class loads, so this same instance exists before registration and is the
     * one registerSounds hands over.
     */
    public static final SoundEvent THROW = SoundEvent.m_262824_(THROW_ID);

    private MobCarrySounds() {
    }

    @SubscribeEvent
    public static void registerSounds(RegisterEvent event) {
        // Forge runs this lambda only for the SOUND_EVENTS registry key; RegisterEvent firings for
        // other registries skip it.
        event.register(ForgeRegistries.Keys.SOUND_EVENTS, helper -> helper.register(THROW_ID, THROW));
    }
}
