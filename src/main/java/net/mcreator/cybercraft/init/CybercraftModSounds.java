/*
 * Creates every mod sound event in a deferred registry under the "reaperdork" namespace. Each
 * entry uses one string both as its registry name and as the path of the resource location passed
 * to m_262824_. That string is the key the game uses to look up the sound's definition. Renaming a
 * sound means changing both places and the matching resource entry.
 */
package net.mcreator.cybercraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CybercraftModSounds {
	/**
	 * The namespace here must match the one in each ResourceLocation below. Otherwise, the
	 * registry name and the event's own location would differ.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "reaperdork");
	public static final RegistryObject<SoundEvent> SANDEVISTAN_SFX = REGISTRY.register("sandevistan_sfx",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "sandevistan_sfx")));
	/**
	 * Some names use hyphens, not underscores. Code that plays these sounds has to use the exact
	 * strings shown.
	 */
	public static final RegistryObject<SoundEvent> SANDEVISTAN_EXIT = REGISTRY.register("sandevistan-exit",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "sandevistan-exit")));
	public static final RegistryObject<SoundEvent> SANDEVISTAN_MAIN_SFX = REGISTRY.register("sandevistan-main-sfx",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "sandevistan-main-sfx")));
	public static final RegistryObject<SoundEvent> SLIDE = REGISTRY.register("slide",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "slide")));
	public static final RegistryObject<SoundEvent> DASH = REGISTRY.register("dash",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "dash")));
	public static final RegistryObject<SoundEvent> WALL_SLAM = REGISTRY.register("wall_slam",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "wall_slam")));
	public static final RegistryObject<SoundEvent> IMPACT_MOMENT = REGISTRY.register("impact_moment",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "impact_moment")));
	/**
	 * Unlike the other fields, this one has a lowercase name, but it is registered the same way.
	 */
	public static final RegistryObject<SoundEvent> dropkick_impact = REGISTRY.register("dropkick_impact",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "dropkick_impact")));
	public static final RegistryObject<SoundEvent> FURY_BARRAGE = REGISTRY.register("fury_barrage",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "fury_barrage")));
	/**
	 * Music and interface sounds are registered the same way as gameplay effects. This registry
	 * does not tell them apart.
	 */
	public static final RegistryObject<SoundEvent> MAIN_MENU_THEME = REGISTRY.register("main_menu_theme",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "main_menu_theme")));
	public static final RegistryObject<SoundEvent> NEVER_FADE_AWAY = REGISTRY.register("never_fade_away",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "never_fade_away")));
	public static final RegistryObject<SoundEvent> YOU_CANT_RUN_AWAY_FROM_ME = REGISTRY.register("you_cant_run_away_from_me",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "you_cant_run_away_from_me")));
	public static final RegistryObject<SoundEvent> DIGITAL_TYPING = REGISTRY.register("digital_typing",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "digital_typing")));
	public static final RegistryObject<SoundEvent> INFO_PANEL_CLOSED = REGISTRY.register("info_panel_closed",
			() -> SoundEvent.m_262824_(new ResourceLocation("reaperdork", "info_panel_closed")));
}
