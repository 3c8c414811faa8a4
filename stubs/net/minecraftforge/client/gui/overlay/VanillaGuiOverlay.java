// Stand-in for Forge 47's VanillaGuiOverlay (not the real game): the vanilla HUD overlays in Forge's order, each with its id and named overlay.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
	VIGNETTE,
	SPYGLASS,
	HELMET,
	FROSTBITE,
	PORTAL,
	HOTBAR,
	CROSSHAIR,
	BOSS_EVENT_PROGRESS,
	PLAYER_HEALTH,
	ARMOR_LEVEL,
	FOOD_LEVEL,
	AIR_LEVEL,
	MOUNT_HEALTH,
	JUMP_BAR,
	EXPERIENCE_BAR,
	ITEM_NAME,
	SLEEP_FADE,
	POTION_ICONS,
	DEBUG_TEXT,
	FPS_GRAPH,
	RECORD_OVERLAY,
	TITLE_TEXT,
	SUBTITLES,
	SCOREBOARD,
	CHAT_PANEL,
	PLAYER_LIST;

	private final ResourceLocation id;
	private final NamedGuiOverlay type;

	VanillaGuiOverlay() {
		this.id = new ResourceLocation("minecraft", this.name().toLowerCase(Locale.ROOT));
		this.type = new NamedGuiOverlay(this.id);
	}

	public ResourceLocation id() {
		return this.id;
	}

	public NamedGuiOverlay type() {
		return this.type;
	}
}
