// Stand-in for Minecraft 1.20.1's ClientPacketListener (not the real game): the client's connection to the server (present while in a world).
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
