// Stand-in for Minecraft 1.20.1's LerpingBossEvent (not the real game): a client boss bar whose progress slides to a new value over 100 ms.
package net.minecraft.client.gui.components;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class LerpingBossEvent extends BossEvent {
	private float startProgress;
	private float targetPercent;
	private long setTime;

	public LerpingBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay, boolean darkenScreen, boolean bossMusic, boolean createWorldFog) {
		super(id, name, color, overlay);
		this.startProgress = progress;
		this.targetPercent = progress;
		this.setTime = System.currentTimeMillis();
	}

	@Override
	public void m_142711_(float progress) { // setProgress
		this.startProgress = this.m_142717_();
		this.targetPercent = progress;
		this.setTime = System.currentTimeMillis();
	}

	@Override
	public float m_142717_() { // getProgress
		long elapsed = System.currentTimeMillis() - this.setTime;
		float t = Math.max(0.0F, Math.min(1.0F, elapsed / 100.0F));
		return this.startProgress + t * (this.targetPercent - this.startProgress);
	}
}
