// Stand-in for Forge 47's EventPriority (not the real game): called in this order.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
	HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
