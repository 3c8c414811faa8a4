/*
 * Holds one fading copy of a player at a fixed spot: the constructor builds a FeintSnapshotPlayer
 * copied from the source and then moves it to the given coordinates, and age, raised each tick by
 * FeintSnapshotClient, drives a linear fade.
 */
package net.mcreator.cybercraft.client.faint;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;

public final class FeintSnapshot {
	public static final int LIFETIME_TICKS = 20;
	private static final float START_ALPHA = 1.0F;

	public final FeintSnapshotPlayer player;
	public final double x;
	public final double y;
	public final double z;
	public final float yaw;
	public int age;

	public FeintSnapshot(AbstractClientPlayer source, double x, double y, double z, float yaw) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		player = new FeintSnapshotPlayer(Minecraft.m_91087_().f_91073_, source.m_36316_());
		player.captureFrom(source);
		// This runs after captureFrom, so the given coordinates override the source position it
		// copied.
		player.m_6034_(x, y, z);
	}

	public float getAlpha(float partialTick) {
		// For example, age 10 with partial tick 0.5 gives progress 0.525 and alpha 0.475.
		float progress = Math.min((age + partialTick) / LIFETIME_TICKS, 1.0F);
		return START_ALPHA * (1.0F - progress);
	}
}
