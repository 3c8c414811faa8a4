package net.mcreator.cybercraft.client.afterimage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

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
		game.tick();
		press(GLFW.GLFW_KEY_V);
		press(GLFW.GLFW_KEY_G);
		assertTrue(game.localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
	}

	private static void press(int key) {
		game.pressKey(key);
		game.tick();
		game.releaseKey(key);
		game.tick();
	}

	/**
	 * A snapshot as AfterimageSnapshot's constructor leaves it. The constructor itself can't run here: its
	 * AfterimagePlayer.copyFrom copies the walk animation through the WalkAnimationStateAccessor mixin, which is not
	 * applied on the stand-in; so the clone is placed and turned as copyFrom does for a player standing still.
	 */
	static AfterimageSnapshot snapshot(LocalPlayer source, double x, double y, double z, int maxAge) throws Exception {
		Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object unsafe = unsafeField.get(null);
		AfterimageSnapshot snapshot = (AfterimageSnapshot) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, AfterimageSnapshot.class);
		AfterimagePlayer clone = new AfterimagePlayer(game.clientLevel, source.m_36316_());
		clone.m_6034_(x, y, z);
		clone.f_19854_ = x;
		clone.f_19855_ = y;
		clone.f_19856_ = z;
		clone.f_20883_ = clone.f_20884_ = source.f_20883_;
		Object[][] fields = {{"player", clone}, {"x", x}, {"y", y}, {"z", z}, {"yaw", source.f_20883_}, {"maxAge", maxAge},
				{"hueOffset", AfterimageManager.AFTERIMAGES.size() * 5.0F % 360.0F}};
		for (Object[] field : fields) {
			Field f = AfterimageSnapshot.class.getDeclaredField((String) field[0]);
			f.setAccessible(true);
			f.set(snapshot, field[1]);
		}
		return snapshot;
	}

	private static int glowVertices() {
		return game.renderFrame(0.5F).batches().stream().filter(b -> b.getKey() == GLOW).mapToInt(b -> b.getValue()).sum();
	}

	@Test
	void aSnapshotOfTheTrailIsDrawnEachFrameAndVanishesAtItsMaxAge() throws Exception {
		AfterimageManager.clear();
		LocalPlayer local = game.localPlayer();
		AfterimageManager.add(snapshot(local, local.m_20185_(), local.m_20186_(), local.m_20189_() - 3.0D, 40));
		int drawn = glowVertices();
		assertTrue(drawn > 0, "the glow layer draws the whole clone");
		game.tick(39);
		assertEquals(39, AfterimageManager.AFTERIMAGES.get(0).age);
		assertEquals(drawn, glowVertices());
		game.tick();
		assertTrue(AfterimageManager.AFTERIMAGES.isEmpty());
		assertEquals(0, glowVertices());
	}

	@Test
	void snapshotsTooCloseToTheViewAreNotDrawn() throws Exception {
		AfterimageManager.clear();
		LocalPlayer local = game.localPlayer();
		double x = local.m_20185_(), y = local.m_20186_(), z = local.m_20189_();
		game.client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
		AfterimageManager.add(snapshot(local, x, y, z - 0.5D, 40)); // within 0.65 of the player: the renderer skips it
		assertEquals(0, glowVertices());
		AfterimageManager.add(snapshot(local, x, y, z - 0.9D, 40));
		int one = glowVertices();
		assertTrue(one > 0);
		game.client.f_91066_.m_92157_(CameraType.FIRST_PERSON); // in first person, alpha is 0 within 1 block
		assertEquals(0, glowVertices());
		AfterimageManager.add(snapshot(local, x, y, z - 3.0D, 40));
		assertEquals(one, glowVertices());
		AfterimageManager.clear();
	}

	@Test
	void walkingUnderTheSandevistanTakesASnapshotOnceItHasMovedSixTenthsOfABlock() {
		AfterimageManager.clear();
		LocalPlayer local = game.localPlayer();
		game.tick();
		double startZ = local.m_20189_();
		local.m_6034_(local.m_20185_(), local.m_20186_(), startZ + 0.5D);
		game.tick();
		assertTrue(AfterimageManager.AFTERIMAGES.isEmpty());
		local.m_6034_(local.m_20185_(), local.m_20186_(), local.m_20189_() + 0.2D);
		// The snapshot's construction is reached; it stops at the walk-animation accessor mixin, not applied here.
		ClassCastException stopped = assertThrows(ClassCastException.class, game::tick);
		assertTrue(stopped.getMessage().contains("WalkAnimationStateAccessor"));
		assertTrue(AfterimageManager.AFTERIMAGES.isEmpty());
		local.m_6034_(local.m_20185_(), local.m_20186_(), startZ); // back to where the trail last stood
		game.tick();
	}
}
