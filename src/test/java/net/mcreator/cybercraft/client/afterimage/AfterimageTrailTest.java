/*
 * Checks the Sandevistan's afterimage trail on the client. Snapshots are added to
 * AfterimageManager, either by hand or by walking, and a rendered frame is searched for vertices
 * in the glow render type. Setup logs Dev in, puts the implant in slot 0, marks the variables for
 * sync, ticks so the client has the implant, then turns on combat mode and the Sandevistan. The
 * tests share that state and the static manager, so each one clears the manager first.
 */
package net.mcreator.cybercraft.client.afterimage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.CameraType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import standin.IntegratedGame;

class AfterimageTrailTest {
	/**
	 * glowVertices compares render types by reference, so it counts only batches keyed by this
	 * same instance.
	 */
	private static final RenderType GLOW = RenderType.m_110473_(new ResourceLocation("reaperdork", "textures/entities/afterimage_glow.png"));
	private static IntegratedGame game;
	private static ServerPlayer player;

	/** The player has the implant installed and turns combat mode (V) and the Sandevistan (G) on. */
	@BeforeAll
	static void sandevistanOn() {
		game = TestGame.game();
		player = game.login("Dev");
		game.tick();
		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
		vars.InstalledCyberware.setStackInSlot(0, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		vars.markSyncDirty();
		// The tick after marking lets the change reach the client before the keys are pressed.
		game.tick();
		press(GLFW.GLFW_KEY_V);
		press(GLFW.GLFW_KEY_G);
		assertTrue(game.localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
	}

	/**
	 * The tick between press and release lets the client see the key held down.
	 */
	private static void press(int key) {
		game.pressKey(key);
		game.tick();
		game.releaseKey(key);
		game.tick();
	}

	/** A trail snapshot of the player, standing at (x, y, z). */
	private static AfterimageSnapshot snapshot(LocalPlayer source, double x, double y, double z, int maxAge) {
		return new AfterimageSnapshot(source, x, y, z, source.f_20883_, maxAge);
	}

	private static int glowVertices() {
		// Sums the vertex counts of the glow batches in one frame at partial tick 0.5; 0 means no
		// snapshot was drawn.
		return game.renderFrame(0.5F).batches().stream().filter(b -> b.getKey() == GLOW).mapToInt(b -> b.getValue()).sum();
	}

	@Test
	void aSnapshotOfTheTrailIsDrawnEachFrameAndVanishesAtItsMaxAge() {
		AfterimageManager.clear();
		LocalPlayer local = game.localPlayer();
		// Three blocks behind along z, with a max age of 40.
		AfterimageManager.add(snapshot(local, local.m_20185_(), local.m_20186_(), local.m_20189_() - 3.0D, 40));
		int drawn = glowVertices();
		assertTrue(drawn > 0, "the glow layer draws the whole clone");
		// At age 39 the snapshot still draws as many vertices as when it was new; the 40th tick
		// removes it.
		game.tick(39);
		assertEquals(39, AfterimageManager.AFTERIMAGES.get(0).age);
		assertEquals(drawn, glowVertices());
		game.tick();
		assertTrue(AfterimageManager.AFTERIMAGES.isEmpty());
		assertEquals(0, glowVertices());
	}

	@Test
	void snapshotsTooCloseToTheViewAreNotDrawn() {
		AfterimageManager.clear();
		LocalPlayer local = game.localPlayer();
		double x = local.m_20185_(), y = local.m_20186_(), z = local.m_20189_();
		// In third person only the 0.65 cut applies: 0.5 is inside it and 0.9 outside.
		game.client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
		AfterimageManager.add(snapshot(local, x, y, z - 0.5D, 40)); // within 0.65 of the player: the renderer skips it
		assertEquals(0, glowVertices());
		AfterimageManager.add(snapshot(local, x, y, z - 0.9D, 40));
		int one = glowVertices();
		assertTrue(one > 0);
		game.client.f_91066_.m_92157_(CameraType.FIRST_PERSON); // in first person, alpha is 0 within 1 block
		assertEquals(0, glowVertices());
		// Both near snapshots now add nothing, so the one at 3.0 alone gives the earlier single
		// count.
		AfterimageManager.add(snapshot(local, x, y, z - 3.0D, 40));
		assertEquals(one, glowVertices());
		AfterimageManager.clear();
	}

	@Test
	void walkingUnderTheSandevistanLeavesSnapshotsThatHoldTheWalkCycle() {
		AfterimageManager.clear();
		LocalPlayer local = game.localPlayer();
		game.tick();
		double startZ = local.m_20189_();
		game.pressKey(GLFW.GLFW_KEY_W);
		// Ticks until the first snapshot appears, for at most 40 ticks.
		for (int i = 0; i < 40 && AfterimageManager.AFTERIMAGES.isEmpty(); i++)
			game.tick();
		game.releaseKey(GLFW.GLFW_KEY_W);
		assertEquals(1, AfterimageManager.AFTERIMAGES.size());
		assertTrue(local.m_20189_() - startZ >= 0.6D, "a snapshot once the player has walked six tenths of a block");
		AfterimagePlayer clone = AfterimageManager.AFTERIMAGES.get(0).player;
		assertTrue(local.f_267362_.m_267756_() > 0.0F, "the walk cycle ran");
		assertEquals(local.f_267362_.m_267756_(), clone.f_267362_.m_267756_(), "the clone's legs stand where the player's were");
		// The clone's value at partial tick 0 must equal the player's at partial tick 1.
		assertEquals(local.f_267362_.m_267711_(1.0F), clone.f_267362_.m_267711_(0.0F), "and keep their swing");
		game.tick(10);
		AfterimageManager.clear();
	}
}
