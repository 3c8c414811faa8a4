// Stand-in for Forge 47's NamedGuiOverlay (not the real game): a HUD overlay's id (the stand-in draws no overlay itself).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public final class NamedGuiOverlay {
	private final ResourceLocation id;

	public NamedGuiOverlay(ResourceLocation id) {
		this.id = id;
	}

	public ResourceLocation id() {
		return this.id;
	}

	@Override
	public String toString() {
		return "NamedGuiOverlay[" + this.id + "]";
	}
}
