// Stand-in for Minecraft 1.20.1's KeyboardInput (not the real game): the local player's input read from the movement keys.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput extends Input {
	private final Options options;

	public KeyboardInput(Options options) {
		this.options = options;
	}

	/** Reads the keys; a sneaking or slowed player moves at sneakSpeed. */
	public void m_214106_(boolean isMovingSlowly, float sneakSpeed) { // tick
		this.f_108568_ = this.options.f_92085_.m_90857_();
		this.f_108569_ = this.options.f_92087_.m_90857_();
		this.f_108570_ = this.options.f_92086_.m_90857_();
		this.f_108571_ = this.options.f_92088_.m_90857_();
		this.f_108567_ = this.f_108568_ == this.f_108569_ ? 0.0F : (this.f_108568_ ? 1.0F : -1.0F);
		this.f_108566_ = this.f_108570_ == this.f_108571_ ? 0.0F : (this.f_108570_ ? 1.0F : -1.0F);
		this.f_108572_ = this.options.f_92089_.m_90857_();
		this.f_108573_ = this.options.f_92090_.m_90857_();
		if (isMovingSlowly) {
			this.f_108566_ *= sneakSpeed;
			this.f_108567_ *= sneakSpeed;
		}
	}
}
