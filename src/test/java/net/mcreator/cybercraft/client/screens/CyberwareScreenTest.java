/*
 * Drives the cyberware screen with keys and the mouse on one game and player shared by every test.
 * installed sets the server's variables and ticks so the client gets them; pressM sends M and
 * ticks; render draws the open screen into a fresh GuiGraphics so drawn text and textures can be
 * read back. click turns menu coordinates into window coordinates through LEFT and TOP. Before
 * each test the screen is set to null, so M always starts from the same state.
 */
package net.mcreator.cybercraft.client.screens;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import standin.IntegratedGame;

/** M opens the cyberware screen, which shows the synced variables; clicks open its info panel. */
class CyberwareScreenTest {
	/**
	 * Static initialisers: the game starts and the player logs in once when the class loads, for
	 * all tests.
	 */
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Chrome");
	// The 854x480 window at gui scale 1 fits the full 512x320 menu, centred.
	private static final int LEFT = (854 - 512) / 2;
	/**
	 * With the 320-tall menu in the 480-tall window, TOP is 80; LEFT works out the same way to
	 * 171.
	 */
	private static final int TOP = (480 - 320) / 2;

	@BeforeEach
	void closeAnyScreen() {
		// Without this, a screen left open by the previous test would change what M does.
		GAME.client.m_91152_(null);
	}

	private static void pressM() {
		GAME.pressKey(GLFW.GLFW_KEY_M);
		GAME.releaseKey(GLFW.GLFW_KEY_M);
		// The tick lets the key press be handled before the caller checks the screen.
		GAME.tick();
	}

	/** The server's variables: level 3 with 40 experience, 10 capacity used by an installed Sandevistan; synced. */
	private static void installed() {
		PlayerVariables vars = PLAYER.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
		// These values produce the expected texts "3", "40 / 175" and "10 / 25".
		vars.ReputationLevel = 3;
		vars.ReputationExperience = 40;
		vars.CyberwareCapacityUsed = 10;
		vars.InstalledCyberware.setStackInSlot(0, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		// Two ticks give the server time to send the changed variables to the client.
		GAME.tick(2);
	}

	private static GuiGraphics render(int mouseX, int mouseY) {
		GuiGraphics graphics = new GuiGraphics(GAME.client, GAME.client.m_91269_().m_110104_());
		// Draws whatever f_91080_ holds with the given mouse position, so hover text depends on
		// the coordinates passed in.
		GAME.client.f_91080_.m_88315_(graphics, mouseX, mouseY, 1.0F);
		return graphics;
	}

	private static void click(int designX, int designY) {
		// Menu point (190, 150) becomes window point (361, 230).
		GAME.client.f_91067_.setCursor(LEFT + designX, TOP + designY);
		GAME.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		GAME.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
	}

	@Test
	void mOpensTheScreenWhichShowsTheSyncedReputationCapacityAndImplantsAndMClosesIt() {
		installed();
		pressM();
		assertInstanceOf(CyberwareScreen.class, GAME.client.f_91080_);
		// The mouse over the capacity bar (x 183..197, y 56..275) shows "used / maximum" (20 + 3 * 180 / 100 = 25).
		GuiGraphics graphics = render(LEFT + 190, TOP + 150);
		List<String> text = graphics.drawnText();
		assertTrue(text.contains("3"), text.toString());
		assertTrue(text.contains("40 / 175"), text.toString()); // 100 + 25 * 3 to the next level
		assertTrue(text.contains("10 / 25"), text.toString());
		// The implant icon sits at menu point (210, 151); the third test clicks 16 pixels inside
		// it.
		assertTrue(graphics.drawn().stream().anyMatch(d -> d.texture() != null && d.texture().m_135815_().equals("textures/gui_hud/sandevistan_icon_menu.png")
				&& d.x() == LEFT + 210 && d.y() == TOP + 151));
		pressM();
		// The second M closes the screen again.
		assertNull(GAME.client.f_91080_);
	}

	@Test
	void mDoesNothingOverAnotherScreen() {
		GAME.client.m_91152_(new TitleScreen());
		pressM();
		// The title screen stays, so M opens nothing over another screen.
		assertInstanceOf(TitleScreen.class, GAME.client.f_91080_);
	}

	@Test
	void clickingTheCapacityBarOrAnImplantOpensTheInfoPanel() {
		installed();
		pressM();
		click(190, 150);
		// 25 ticks pass before the panel's text is read.
		GAME.tick(25);
		List<String> text = render(0, 0).drawnText();
		assertTrue(text.contains("CAPACITY BAR"), text.toString());
		assertTrue(text.contains("Capacity: 10 / 25"), text.toString());

		// 16 pixels right and down from the icon's corner lands inside the Sandevistan icon.
		click(210 + 16, 151 + 16);
		GAME.tick(25);
		text = render(0, 0).drawnText();
		assertTrue(text.contains("SANDEVISTAN"), text.toString());
		assertTrue(text.contains("Capacity: 10"), text.toString());
		// The capacity panel's title is gone, so the new panel replaces the old one rather than
		// adding a second.
		assertFalse(text.contains("CAPACITY BAR"), text.toString());
	}
}
