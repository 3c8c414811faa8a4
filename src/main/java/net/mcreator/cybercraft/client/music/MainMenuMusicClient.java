/*
 * Plays one randomly chosen custom track on the title screen, keeps the game's own menu music
 * stopped while it plays, and afterwards hands menu music back to the game. All state sits in
 * static fields driven by onClientTick: the first tick with a title screen picks a song, a later
 * tick starts it, each tick checks whether it is still playing, and a non-null f_91073_ resets
 * everything so the next menu visit picks again. lastPlayedCustomSong survives those resets, so
 * back-to-back visits never repeat a track.
 */
package net.mcreator.cybercraft.client.music;

import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class MainMenuMusicClient {
	private static final RandomSource RANDOM = RandomSource.m_216327_();
	private static SoundInstance customMusicInstance;
	private static SoundEvent selectedCustomSong;
	/**
	 * Unlike the other fields, never cleared by resetForNextMenuVisit, so the no-repeat rule
	 * reaches across menu visits.
	 */
	private static SoundEvent lastPlayedCustomSong;
	private static boolean customSongStarted;
	/**
	 * Set only after a started song is found no longer playing; once true, every tick returns
	 * early until a reset.
	 */
	private static boolean customSongFinished;
	private static boolean titleScreenSeen;

	private MainMenuMusicClient() {
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase is handled, so the logic runs once per tick instead of twice.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		Minecraft minecraft = Minecraft.m_91087_();

		// A non-null value here stops any custom song and clears the per-visit state, so a title
		// screen must be seen again before a new song is chosen.
		if (minecraft.f_91073_ != null) {
			resetForNextMenuVisit(minecraft);
			return;
		}

		// The song is picked on the first tick a title screen is present but not started here;
		// starting waits for the volume check below.
		if (!titleScreenSeen && minecraft.f_91080_ instanceof TitleScreen) {
			titleScreenSeen = true;
			selectedCustomSong = chooseRandomCustomSong();
		}

		if (!titleScreenSeen) {
			return;
		}

		// This runs before the volume check, so game music stays stopped even while the custom
		// song is held back at zero volume.
		if (!customSongFinished) {
			minecraft.m_91397_().m_120186_();
		}

		if (customSongFinished) {
			return;
		}

		double musicVolume = minecraft.f_91066_.m_92147_(SoundSource.MUSIC);
		// At zero volume the instance is stopped and customSongStarted cleared, but
		// selectedCustomSong and customSongFinished stay as they were, so the same song is started
		// through a new instance once volume returns.
		if (musicVolume <= 0.0001D) {
			if (customMusicInstance != null && minecraft.m_91106_().m_120403_(customMusicInstance)) {
				minecraft.m_91106_().m_120399_(customMusicInstance);
			}
			customMusicInstance = null;
			customSongStarted = false;
			// Do not consume the song while the MUSIC slider is at 0%.
			// It starts again once Options -> Music returns above 0%.
			return;
		}

		if (!customSongStarted) {
			if (!(minecraft.f_91080_ instanceof TitleScreen)) {
				// Only start the song once the title screen is shown.
				return;
			}

			startSelectedCustomSong(minecraft);
			return;
		}

		// The song counts as over as soon as the sound manager's check on the instance returns
		// false, whatever stopped it.
		boolean stillPlaying = customMusicInstance != null
				&& minecraft.m_91106_().m_120403_(customMusicInstance);

		if (stillPlaying) {
			// Keep Minecraft's background music stopped while the custom song is playing.
			minecraft.m_91397_().m_120186_();
			return;
		}

		// Marking the song finished is final for this visit: from the next tick the early return
		// above skips everything, including stopping game music.
		customMusicInstance = null;
		customSongFinished = true;

		// The custom song finished. Now allow vanilla menu music.
		minecraft.m_91397_().m_120184_(Musics.f_11645_);
	}

	/**
	 * Picks uniformly among the three songs the first time, and afterwards among the songs that
	 * are not lastPlayedCustomSong. Example: songs A, B, C with B last played gives allowedCount
	 * 2; a draw of 1 decrements to 0 at A, skips B, and returns C.
	 */
	private static SoundEvent chooseRandomCustomSong() {
		SoundEvent stayAtYourHouse = CybercraftModSounds.MAIN_MENU_THEME.get();
		SoundEvent neverFadeAway = CybercraftModSounds.NEVER_FADE_AWAY.get();
		SoundEvent youCantRunAwayFromMe = CybercraftModSounds.YOU_CANT_RUN_AWAY_FROM_ME.get();
		SoundEvent[] songs = new SoundEvent[]{stayAtYourHouse, neverFadeAway, youCantRunAwayFromMe};

		// Nothing played yet: any song may be chosen.
		if (lastPlayedCustomSong == null) {
			return songs[RANDOM.m_188503_(songs.length)];
		}

		// Afterwards, never play the exact same custom song twice in a row.
		int allowedCount = 0;
		for (SoundEvent song : songs) {
			if (song != lastPlayedCustomSong) {
				allowedCount++;
			}
		}

		// Math.max keeps the bound at least 1 if no song differed from the last one; songs[0]
		// below is the matching fallback.
		int chosenIndex = RANDOM.m_188503_(Math.max(1, allowedCount));
		for (SoundEvent song : songs) {
			if (song == lastPlayedCustomSong) {
				continue;
			}
			if (chosenIndex == 0) {
				return song;
			}
			chosenIndex--;
		}

		return songs[0];
	}

	/**
	 * Chooses a song if none was picked yet. The song is recorded as last played when it starts,
	 * not when it ends, so a song cut short by a reset still counts for the no-repeat rule.
	 */
	private static void startSelectedCustomSong(Minecraft minecraft) {
		if (selectedCustomSong == null) {
			selectedCustomSong = chooseRandomCustomSong();
		}

		// Stop vanilla music before starting the custom song.
		minecraft.m_91397_().m_120186_();
		customMusicInstance = SimpleSoundInstance.m_119745_(selectedCustomSong);
		minecraft.m_91106_().m_120367_(customMusicInstance);
		customSongStarted = true;
		lastPlayedCustomSong = selectedCustomSong;
		customSongFinished = false;
	}

	/**
	 * The custom instance is stopped only if the sound manager still reports it, then every
	 * per-visit field is cleared except lastPlayedCustomSong.
	 */
	private static void resetForNextMenuVisit(Minecraft minecraft) {
		if (customMusicInstance != null && minecraft.m_91106_().m_120403_(customMusicInstance)) {
			minecraft.m_91106_().m_120399_(customMusicInstance);
		}
		customMusicInstance = null;
		selectedCustomSong = null;
		customSongStarted = false;
		customSongFinished = false;
		titleScreenSeen = false;
	}
}
