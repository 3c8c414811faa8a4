/*
 * Network message that carries a Sandevistan key event from a player: an event type, a press
 * duration and the shift state. It is registered during common setup, written and read as two ints
 * and a boolean, and on receipt handled on the main thread, where pressAction dispatches type 0 to
 * the key-pressed procedure and type 1 to the key-released one.
 */
package net.mcreator.cybercraft.network;

import java.util.function.Supplier;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.procedures.ActivateSandevistanOnKeyPressedProcedure;
import net.mcreator.cybercraft.procedures.ActivateSandevistanOnKeyReleasedProcedure;
import net.minecraft.core.SectionPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ActivateSandevistanMessage {
	int type, pressedms;
	boolean shiftPressed;

	public ActivateSandevistanMessage(int type, int pressedms, boolean shiftPressed) {
		this.type = type;
		this.pressedms = pressedms;
		this.shiftPressed = shiftPressed;
	}

	/**
	 * Reads fields in the same order buffer writes them; changing one side without the other
	 * corrupts every message.
	 */
	public ActivateSandevistanMessage(FriendlyByteBuf buffer) {
		this.type = buffer.readInt();
		this.pressedms = buffer.readInt();
		this.shiftPressed = buffer.readBoolean();
	}

	public static void buffer(ActivateSandevistanMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.type);
		buffer.writeInt(message.pressedms);
		buffer.writeBoolean(message.shiftPressed);
	}

	public static void handler(ActivateSandevistanMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// enqueueWork defers the action to the main thread; getSender is null when no player sent
		// it, which pressAction ignores.
		context.enqueueWork(() -> {
			pressAction(context.getSender(), message.type, message.pressedms, message.shiftPressed);
		});
		context.setPacketHandled(true);
	}

	public static void pressAction(Player entity, int type, int pressedms, boolean shiftPressed) {
		if (entity == null)
			return;
		Level world = entity.m_9236_();
		double x = entity.m_20185_();
		double y = entity.m_20186_();
		double z = entity.m_20189_();
		// Returns early when the m_5563_ check fails for the section coordinates derived from x
		// and z, so nothing runs there.
		if (!world.m_7726_().m_5563_(SectionPos.m_235865_(x), SectionPos.m_235865_(z)))
			return;
		// Other type values match neither branch and do nothing.
		if (type == 0) {
			ActivateSandevistanOnKeyPressedProcedure.execute(world, x, y, z, entity, shiftPressed);
		}
		if (type == 1) {
			ActivateSandevistanOnKeyReleasedProcedure.execute();
		}
	}

	@SubscribeEvent
	public static void registerMessage(FMLCommonSetupEvent event) {
		ReaperDork.addNetworkMessage(ActivateSandevistanMessage.class, ActivateSandevistanMessage::buffer, ActivateSandevistanMessage::new, ActivateSandevistanMessage::handler);
	}
}
