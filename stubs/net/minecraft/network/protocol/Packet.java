// Stand-in for Minecraft 1.20.1's Packet (not the real game): a network message that can write itself to a buffer.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;

public interface Packet<T> {
	void m_5779_(FriendlyByteBuf buffer); // write
}
