package net.mcreator.cybercraft.procedures;

/**
 * No-op: releasing the key does not activate, stop, or refresh Sandevistan effects.
 */
public class ActivateSandevistanOnKeyReleasedProcedure {
	/**
	 * Kept empty on purpose; the press handler does all the toggling.
	 */
	public static void execute() {
	}
}
