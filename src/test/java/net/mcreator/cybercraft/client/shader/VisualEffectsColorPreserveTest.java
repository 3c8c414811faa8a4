/*
 * Checks the green screen and the colour passes by counting player vertices in rendered frames and
 * by reading the green pass's uniform. The game and local player are set up once, and
 * recordArrowDraws adds every buffer source used for an arrow draw to ARROW_DRAWS. sandevistan
 * turns the field on or off for a player. Each test turns the field back off at its end, so the
 * other test starts with it down.
 */
package net.mcreator.cybercraft.client.shader;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.client.afterimage.VisualEffectsFixture.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.shaders.Uniform;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.faint.FeintAlphaBufferSource;
import net.mcreator.cybercraft.mixin.PostChainAccessor;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/**
 * The green screen and the colour kept on users and marked projectiles. The green post chain runs while the field is
 * up: its passes are reached through the PostChainAccessor mixin and get the green blend; the colour passes run after it.
 */
class VisualEffectsColorPreserveTest {
	private static IntegratedGame game;
	private static ServerPlayer local;
	/**
	 * Cleared before each frame that is inspected, so its size counts the arrow draws of that
	 * frame alone.
	 */
	private static final List<MultiBufferSource> ARROW_DRAWS = new ArrayList<>();

	@BeforeAll
	static void start() {
		game = TestGame.game();
		local = game.login("Dev");
		recordArrowDraws(game.client, ARROW_DRAWS);
	}

	/** The chain's green pass, as the mod reaches it through the PostChainAccessor mixin. */
	private static PostPass greenPass() throws ReflectiveOperationException {
		// The chain is kept in a private static field, so it is read by reflection with a null
		// receiver.
		Field shader = SandevistanGreenShader.class.getDeclaredField("shader");
		shader.setAccessible(true);
		// Finds the pass by its effect's name; orElseThrow fails the test if the chain has no such
		// pass.
		return ((PostChainAccessor) shader.get(null)).reaperdork$getPasses().stream()
				.filter(pass -> pass.m_110074_().m_108948_().equals("reaperdork:sandevistan_green")).findFirst().orElseThrow();
	}

	private static int playerVertices() {
		// Matches any batch whose render type names the player skin texture path, so all players'
		// bodies are summed together.
		return game.renderFrame(0.0F).batches().stream().filter(b -> b.getKey().toString().contains("textures/entity/player"))
				.mapToInt(b -> b.getValue()).sum();
	}

	@Test
	void theGreenChainRunsWhileTheFieldIsUpAndUsersAreRedrawnInColourOverIt() throws ReflectiveOperationException {
		ServerPlayer runner = game.login("Runner");
		runner.m_6034_(3.5D, 0.0D, 3.5D);
		game.tick();
		// One player's body: the runner's, since the local player is not drawn in first person.
		int once = playerVertices();
		assertTrue(once > 0);
		sandevistan(game, local, true);
		assertEquals(once, playerVertices(), "the runner is no user: not redrawn; the local user is not drawn in first person");
		assertTrue(SandevistanGreenShader.wasAppliedThisFrame(), "the green chain ran this frame");
		// Read after the frame is rendered, so it holds the value set for that frame.
		Uniform blend = greenPass().m_110074_().m_108952_("SandevistanBlend");
		assertEquals(1.0F, blend.values()[0], "the user's green pass gets the full blend");
		sandevistan(game, runner, true);
		int redrawn = playerVertices();
		// Three times the single count: the ordinary draw plus the two passes named in the
		// message.
		assertEquals(3 * once, redrawn, "the runner redrawn over the green: a white outline pass, then in colour");
		sandevistan(game, runner, false);
		assertEquals(once, playerVertices(), "no longer a user");
		sandevistan(game, local, false);
		game.logout(runner);
		game.tick();
	}

	@Test
	void aMarkedProjectileKeepsItsColourTwentyTicksThenFadesOverTwelve() {
		sandevistan(game, local, true);
		Arrow arrow = new Arrow(EntityType.f_20548_, game.overworld);
		arrow.m_6034_(0.5D, 3.0D, 4.0D);
		arrow.m_20242_(true);
		game.overworld.m_7967_(arrow);
		game.tick();
		SandevistanProjectileColorRenderer.markProjectile(arrow.m_19879_());
		List<Class<?>> drawn = new ArrayList<>();
		// The ticks add up, so frames are taken at ages 0, 20 and 32 after the mark.
		for (int age : new int[] {0, 20, 12}) {
			game.tick(age);
			ARROW_DRAWS.clear();
			game.renderFrame(0.5F);
			// With one draw or none, there was no colour pass after the ordinary draw, which is
			// recorded as null; otherwise the last draw's buffer class shows how the colour pass
			// drew.
			drawn.add(ARROW_DRAWS.size() > 1 ? ARROW_DRAWS.get(ARROW_DRAWS.size() - 1).getClass() : null);
		}
		// Full colour straight into the frame's buffers, then through the alpha wrapper, then gone after 32 ticks.
		assertEquals(game.client.m_91269_().m_110104_().getClass(), drawn.get(0));
		assertEquals(FeintAlphaBufferSource.class, drawn.get(1));
		assertNull(drawn.get(2));

		// Marks the arrow again and then drops the field, so the next frame runs without the
		// chain.
		SandevistanProjectileColorRenderer.markProjectile(arrow.m_19879_());
		sandevistan(game, local, false);
		game.renderFrame(0.5F);
		assertFalse(SandevistanGreenShader.wasAppliedThisFrame(), "the field is down: no chain");
		sandevistan(game, local, true);
		ARROW_DRAWS.clear();
		game.renderFrame(0.5F);
		// One draw is the arrow's ordinary draw alone, so the earlier mark is gone.
		assertEquals(1, ARROW_DRAWS.size(), "a frame without the chain drops every mark");
		// Removes the arrow so it does not show up in later frames.
		arrow.m_146870_();
		sandevistan(game, local, false);
	}
}
