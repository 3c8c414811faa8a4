package net.mcreator.cybercraft.procedures;

/**
 * No-op: does not decide any rules and does not activate any implant.
 */
public class ImplantCoreInputProcedure {

	/**
	 * Intentionally empty; rules live in the main and sub ability procedures.
	 */
	public static void execute() {
	}
}
