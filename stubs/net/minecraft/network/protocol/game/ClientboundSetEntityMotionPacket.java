// Stand-in for Minecraft 1.20.1's ClientboundSetEntityMotionPacket (not the real game): an entity's id and motion, in the game's 1/8000 units capped at 3.9 blocks a tick.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClientboundSetEntityMotionPacket implements Packet<Object> {
	private final int id;
	private final int xa;
	private final int ya;
	private final int za;

	public ClientboundSetEntityMotionPacket(Entity entity) {
		this(entity.m_19879_(), entity.m_20184_());
	}

	public ClientboundSetEntityMotionPacket(int id, Vec3 motion) {
		this.id = id;
		double x = Math.max(-3.9D, Math.min(3.9D, motion.f_82479_));
		double y = Math.max(-3.9D, Math.min(3.9D, motion.f_82480_));
		double z = Math.max(-3.9D, Math.min(3.9D, motion.f_82481_));
		this.xa = (int) (x * 8000.0D);
		this.ya = (int) (y * 8000.0D);
		this.za = (int) (z * 8000.0D);
	}

	public ClientboundSetEntityMotionPacket(FriendlyByteBuf buffer) {
		this.id = buffer.m_130242_();
		this.xa = buffer.readShort();
		this.ya = buffer.readShort();
		this.za = buffer.readShort();
	}

	@Override
	public void m_5779_(FriendlyByteBuf buffer) { // write
		buffer.m_130130_(this.id);
		buffer.writeShort(this.xa);
		buffer.writeShort(this.ya);
		buffer.writeShort(this.za);
	}

	public int m_133192_() { // getId
		return this.id;
	}

	/**
	 * These getters give blocks a tick, already divided by 8000; the game's getters return the raw
	 * int in 1/8000 units.
	 */
	public double m_133195_() { // getXa
		return this.xa / 8000.0D;
	}

	public double m_133196_() { // getYa
		return this.ya / 8000.0D;
	}

	public double m_133197_() { // getZa
		return this.za / 8000.0D;
	}
}
