// Stand-in for Minecraft 1.20.1's Particle (not the real game): position, motion, age/lifetime and colour; tick ages it and moves it by its motion (no block collision, nothing drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
	protected final ClientLevel f_107208_; // level
	protected double f_107209_; // xo
	protected double f_107210_; // yo
	protected double f_107211_; // zo
	protected double f_107212_; // x
	protected double f_107213_; // y
	protected double f_107214_; // z
	protected double f_107215_; // xd
	protected double f_107216_; // yd
	protected double f_107217_; // zd
	protected boolean f_107220_; // removed
	protected int f_107224_; // age
	protected int f_107225_; // lifetime
	protected float f_107226_; // gravity
	protected float f_107227_ = 1.0F; // rCol
	protected float f_107228_ = 1.0F; // gCol
	protected float f_107229_ = 1.0F; // bCol
	protected float f_107230_ = 1.0F; // alpha
	protected float f_172258_ = 0.98F; // friction

	protected Particle(ClientLevel level, double x, double y, double z) {
		this.f_107208_ = level;
		this.f_107209_ = this.f_107212_ = x;
		this.f_107210_ = this.f_107213_ = y;
		this.f_107211_ = this.f_107214_ = z;
		this.f_107225_ = 60;
	}

	protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
		this(level, x, y, z);
		this.f_107215_ = xd;
		this.f_107216_ = yd;
		this.f_107217_ = zd;
	}

	public void m_5989_() { // tick
		this.f_107209_ = this.f_107212_;
		this.f_107210_ = this.f_107213_;
		this.f_107211_ = this.f_107214_;
		if (this.f_107224_++ >= this.f_107225_) {
			this.m_107274_();
			return;
		}
		this.f_107216_ -= 0.04D * this.f_107226_;
		this.m_6257_(this.f_107215_, this.f_107216_, this.f_107217_);
		this.f_107215_ *= this.f_172258_;
		this.f_107216_ *= this.f_172258_;
		this.f_107217_ *= this.f_172258_;
	}

	public void m_6257_(double dx, double dy, double dz) { // move
		this.f_107212_ += dx;
		this.f_107213_ += dy;
		this.f_107214_ += dz;
	}

	public void m_107274_() { // remove
		this.f_107220_ = true;
	}

	public boolean m_107276_() { // isAlive
		return !this.f_107220_;
	}

	public void m_107257_(int lifetime) { // setLifetime
		this.f_107225_ = lifetime;
	}

	public int m_107273_() { // getLifetime
		return this.f_107225_;
	}
}
