// Stand-in for Minecraft 1.20.1's ArmedModel (not the real game): a model with arms (the mod calls nothing on it).
package net.minecraft.client.model;

public interface ArmedModel {
}
