/*
 * Sets up the mob_carry channel under a fixed protocol string and registers the eight carry
 * messages during common setup. It also provides send helpers for each direction: client requests
 * go to the server, while state, impact and launch messages go from the server to one player, or
 * to a player and everyone tracking them. sendCarryState also clears shielding on the server
 * whenever it reports that nothing is carried.
 */
package net.mcreator.cybercraft.carry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Network channel and messages for mob carrying. */
@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MobCarryNetwork {
	private MobCarryNetwork() {
	}

	/** Both sides must use exactly this protocol version. */
	private static final String PROTOCOL = "8";
	/**
	 * Both acceptance checks compare against PROTOCOL, so a client and server holding different
	 * strings refuse each other; a changed encode or decode with an unchanged PROTOCOL still lets
	 * mismatched sides connect.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("reaperdork", "mob_carry"),
			() -> PROTOCOL, version -> PROTOCOL.equals(version), version -> PROTOCOL.equals(version));

	@SubscribeEvent
	public static void onCommonSetup(FMLCommonSetupEvent event) {
		// Registration is queued onto the setup work. Each message is identified by its explicit
		// index, not by call order, so indexes 0 to 7 must stay unique and identical on both
		// sides.
		event.enqueueWork(() -> {
			CHANNEL.registerMessage(0, MobCarryPacket.class, MobCarryPacket::encode, MobCarryPacket::decode, MobCarryPacket::handle);
			CHANNEL.registerMessage(1, MobCarryStatePacket.class, MobCarryStatePacket::encode, MobCarryStatePacket::decode, MobCarryStatePacket::handle);
			CHANNEL.registerMessage(5, MobCarryShieldImpactPacket.class, MobCarryShieldImpactPacket::encode,
					MobCarryShieldImpactPacket::decode, MobCarryShieldImpactPacket::handle);
			CHANNEL.registerMessage(4, MobCarryFlightPosePacket.class, MobCarryFlightPosePacket::encode,
					MobCarryFlightPosePacket::decode, MobCarryFlightPosePacket::handle);
			CHANNEL.registerMessage(3, MobCarryShieldPacket.class, MobCarryShieldPacket::encode,
					MobCarryShieldPacket::decode, MobCarryShieldPacket::handle);
			CHANNEL.registerMessage(2, MobCarryThrowPacket.class, MobCarryThrowPacket::encode,
					MobCarryThrowPacket::decode, MobCarryThrowPacket::handle);
			CHANNEL.registerMessage(6, MobCarryPlayerLaunchPacket.class,
					MobCarryPlayerLaunchPacket::encode,
					MobCarryPlayerLaunchPacket::decode,
					MobCarryPlayerLaunchPacket::handle);
			CHANNEL.registerMessage(7, MobCarryEscapePacket.class, MobCarryEscapePacket::encode,
					MobCarryEscapePacket::decode, MobCarryEscapePacket::handle);
		});
	}

	public static void requestEscapeTap() {
		CHANNEL.sendToServer(new MobCarryEscapePacket());
	}

	public static void requestCarryToggle(int targetEntityId) {
		CHANNEL.sendToServer(new MobCarryPacket(targetEntityId));
	}

	public static void requestShield(boolean raised) {
		// The client sends -1 as the entity id, while the server-sent copies below fill in the
		// holder's real id.
		CHANNEL.sendToServer(new MobCarryShieldPacket(-1, raised));
	}

	/** Sends one player's shield state to that player and everyone tracking them. */
	public static void sendShieldState(ServerPlayer holder, boolean raised) {
		// TRACKING_ENTITY_AND_SELF reaches the holder and every player tracking them, so viewers
		// see the shield state as well.
		CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> holder),
				new MobCarryShieldPacket(holder.m_19879_(), raised));
	}

	/** Sends one holder's current shield state to a single viewer. */
	public static void sendShieldStateTo(ServerPlayer viewer, Player holder) {
		// Reads the state from MobCarryRuntime.isShielding at send time rather than taking it as
		// an argument.
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
				new MobCarryShieldPacket(holder.m_19879_(), MobCarryRuntime.isShielding(holder)));
	}

	/** One shield impact, sent to the holder only. */
	public static void sendShieldImpact(ServerPlayer holder) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> holder), new MobCarryShieldImpactPacket());
	}

	public static void requestThrowStart() {
		// Start and cancel send zero angles; only RELEASE carries the camera angles and the
		// client's charge ticks.
		CHANNEL.sendToServer(new MobCarryThrowPacket(MobCarryThrowPacket.START, 0.0F, 0.0F));
	}

	/** Release sends the camera angles and the client's charge ticks. */
	public static void requestThrowRelease(float yaw, float pitch, int clientChargeTicks) {
		CHANNEL.sendToServer(new MobCarryThrowPacket(MobCarryThrowPacket.RELEASE, yaw, pitch, clientChargeTicks));
	}

	public static void requestThrowCancel() {
		CHANNEL.sendToServer(new MobCarryThrowPacket(MobCarryThrowPacket.CANCEL, 0.0F, 0.0F));
	}

	/** Sends a launch velocity to the thrown player. */
	public static void sendPlayerThrowImpulse(ServerPlayer captive, Vec3 velocity) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> captive),
				new MobCarryPlayerLaunchPacket(velocity));
	}

	public static void sendCarryState(ServerPlayer holder, int carriedEntityId) {
		if (holder == null) {
			return;
		}
		// A negative id means nothing is carried, so shielding is switched off on the server
		// before the holder is told.
		if (carriedEntityId < 0) {
			MobCarryRuntime.setShielding(holder, false);
		}
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> holder), new MobCarryStatePacket(carriedEntityId));
	}
}
