// Stand-in for Minecraft 1.20.1's FireworkParticles (not the real game): the holder of the firework particle classes (the mod only compares enclosing classes).
package net.minecraft.client.particle;

public class FireworkParticles {
}
