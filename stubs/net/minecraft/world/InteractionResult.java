// Stand-in for Minecraft 1.20.1's InteractionResult (not the real game): the outcome of a use or interaction.
package net.minecraft.world;

public enum InteractionResult {
	SUCCESS,
	CONSUME,
	CONSUME_PARTIAL,
	PASS,
	FAIL;
}
