// Stand-in for Forge 47's PacketDistributor (not the real game): names who a server message goes to (one player, an entity's trackers, everyone) or that it goes to the server.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
	/** To one player. */
	public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER", NetworkDirection.PLAY_TO_CLIENT);
	/** To every player tracking the entity (not the entity itself). */
	public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("TRACKING_ENTITY", NetworkDirection.PLAY_TO_CLIENT);
	/** To every player tracking the entity, and to the entity if it is a player. */
	public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>("TRACKING_ENTITY_AND_SELF", NetworkDirection.PLAY_TO_CLIENT);
	/** To every player on the server. */
	public static final PacketDistributor<Void> ALL = new PacketDistributor<>("ALL", NetworkDirection.PLAY_TO_CLIENT);
	/** From the client to the server. */
	public static final PacketDistributor<Void> SERVER = new PacketDistributor<>("SERVER", NetworkDirection.PLAY_TO_SERVER);

	private final String name;
	private final NetworkDirection direction;

	private PacketDistributor(String name, NetworkDirection direction) {
		this.name = name;
		this.direction = direction;
	}

	public PacketTarget with(Supplier<T> input) {
		return new PacketTarget(this, input);
	}

	public PacketTarget noArg() {
		return new PacketTarget(this, () -> null);
	}

	public NetworkDirection getDirection() {
		return direction;
	}

	@Override
	public String toString() {
		return name;
	}

	/** A distributor with its argument (the player or entity), resolved when the message is sent. */
	public static class PacketTarget {
		private final PacketDistributor<?> distributor;
		private final Supplier<?> argument;

		PacketTarget(PacketDistributor<?> distributor, Supplier<?> argument) {
			this.distributor = distributor;
			this.argument = argument;
		}

		public PacketDistributor<?> getDistributor() {
			return distributor;
		}

		/** The player (PLAYER) or entity (TRACKING_*) named; null for ALL and SERVER. */
		public Object getArgument() {
			return argument.get();
		}

		public NetworkDirection getDirection() {
			return distributor.getDirection();
		}

		@Override
		public String toString() {
			return distributor + "(" + getArgument() + ")";
		}
	}
}
