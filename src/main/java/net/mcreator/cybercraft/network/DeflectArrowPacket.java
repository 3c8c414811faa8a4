/*
 * Lets a client ask the server to deflect or catch a projectile by entity id, with both actions
 * packed into one signed int. On the server thread, handle rejects the request unless the sender
 * is alive and Sandevistan is active. The entity must also be a live projectile within 6 blocks,
 * and isInsideInteractionTargetBox must confirm line of sight plus a look ray that hits the
 * projectile's inflated box. Catches then go to ProjectileCatchHandler and deflects to
 * CombatProjectileDeflection.
 */
package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.slowmo.engine.CombatProjectileDeflection;
import net.mcreator.cybercraft.slowmo.engine.ProjectileCatchHandler;
import net.mcreator.cybercraft.slowmo.engine.SandevistanInteractionHooks;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Сервер: отбить или поймать снаряд — только при активном Сандевистане.
 */
public final class DeflectArrowPacket {
	/** Дальность взаимодействия при отбивании снаряда. */
	public static final double INTERACTION_REACH = 3.0D;
	/** Расширение хитбокса цели для пересечения с лучом взаимодействия при отбивании. */
	public static final double INTERACTION_HITBOX_INFLATION = 0.45D;

	/**
	 * This is a squared distance, so the hard limit is 6 blocks, checked before the narrower ray
	 * test.
	 */
	private static final double MAXIMUM_DISTANCE_SQUARED = 36.0D;

	/** {@code >= 0} = отбив, {@code < 0} = ловля: id = {@code -encoded - 1}. */
	private final int encodedProjectileEntityId;

	public DeflectArrowPacket(int projectileEntityId) {
		this.encodedProjectileEntityId = projectileEntityId;
	}

	public static DeflectArrowPacket deflect(int projectileEntityId) {
		return new DeflectArrowPacket(projectileEntityId);
	}

	public static DeflectArrowPacket catchProjectile(int projectileEntityId) {
		// Catch encoding shifts by one so that id 0 still becomes negative: id 0 becomes -1 and id
		// 5 becomes -6. handle reverses it with -encoded - 1.
		return new DeflectArrowPacket(-(projectileEntityId + 1));
	}

	public static void encode(DeflectArrowPacket message, FriendlyByteBuf buffer) {
		buffer.m_130130_(message.encodedProjectileEntityId);
	}

	public static DeflectArrowPacket decode(FriendlyByteBuf buffer) {
		return new DeflectArrowPacket(buffer.m_130242_());
	}

	public static void handle(DeflectArrowPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer player = context.getSender();
			if (player == null || player.m_213877_() || !player.m_6084_() || !SandevistanInteractionHooks.isActive(player)) {
				return;
			}
			final boolean isCatch = message.encodedProjectileEntityId < 0;
			final int projectileEntityId = isCatch ? (-message.encodedProjectileEntityId - 1) : message.encodedProjectileEntityId;
			Entity entity = player.m_9236_().m_6815_(projectileEntityId);
			if (!(entity instanceof Projectile projectile) || projectile.m_213877_()) {
				return;
			}
			// Compares squared distances, avoiding a square root.
			if (player.m_20280_(projectile) > MAXIMUM_DISTANCE_SQUARED) {
				return;
			}
			// Catching needs a tighter check than deflecting: 1.75 reach with 0.3 box inflation,
			// versus 3.0 and 0.45.
			final double interactionReach = isCatch ? 1.75D : INTERACTION_REACH;
			final double hitboxInflation = isCatch ? 0.3D : INTERACTION_HITBOX_INFLATION;
			if (!isInsideInteractionTargetBox(player, projectile, interactionReach, hitboxInflation)) {
				return;
			}
			if (isCatch) {
				ProjectileCatchHandler.tryCatchProjectile(player, projectile);
				return;
			}
			Vec3 lookDirection = player.m_20154_();
			if (!CombatProjectileDeflection.deflectTargetedProjectile(player, projectile, lookDirection)) {
				return;
			}
			// The main-hand swing plays only when the deflection reports success.
			player.m_21011_(InteractionHand.MAIN_HAND, true);
		});
		context.setPacketHandled(true);
	}

	/**
	 * Проверяет прямую видимость снаряда и пересечение луча взгляда заданной длины с расширенным хитбоксом снаряда.
	 */
	private static boolean isInsideInteractionTargetBox(ServerPlayer player, Projectile projectile, double interactionReach, double hitboxInflation) {
		if (!player.m_142582_(projectile)) {
			return false;
		}
		final Vec3 from = player.m_146892_();
		final Vec3 viewVector = player.m_20154_();
		// A near-zero look vector cannot be normalized, so it counts as a miss.
		if (viewVector.m_82556_() < 1.0E-7D) {
			return false;
		}
		// The ray runs from the eye position along the normalized look for the given reach, e.g. 3
		// blocks for a deflect. Any intersection with the inflated box passes.
		final Vec3 to = from.m_82549_(viewVector.m_82541_().m_82490_(interactionReach));
		final AABB box = projectile.m_20191_().m_82400_(hitboxInflation);
		return box.m_82371_(from, to).isPresent();
	}
}
