package net.mcreator.cybercraft.client.shader;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.client.afterimage.VisualEffectsFixture.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.faint.FeintAlphaBufferSource;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/**
 * The green screen and the colour kept on users and marked projectiles. The green post chain itself can't run here:
 * it reaches its passes through the PostChainAccessor mixin, not applied on the stand-in, so the mod logs the failure
 * and tears the chain down each frame. The colour passes run after it on frames it applied; a listener placed right
 * after the chain's marks the frame applied when the mod would use the chain, as the chain does on success.
 */
class VisualEffectsColorPreserveTest {
	private static IntegratedGame game;
	private static ServerPlayer local;
	private static boolean chainRuns;
	private static final List<MultiBufferSource> ARROW_DRAWS = new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		game = TestGame.game();
		local = game.login("Dev");
		Field applied = SandevistanGreenShader.class.getDeclaredField("shaderAppliedThisFrame");
		applied.setAccessible(true);
		java.lang.reflect.Method used = SandevistanGreenShader.class.getDeclaredMethod("shouldUseShader", Minecraft.class);
		used.setAccessible(true);
		MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, RenderLevelStageEvent.class, event -> {
			try {
				if (chainRuns && event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL && (boolean) used.invoke(null, game.client))
					applied.set(null, true);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
		recordArrowDraws(game.client, ARROW_DRAWS);
	}

	private static int playerVertices() {
		return game.renderFrame(0.0F).batches().stream().filter(b -> b.getKey().toString().contains("textures/entity/player"))
				.mapToInt(b -> b.getValue()).sum();
	}

	@Test
	void theGreenChainIsTriedWhileTheFieldIsUpAndUsersAreRedrawnInColourOverIt() {
		ServerPlayer runner = game.login("Runner");
		runner.m_6034_(3.5D, 0.0D, 3.5D);
		game.tick();
		int once = playerVertices();
		assertTrue(once > 0);
		sandevistan(game, local, true);
		game.renderFrame(0.0F);
		assertFalse(SandevistanGreenShader.wasAppliedThisFrame(), "the chain stops at the PostChainAccessor cast");
		assertEquals(once, playerVertices(), "no colour pass on frames the chain did not apply");

		chainRuns = true;
		assertEquals(once, playerVertices(), "the runner is no user: not redrawn; the local user is not drawn in first person");
		sandevistan(game, runner, true);
		int redrawn = playerVertices();
		assertEquals(3 * once, redrawn, "the runner redrawn over the green: a white outline pass, then in colour");
		sandevistan(game, runner, false);
		assertEquals(once, playerVertices(), "no longer a user");
		sandevistan(game, local, false);
		chainRuns = false;
		game.logout(runner);
		game.tick();
	}

	@Test
	void aMarkedProjectileKeepsItsColourTwentyTicksThenFadesOverTwelve() {
		sandevistan(game, local, true);
		chainRuns = true;
		Arrow arrow = new Arrow(EntityType.f_20548_, game.overworld);
		arrow.m_6034_(0.5D, 3.0D, 4.0D);
		arrow.m_20242_(true);
		game.overworld.m_7967_(arrow);
		game.tick();
		SandevistanProjectileColorRenderer.markProjectile(arrow.m_19879_());
		List<Class<?>> drawn = new ArrayList<>();
		for (int age : new int[] {0, 20, 12}) {
			game.tick(age);
			ARROW_DRAWS.clear();
			game.renderFrame(0.5F);
			drawn.add(ARROW_DRAWS.size() > 1 ? ARROW_DRAWS.get(ARROW_DRAWS.size() - 1).getClass() : null);
		}
		// Full colour straight into the frame's buffers, then through the alpha wrapper, then gone after 32 ticks.
		assertEquals(game.client.m_91269_().m_110104_().getClass(), drawn.get(0));
		assertEquals(FeintAlphaBufferSource.class, drawn.get(1));
		assertNull(drawn.get(2));

		SandevistanProjectileColorRenderer.markProjectile(arrow.m_19879_());
		chainRuns = false;
		ARROW_DRAWS.clear();
		game.renderFrame(0.5F);
		chainRuns = true;
		ARROW_DRAWS.clear();
		game.renderFrame(0.5F);
		assertEquals(1, ARROW_DRAWS.size(), "a frame without the chain drops every mark");
		chainRuns = false;
		arrow.m_146870_();
		sandevistan(game, local, false);
	}
}
