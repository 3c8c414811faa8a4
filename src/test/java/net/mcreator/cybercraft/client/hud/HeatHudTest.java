/*
 * Checks the heat HUD by drawing whole frames and reading what the overlay events and the GUI
 * recorder saw. The game, the player and the implant are set up once for both tests, and a
 * highest-priority RenderGuiOverlayEvent.Post listener stores into LIFT how far each overlay's
 * pose was moved up. renderSettled draws sixteen frames and keeps only the textures under
 * textures/gui_hud/ from the last one. Each test first resets the cooldown, since both share the
 * same player, then runs G and compares image names, positions, sizes and shader colours with a
 * layout worked out from the window size.
 */
package net.mcreator.cybercraft.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import standin.IntegratedGame;

/** Job 8: the heat HUD (HudEvents, VanillaHudStaminaShift) drawn through the stand-in Gui's overlay events. */
class HeatHudTest {
	private static IntegratedGame game;
	private static ServerPlayer player;
	/** Per overlay whose Post came (so it was not cancelled): how far its rows were moved up. */
	private static final Map<String, Float> LIFT = new HashMap<>();

	/** A drawn HUD texture as "name x,y wxh". */
	private record Image(String name, int x, int y, int width, int height, float[] color) {
		@Override
		public String toString() {
			// Only the name and geometry go into the string, so the first test can compare the
			// whole layout as one string; the colour is checked on its own through floats.
			return this.name + " " + this.x + "," + this.y + " " + this.width + "x" + this.height;
		}
	}

	private static PlayerVariables clientVars() {
		// Reads the client player's capability, so the values are the ones synced from the server;
		// a missing capability fails the test through AssertionError.
		return game.localPlayer().getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** Frames as the game draws them, 50 ms apart, until the HUD's slides and bars have settled; the last frame's images. */
	private static List<Image> renderSettled() throws InterruptedException {
		GuiGraphics graphics = null;
		// graphics is replaced on every frame, so the loop ends holding only the sixteenth frame's
		// draw list.
		for (int frame = 0; frame < 16; frame++) {
			// Cleared before every frame, so an overlay that got no Post in the last frame, such
			// as a cancelled XP bar, has no entry in LIFT.
			LIFT.clear();
			graphics = new GuiGraphics(game.client, game.client.m_91269_().m_110104_());
			game.client.f_91065_.m_280421_(graphics, 1.0F);
			Thread.sleep(50);
		}
		List<Image> images = new ArrayList<>();
		for (GuiGraphics.Drawn drawn : graphics.drawn()) {
			// Draws with no texture (fills, text) are skipped; substring(17) drops the
			// 17-character "textures/gui_hud/" prefix, so "textures/gui_hud/brain.png" becomes
			// "brain".
			if (drawn.texture() != null && drawn.texture().m_135815_().startsWith("textures/gui_hud/"))
				images.add(new Image(drawn.texture().m_135815_().substring(17).replace(".png", ""), drawn.x(), drawn.y(), drawn.width(),
						drawn.height(), drawn.shaderColor()));
		}
		return images;
	}

	private static void pressG() {
		game.pressKey(GLFW.GLFW_KEY_G);
		game.releaseKey(GLFW.GLFW_KEY_G);
	}

	@BeforeAll
	static void start() {
		game = TestGame.game();
		player = game.login("Dev");
		game.tick();
		TestGame.installImplantAndPressV(player);
		game.tick(2);
		// The listener does not receive cancelled events; it pushes the origin through the current
		// pose matrix and negates y, so a pose translated by -3 on y is stored as a lift of 3.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderGuiOverlayEvent.Post.class, event -> LIFT
				.put(event.getOverlay().id().m_135815_(), -event.getGuiGraphics().m_280168_().m_85850_().m_252922_().transformPosition(new Vector3f()).y()));
	}

