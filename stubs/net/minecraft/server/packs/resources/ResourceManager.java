// Stand-in for Minecraft 1.20.1's ResourceManager (not the real game): the loaded packs' resources, looked up by id.
package net.minecraft.server.packs.resources;

public interface ResourceManager extends ResourceProvider {
}
