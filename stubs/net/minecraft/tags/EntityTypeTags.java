// Stand-in for Minecraft 1.20.1's EntityTypeTags (not the real game): entity type tag keys; the mod reads none of them.
package net.minecraft.tags;

public final class EntityTypeTags {
}
