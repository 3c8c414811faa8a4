package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.procedures.ActivateCombatmodeOnKeyPressedProcedure;
import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

/**
 * Key message for a press (type 0) or release (type 1) of the combat mode key, with press
 * duration; it is registered during common setup.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ActivateCombatmodeMessage {
	int type, pressedms;

	public ActivateCombatmodeMessage(int type, int pressedms) {
		this.type = type;
		this.pressedms = pressedms;
	}

	/**
	 * Read order must match buffer(): int type, int pressedms.
	 */
	public ActivateCombatmodeMessage(FriendlyByteBuf buffer) {
		this.type = buffer.readInt();
		this.pressedms = buffer.readInt();
	}

	public static void buffer(ActivateCombatmodeMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
	}

	public static void handler(ActivateCombatmodeMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// getSender() is null for messages not from a player, and pressAction ignores those.
		context.enqueueWork(() -> {
			pressAction(context.getSender(), message.type, message.pressedms);
		});
		context.setPacketHandled(true);
	}

	public static void pressAction(Player entity, int type, int pressedms) {
		if (entity == null)
			return;
		Level world = entity.m_9236_();
		double x = entity.m_20185_();
		double y = entity.m_20186_();
		double z = entity.m_20189_();
		// Input is ignored when the chunk source's m_5563_ check fails for the section coordinates
		// of the player's x and z.
		if (!world.m_7726_().m_5563_(SectionPos.m_235865_(x), SectionPos.m_235865_(z)))
			return;
		// Only a press toggles combat mode; other type values do nothing, and pressedms is unused.
		if (type == 0) {
			ActivateCombatmodeOnKeyPressedProcedure.execute(entity);
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		ReaperDork.addNetworkMessage(ActivateCombatmodeMessage.class, ActivateCombatmodeMessage::buffer, ActivateCombatmodeMessage::new, ActivateCombatmodeMessage::handler);
	}
}
