/*
 * Counts the ghosts the client draws for other entities while the local player's Sandevistan field
 * is up. Arrows are counted through an arrow renderer that records each buffer source it is given,
 * and other players through snapshots in AfterimageManager. An arrow draw that goes through
 * AfterimageTintedBufferSource is a ghost; any other draw is the arrow itself. The tests share one
 * game, Dev and the draw list, and each ends with the field back on and its arrow or runner gone.
 */
package net.mcreator.cybercraft.client.afterimage;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.client.afterimage.VisualEffectsFixture.*;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Other users' afterimages and projectile trails, drawn while the local player's Sandevistan field is up. */
class VisualEffectsAfterimagesTest {
	private static IntegratedGame game;
	private static ServerPlayer local;
	/** The buffer source of every arrow draw this frame (the stand-in registers no vanilla renderers, so arrows get this one). */
	private static final List<MultiBufferSource> ARROW_DRAWS = new ArrayList<>();

	@BeforeAll
	static void sandevistanOn() {
		game = TestGame.game();
		local = game.login("Dev");
		recordArrowDraws(game.client, ARROW_DRAWS);
		sandevistan(game, local, true);
	}

	/** The arrow draws of one frame that went through the afterimage tint: the ghosts. */
	private static int ghosts() {
		// Cleared before the frame, so only this frame's draws are counted.
		ARROW_DRAWS.clear();
		game.renderFrame(0.0F);
		assertTrue(ARROW_DRAWS.size() >= 1, "the arrow itself");
		return (int) ARROW_DRAWS.stream().filter(b -> b instanceof AfterimageTintedBufferSource).count();
	}

	/** Moves the client's copy of the arrow (previous and current position) along z. */
	private static void moveTo(Entity arrow, double z) {
		// Previous and current position are both set to z, so the client sees the arrow standing
		// at z with no leftover movement.
		arrow.m_6034_(arrow.m_20185_(), arrow.m_20186_(), z);
		arrow.f_19854_ = arrow.m_20185_();
		arrow.f_19855_ = arrow.m_20186_();
		arrow.f_19856_ = z;
	}

	@Test
	void aProjectileInTheFieldLeavesAGhostEveryTenthOfABlockUpToEight() {
		Arrow arrow = new Arrow(EntityType.f_20548_, game.overworld);
		arrow.m_6034_(0.5D, 3.0D, 4.0D);
		arrow.m_20242_(true);
		game.overworld.m_7967_(arrow);
		game.tick();
		Entity seen = game.clientLevel.m_6815_(arrow.m_19879_());
		assertEquals(0, ghosts(), "first sighting");
		moveTo(seen, 4.05D);
		// 0.05 from the capture at 4.0 is under 0.11, so no ghost is made; 4.2 is 0.2 away and
		// makes one.
		assertEquals(0, ghosts(), "under 0.11 blocks from the last capture");
		moveTo(seen, 4.2D);
		assertEquals(1, ghosts());
		// No frame is rendered during these moves, so no ghost is captured; the next frame, at
		// 6.4, is 2.2 from the capture at 4.2, under the five-block jump, so the trail is kept.
		for (int i = 1; i <= 10; i++)
			moveTo(seen, 4.2D + 0.2D * i);
		for (int i = 1; i <= 10; i++) {
			moveTo(seen, 6.2D + 0.2D * i);
			ghosts();
		}
		// 1 + 10 captures would make 11, held at 8; this frame, at the same position, adds none.
		assertEquals(8, ghosts(), "capped at eight per projectile");
		// From 8.2 to 20.0 is 11.8 blocks, more than five.
		moveTo(seen, 20.0D);
		assertEquals(0, ghosts(), "a jump over five blocks clears the trail");
		moveTo(seen, 20.5D);
		assertEquals(1, ghosts());
		game.tick(16);
		assertEquals(0, ghosts(), "ghosts live 16 ticks");

		sandevistan(game, local, false);
		moveTo(seen, 21.0D);
		assertEquals(0, ghosts(), "no field, no trail");
		sandevistan(game, local, true);
		arrow.m_146870_();
		game.tick();
	}

	@Test
	void anotherSandevistanUserMovingNearbyLeavesAnAfterimage() {
		ServerPlayer runner = game.login("Runner");
		runner.m_6034_(3.5D, 0.0D, 3.5D);
		game.tick(2);
		// Each step moves the runner 0.5 along x, keeps z at 3.5 and ticks once, which is why the
		// snapshot's z is 3.5.
		Runnable step = () -> {
			runner.m_6034_(runner.m_20185_() + 0.5D, 0.0D, 3.5D);
			game.tick();
		};
		step.run();
		step.run();
		step.run();
		assertTrue(AfterimageManager.AFTERIMAGES.isEmpty(), "not a user: no afterimage");
		sandevistan(game, runner, true);
		game.tick();
		step.run();
		step.run();
		assertEquals(1, AfterimageManager.AFTERIMAGES.size(), "a snapshot on the next even tick it moved");
		AfterimageSnapshot snapshot = AfterimageManager.AFTERIMAGES.get(0);
		assertEquals(runner.m_20148_(), snapshot.player.m_36316_().getId(), "of the runner, as its client sees it");
		assertEquals(3.5D, snapshot.z);
		AfterimageManager.clear();
		runner.m_6034_(80.5D, 0.0D, 3.5D); // beyond the 50-block field radius
		game.tick();
		step.run();
		step.run();
		sandevistan(game, runner, false);
		game.logout(runner);
		game.tick();
	}
}
