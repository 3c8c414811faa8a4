package net.mcreator.cybercraft;

import standin.IntegratedGame;

/**
 * The tests' one way into the game: the mod loaded and the integrated game started once per test JVM (the mod's
 * registries are static, as in the game), as the example starts it.
 */
public final class TestGame {
	private static IntegratedGame game;

	private TestGame() {
	}

	public static synchronized IntegratedGame game() {
		if (game == null)
			game = IntegratedGame.start();
		return game;
	}
}
