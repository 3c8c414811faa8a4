// Stand-in for Minecraft 1.20.1's BossEvent (not the real game): a boss bar's id, title, progress, colour and overlay.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
	private final UUID id;
	private Component name;
	private float progress;
	private BossEvent.BossBarColor color;
	private BossEvent.BossBarOverlay overlay;

	public BossEvent(UUID id, Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
		this.id = id;
		this.name = name;
		this.color = color;
		this.overlay = overlay;
		this.progress = 1.0F;
	}

	public UUID m_18860_() { // getId
		return this.id;
	}

	public Component m_18861_() { // getName
		return this.name;
	}

	public float m_142717_() { // getProgress
		return this.progress;
	}

	public void m_142711_(float progress) { // setProgress
		this.progress = progress;
	}

	public BossEvent.BossBarColor m_18862_() { // getColor
		return this.color;
	}

	public void m_6451_(BossEvent.BossBarColor color) { // setColor
		this.color = color;
	}

	public BossEvent.BossBarOverlay m_18863_() { // getOverlay
		return this.overlay;
	}

	public enum BossBarColor {
		PINK("pink", ChatFormatting.RED),
		BLUE("blue", ChatFormatting.BLUE),
		RED("red", ChatFormatting.DARK_RED),
		GREEN("green", ChatFormatting.GREEN),
		YELLOW("yellow", ChatFormatting.YELLOW),
		PURPLE("purple", ChatFormatting.DARK_BLUE),
		WHITE("white", ChatFormatting.WHITE);

		/**
		 * Name and formatting are only stored here; unlike the game's BossBarColor and
		 * BossBarOverlay, neither enum in this stub offers getName, getFormatting or a byName
		 * lookup.
		 */
		private final String name;
		private final ChatFormatting formatting;

		BossBarColor(String name, ChatFormatting formatting) {
			this.name = name;
			this.formatting = formatting;
		}
	}

	public enum BossBarOverlay {
		PROGRESS("progress"),
		NOTCHED_6("notched_6"),
		NOTCHED_10("notched_10"),
		NOTCHED_12("notched_12"),
		NOTCHED_20("notched_20");

		private final String name;

		BossBarOverlay(String name) {
			this.name = name;
		}
	}
}
