package net.mcreator.cybercraft.client.slowmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.slowmo.engine.SlowmoFixture.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.client.animation.VanillaTemporalTextureAnimationController;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.SandevistanFieldPacket;
import net.mcreator.cybercraft.slowmo.SandevistanMultiplayerField;
import net.mcreator.cybercraft.slowmo.engine.ParticleTemporalHooks;
import net.mcreator.cybercraft.slowmo.engine.SlowmoFixture;
import net.minecraft.client.renderer.texture.SpriteTicker;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import standin.IntegratedGame;

/** Another player inside an active user's field: the field packet, the client's exposure, delayed keys, client-side slowing. */
class TemporalExposureClientTest {
	/** Read as the class loads, so the game starts and Dev and Sandy log in before any test, whichever runs first. */
	private static final IntegratedGame GAME = SlowmoFixture.GAME;

	private static void deactivate(ServerPlayer player) {
		player.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		vars(player).SandevistanActiveON = false;
		vars(player).Overheat = 0;
		vars(player).Overheated = false;
		vars(player).ImplantRecoveryTicks = 0;
		vars(player).markSyncDirty();
	}

	@AfterEach
	void turnOff() {
		deactivate(DEV);
		deactivate(SANDY);
		SANDY.m_6034_(0.5D, 0.0D, 0.5D);
		GAME.tick(15);
	}

	private static long window() {
		return GAME.client.m_91268_().m_85439_();
	}

	@Test
	void aPlayerInsideAnotherUsersFieldIsSentTheFieldAndItsClientBlacksOutAndFadesOut() {
		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		activate(SANDY);
		GAME.tick(2);
		assertTrue(SandevistanMultiplayerField.isAffected(DEV));
		assertFalse(SandevistanMultiplayerField.isAffected(SANDY), "the owner is never affected");
		assertTrue(SANDY.f_8906_.standInChannelMessages().stream().anyMatch(m -> m instanceof SandevistanFieldPacket));
		assertTrue(SandevistanExposureClient.isExposed());
		assertTrue(SandevistanFieldClientQueries.isAffected(GAME.localPlayer()));
		assertTrue(SandevistanExposureClient.isSandevistanUser(GAME.clientLevel.m_6907_().stream()
				.filter(p -> p.m_20148_().equals(SANDY.m_20148_())).findFirst().orElseThrow()));
		assertEquals(1.0F, SandevistanExposureClient.getGreenBlend(), "entered at activation: full effect after the blackout");

		// The owner walks away: the exposed client fades out over 10 ticks.
		SANDY.m_6034_(60.5D, 0.0D, 0.5D);
		GAME.tick(2);
		assertFalse(SandevistanExposureClient.isExposed());
		assertFalse(SandevistanMultiplayerField.isAffected(DEV));
		float fading = SandevistanExposureClient.getGreenBlend();
		assertTrue(fading > 0.0F && fading < 1.0F);
		GAME.tick(10);
		assertEquals(0.0F, SandevistanExposureClient.getGreenBlend());
		assertFalse(SandevistanExposureClient.needsGreenShader());

		// Walking back into a field already running fades in over 20 ticks.
		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		GAME.tick();
		assertTrue(SandevistanExposureClient.isExposed());
		assertEquals(0.05F, SandevistanExposureClient.getGreenBlend(), 0.001F);
	}

	@Test
	void anExposedPlayersKeysAreHeld20TicksButEscapeAndFunctionKeysAreNot() {
		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		activate(SANDY);
		GAME.tick(2);
		// The keyboard mixin asks at the head of keyPress; true cancels the press.
		assertTrue(SandevistanDelayedInputClient.queueKey(window(), GLFW.GLFW_KEY_W, 17, GLFW.GLFW_PRESS, 0));
		for (int key : new int[] { GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_F1, GLFW.GLFW_KEY_F2, GLFW.GLFW_KEY_F3, GLFW.GLFW_KEY_F11 }) {
			assertFalse(SandevistanDelayedInputClient.queueKey(window(), key, 0, GLFW.GLFW_PRESS, 0));
			assertNull(SandevistanDelayedInputClient.getDelayedPhysicalKey(key));
		}
		GAME.tick(19);
		assertFalse(GAME.client.f_91066_.f_92085_.m_90857_());
		assertEquals(false, SandevistanDelayedInputClient.getDelayedPhysicalKey(GLFW.GLFW_KEY_W));
		GAME.tick();
		assertTrue(GAME.client.f_91066_.f_92085_.m_90857_(), "replayed through the keyboard handler 20 ticks later");
		assertEquals(true, SandevistanDelayedInputClient.getDelayedPhysicalKey(GLFW.GLFW_KEY_W));
		assertTrue(SandevistanDelayedInputClient.queueKey(window(), GLFW.GLFW_KEY_W, 17, GLFW.GLFW_RELEASE, 0));

		// Leaving the field drops what is still queued and releases the keys.
		deactivate(SANDY);
		GAME.tick(3);
		assertFalse(GAME.client.f_91066_.f_92085_.m_90857_());
		assertNull(SandevistanDelayedInputClient.getDelayedPhysicalKey(GLFW.GLFW_KEY_W));
		assertFalse(SandevistanDelayedInputClient.queueKey(window(), GLFW.GLFW_KEY_W, 17, GLFW.GLFW_PRESS, 0));
	}

	@Test
	void anActiveUsersClientSlowsParticlesTexturesAndWings() {
		AtomicInteger frames = new AtomicInteger();
		SpriteTicker lava = VanillaTemporalTextureAnimationController.wrapIfTemporallySlowed(new ResourceLocation("minecraft", "block/lava_still"),
				new SpriteTicker() {
					@Override
					public void m_247697_(int x, int y) {
						frames.incrementAndGet();
					}

					@Override
					public void close() {
					}
				});
		Bat bat = new Bat(EntityType.f_20549_, GAME.clientLevel);
		bat.m_7678_(2.5D, 1.0D, 0.5D, 0.0F, 0.0F);
		lava.m_247697_(0, 0);
		assertEquals(1, frames.get());
		assertFalse(ParticleTemporalHooks.shouldSlow(GAME.clientLevel, 2.5D, 1.0D, 0.5D));
		assertEquals(10.0F, WingAnimationTemporalClock.getVisualAge(bat, 10.0F));

		activate(DEV);
		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		activate(SANDY);
		GAME.tick(2);
		for (int i = 0; i < 30; i++)
			lava.m_247697_(0, 0);
		assertEquals(3, frames.get(), "texture animations at a tenth: two frames in 30 ticks");
		assertTrue(ParticleTemporalHooks.shouldSlow(GAME.clientLevel, 2.5D, 1.0D, 0.5D));
		assertFalse(ParticleTemporalHooks.shouldSlow(GAME.clientLevel, 60.5D, 1.0D, 0.5D));
		assertEquals(20.0F, WingAnimationTemporalClock.getVisualAge(bat, 20.0F), "the slowed clock starts at the vanilla age");
		assertEquals(20.1F, WingAnimationTemporalClock.getVisualAge(bat, 21.0F), 1e-4F, "then advances at a tenth");
		assertTrue(SandevistanFieldClientQueries.isWithinActiveField(bat));
	}
}
