// Stand-in for Minecraft 1.20.1's BossHealthOverlay (not the real game): the boss bars the client shows, each drawn (bar images and name) unless Forge's BossEventProgress event is cancelled.
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class BossHealthOverlay {
	private static final ResourceLocation GUI_BARS_LOCATION = new ResourceLocation("textures/gui/bars.png");
	private final Minecraft minecraft;
	final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>(); // events

	public BossHealthOverlay(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/** Stand-in only (the real overlay is fed by the boss-event packet): shows a boss bar, or replaces the one with the same id. */
	public void show(LerpingBossEvent event) {
		this.f_93699_.put(event.m_18860_(), event);
	}

	/** The boss-event packet (handed over by the client's packet listener): adds, removes or updates a bar. */
	public void m_93711_(net.minecraft.network.protocol.game.ClientboundBossEventPacket packet) { // update
		switch (packet.operation()) {
		case ADD -> this.show(new LerpingBossEvent(packet.id(), packet.name(), packet.progress(), packet.color(), packet.overlay(), false, false, false));
		case REMOVE -> this.hide(packet.id());
		case UPDATE_PROGRESS -> {
			if (this.f_93699_.containsKey(packet.id()))
				this.f_93699_.get(packet.id()).m_142711_(packet.progress());
		}
		case UPDATE_STYLE -> {
			if (this.f_93699_.containsKey(packet.id()))
				this.f_93699_.get(packet.id()).m_6451_(packet.color());
		}
		}
	}

	/** Stand-in only (the real overlay is fed by the boss-event packet): hides the boss bar with this id. */
	public void hide(UUID id) {
		this.f_93699_.remove(id);
	}

	public void m_280652_(GuiGraphics guiGraphics) { // render
		if (this.f_93699_.isEmpty())
			return;
		int screenWidth = guiGraphics.m_280182_();
		int y = 12;
		for (LerpingBossEvent event : this.f_93699_.values()) {
			int x = screenWidth / 2 - 91;
			CustomizeGuiOverlayEvent.BossEventProgress progress = new CustomizeGuiOverlayEvent.BossEventProgress(this.minecraft.m_91268_(), guiGraphics, this.minecraft.m_91296_(), event, x, y, 10 + this.minecraft.f_91062_.f_92710_);
			if (!MinecraftForge.EVENT_BUS.post(progress)) {
				int barV = event.m_18862_().ordinal() * 5 * 2;
				guiGraphics.m_280163_(GUI_BARS_LOCATION, x, y, 0.0F, barV, 182, 5, 256, 256);
				int filled = (int) (event.m_142717_() * 183.0F);
				if (filled > 0)
					guiGraphics.m_280163_(GUI_BARS_LOCATION, x, y, 0.0F, barV + 5, filled, 5, 256, 256);
				String name = event.m_18861_().getString();
				guiGraphics.m_280056_(this.minecraft.f_91062_, name, screenWidth / 2 - this.minecraft.f_91062_.m_92895_(name) / 2, y - 9, 0xFFFFFF, true);
			}
			y += progress.getIncrement();
			if (y >= guiGraphics.m_280206_() / 3)
				break;
		}
	}
}
