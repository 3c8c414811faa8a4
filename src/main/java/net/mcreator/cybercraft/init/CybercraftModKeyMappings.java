/*
 * Adds two client key mappings: G for sandevistan and V for combat mode. Each mapping spots the
 * moment its key goes down or up by comparing against its own last state. Each edge sends a
 * message to the server and runs the same action locally on the client player. For sandevistan,
 * the press time is stored in a shared static so that the release can report how long the key was
 * held. A client tick listener also calls m_90859_ on both mappings while no screen is open.
 */
package net.mcreator.cybercraft.init;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.network.ActivateCombatmodeMessage;
import net.mcreator.cybercraft.network.ActivateSandevistanMessage;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CybercraftModKeyMappings {
	public static final KeyMapping ACTIVATE_SANDEVISTAN = new KeyMapping("key.cybercraft_.activate_sandevistan", GLFW.GLFW_KEY_G, "key.categories.ui") {
		private boolean isDownOld = false;

		// m_7249_ is called on every state change. The isDownOld comparison makes repeated calls
		// with the same state do nothing.
		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			if (isDownOld != isDown && isDown) {
				Minecraft minecraft = Minecraft.m_91087_();
				// Shift is read straight from the GLFW window, not from a key mapping, so it
				// reflects the physical keys even if shift has been rebound.
				boolean shiftPressed = isPhysicalShiftPressed(minecraft);
				// A press sends type 0 with duration 0 and the shift flag. The same values go to
				// the local pressAction, so the client and server handle the same event.
				ReaperDork.PACKET_HANDLER.sendToServer(new ActivateSandevistanMessage(0, 0, shiftPressed));
				ActivateSandevistanMessage.pressAction(minecraft.f_91074_, 0, 0, shiftPressed);
				ACTIVATE_SANDEVISTAN_LASTPRESS = System.currentTimeMillis();
			} else if (isDownOld != isDown && !isDown) {
				// The held time is in milliseconds. For example, a press stored at time T followed
				// by a release at T + 450 reports 450. The shift flag is always false on release.
				int dt = (int) (System.currentTimeMillis() - ACTIVATE_SANDEVISTAN_LASTPRESS);
				ReaperDork.PACKET_HANDLER.sendToServer(new ActivateSandevistanMessage(1, dt, false));
				ActivateSandevistanMessage.pressAction(Minecraft.m_91087_().f_91074_, 1, dt, false);
			}
			isDownOld = isDown;
		}
	};

	public static final KeyMapping ACTIVATE_COMBATMODE = new KeyMapping("key.cybercraft_.activate_combatmode", GLFW.GLFW_KEY_V, "key.categories.gameplay") {
		private boolean isDownOld = false;

		@Override
		public void m_7249_(boolean isDown) {
			super.m_7249_(isDown);
			// Combat mode reacts only to the press. Releasing V sends nothing.
			if (isDownOld != isDown && isDown) {
				ReaperDork.PACKET_HANDLER.sendToServer(new ActivateCombatmodeMessage(0, 0));
				ActivateCombatmodeMessage.pressAction(Minecraft.m_91087_().f_91074_, 0, 0);
			}
			isDownOld = isDown;
		}
	};

	/**
	 * This holds the time of the last sandevistan press. It is written only on the press edge and
	 * read on the release edge.
	 */
	private static long ACTIVATE_SANDEVISTAN_LASTPRESS = 0;

	private static boolean isPhysicalShiftPressed(Minecraft minecraft) {
		long window = minecraft.m_91268_().m_85439_();

		return InputConstants.m_84830_(window, GLFW.GLFW_KEY_LEFT_SHIFT)
				|| InputConstants.m_84830_(window, GLFW.GLFW_KEY_RIGHT_SHIFT);
	}

	/**
	 * Both mappings must be registered here for them to appear in the controls screen and receive
	 * input.
	 */
	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(ACTIVATE_SANDEVISTAN);
		event.register(ACTIVATE_COMBATMODE);

	}

	/**
	 * This is on the default Forge bus, not the mod bus, because client tick events are fired
	 * there.
	 */
	@Mod.EventBusSubscriber(Dist.CLIENT)
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(TickEvent.ClientTickEvent event) {
			// f_91080_ being null means no screen is open. Only then is m_90859_ called on each
			// mapping during the tick.
			if (Minecraft.m_91087_().f_91080_ == null) {
				ACTIVATE_SANDEVISTAN.m_90859_();
				ACTIVATE_COMBATMODE.m_90859_();
			}
		}
	}
}