	@Test
	void whileHeatShowsTheBarBrainAndRecoveryGaugeReplaceTheXpBarAndTheRowsMoveUp() throws InterruptedException {
		// Starts from zero heat whatever the other test left behind.
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		pressG();
		game.tick(101);
		pressG(); // the main ends; the heat stays for the HUD to show
		game.tick(2);
		double heat = clientVars().Overheat;
		assertTrue(heat > 90 && heat < 101, String.valueOf(heat));
		int width = game.client.m_91268_().m_85445_();
		// The expected rows are measured from the bottom after CombatStaminaHud's shift, so they
		// follow whatever shift it applies.
		int height = game.client.m_91268_().m_85446_() - CombatStaminaHud.bottomHudShift();
		// Centres the 186-wide outline: a width of 400 gives x = 107, and the background and fill
		// start one pixel inside it.
		int x = (width - 186) / 2;
		// The fill scales heat to 184 pixels at 200 heat: heat 95 gives 95 / 200 * 184 = 87.4,
		// rounded to 87.
		int fill = (int) Math.round(heat / 200 * 184);
		List<Image> images = renderSettled();
		// The order of draws matters, because later asserts pick images by index: 1 is
		// overheat_fill and 3 is the brain. The second recovery_fill is a 1-pixel row at height -
		// 1.
		assertEquals("[overheat_background " + (x + 1) + "," + (height - 30) + " 184x7, overheat_fill " + (x + 1) + "," + (height - 30) + " " + fill
				+ "x7, overheat_outline " + x + "," + (height - 31) + " 186x9, brain " + (width / 2 - 9) + "," + (height - 47) + " 18x16, "
				+ "recovery_background " + (width / 2 - 101) + "," + (height - 39) + " 6x38, recovery_fill " + (width / 2 - 101) + ","
				+ (height - 39) + " 6x38, recovery_fill " + (width / 2 - 101) + "," + (height + 39 - 40) + " 6x1, recovery_outline "
				+ (width / 2 - 103) + "," + (height - 40) + " 10x40]", images.toString());
		// Just under half heat: full red, nearly full green, no blue.
		float percent = (float) (heat / 200);
		// Red is min(2p, 1) and green is min(2(1 - p), 1): heat 96 gives p = 0.48, red 0.96, green
		// 1.0, blue 0 and alpha 1.
		assertEquals(List.of(Math.min(2 * percent, 1F), Math.min(2 * (1 - percent), 1F), 0F, 1F), floats(images.get(1).color()));
		// No Post for the XP bar means its overlay was cancelled while heat shows.
		assertFalse(LIFT.containsKey(VanillaGuiOverlay.EXPERIENCE_BAR.type().id().m_135815_()));
		// Health and food rows are lifted 3 more than the air row.
		assertEquals(3.0F, LIFT.get("player_health") - LIFT.get("air_level"));
		assertEquals(3.0F, LIFT.get("food_level") - LIFT.get("air_level"));
	}

	@Test
	void overheatedShowsTheBurningBrainAndNoHeatShowsNothing() throws InterruptedException {
		game.runCommand(player, "reaperdork:cooldown reset", 2);
		pressG();
		game.tick(202); // 200 ticks to overheat, one more to reach the client
		assertTrue(clientVars().Overheated);
		List<Image> images = renderSettled();
		// The indices follow the layout of the first test: fill at 1 and the brain at 3; a full
		// 184-pixel fill is the whole bar.
		assertEquals("overheat_fill", images.get(1).name());
		assertEquals(184, images.get(1).width());
		assertEquals("brain_burning", images.get(3).name());
		assertEquals(1.0F, images.get(1).color()[0]);
		assertEquals(images.get(1).color()[1], images.get(1).color()[2]); // the danger pulse runs red to white

		game.runCommand(player, "reaperdork:cooldown reset", 2);
		game.tick(2);
		// With heat reset, nothing under textures/gui_hud/ is drawn at all.
		assertEquals(List.of(), renderSettled());
		// The XP bar's Post returns, and health is no longer raised above air.
		assertTrue(LIFT.containsKey(VanillaGuiOverlay.EXPERIENCE_BAR.type().id().m_135815_()));
		assertEquals(LIFT.get("air_level"), LIFT.get("player_health"));
	}

	/**
	 * Boxes the array so that assertEquals compares the values; comparing the float[] would
	 * compare references.
	 */
	private static List<Float> floats(float[] values) {
		List<Float> list = new ArrayList<>();
		for (float value : values)
			list.add(value);
		return list;
	}
}
