/*
 * Checks the title-screen music. toTitleScreen leaves the world, opens a TitleScreen, asks for the
 * vanilla menu music (Musics.f_11645_), ticks once and returns the single active sound. The test
 * needs that sound to be one of the mod's three songs, with vanilla music coming back only after
 * the song ends. Over eight more visits, each following a return to the world, no song may repeat
 * the one just before it.
 */
package net.mcreator.cybercraft.client.music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.sounds.Musics;
import net.minecraft.resources.ResourceLocation;
import standin.IntegratedGame;

class VisualMainMenuMusicTest {
	/** Leaves the world for the title screen, as disconnecting does, and returns the song the menu starts. */
	private static SoundInstance toTitleScreen(IntegratedGame game) {
		Minecraft client = game.client;
		client.m_91156_(null);
		client.m_91152_(new TitleScreen());
		client.m_91397_().m_120184_(Musics.f_11645_);
		game.tick();
		List<SoundInstance> active = client.m_91106_().activeSounds();
		// Exactly one active sound means the song took the place of the vanilla request; if both
		// played, the size would be 2.
		assertEquals(1, active.size());
		return active.get(0);
	}

	@Test
	void theTitleScreenPlaysOneOfTheThreeSongsThenVanillaMenuMusic() {
		IntegratedGame game = TestGame.game();
		SoundManager sounds = game.client.m_91106_();
		List<ResourceLocation> songs = List.of(CybercraftModSounds.MAIN_MENU_THEME.getId(), CybercraftModSounds.NEVER_FADE_AWAY.getId(),
				CybercraftModSounds.YOU_CANT_RUN_AWAY_FROM_ME.getId());
		SoundInstance song = toTitleScreen(game);
		assertTrue(songs.contains(song.m_7904_()));
		assertFalse(game.client.m_91397_().m_120187_(Musics.f_11645_), "vanilla menu music is stopped");
		game.tick(5);
		assertTrue(sounds.m_120403_(song));
		// Stopping the song stands for its natural end; the next tick must then start vanilla menu
		// music.
		sounds.m_120399_(song); // the song ends
		game.tick();
		assertTrue(game.client.m_91397_().m_120187_(Musics.f_11645_));
		game.tick(3);
		// Counting over every sound played in the run shows the song was not started again after
		// it ended.
		assertEquals(1, sounds.playedSounds().stream().filter(s -> songs.contains(s.m_7904_())).count(), "the song plays once");

		// Each later menu visit, after a world, picks another song than the last.
		ResourceLocation last = song.m_7904_();
		// Only neighbouring visits are compared, so a sequence such as A, B, A passes.
		for (int visit = 0; visit < 8; visit++) {
			game.client.m_91156_(game.clientLevel);
			game.tick();
			ResourceLocation next = toTitleScreen(game).m_7904_();
			assertNotEquals(last, next);
			last = next;
		}
	}
}
