/*
 * Drives the shared integrated game through the slow-motion fixture to check what a Sandevistan
 * field does on the client. It covers another player reached by an owner's field, that player's
 * delayed keys, clicks and mouse turns, and the owner's own client slowing particles, sprite
 * animation, bat wings, weather and a horse's eating. Each test moves or activates Dev and Sandy,
 * ticks the game, and then reads state on the server and the client. The tests share one game and
 * its players, so the after-each hook deactivates both players, moves Sandy back and ticks until
 * any fade has ended.
 */
package net.mcreator.cybercraft.client.slowmo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.slowmo.engine.SlowmoFixture.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.SandevistanFieldPacket;
import net.mcreator.cybercraft.slowmo.SandevistanMultiplayerField;
import net.mcreator.cybercraft.slowmo.engine.SlowmoFixture;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.particle.VibrationSignalParticle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.SpriteTicker;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.level.block.Blocks;
import standin.IntegratedGame;

/** Another player inside an active user's field: the field packet, the client's exposure, delayed keys, clicks and turns; an active user's client-side slowing, a horse's eating among it. */
class TemporalExposureClientTest {
	/** Read as the class loads, so the game starts and Dev and Sandy log in before any test, whichever runs first. */
	private static final IntegratedGame GAME = SlowmoFixture.GAME;

	/**
	 * Ends a player's activation on the server. Besides the call on the main Sandevistan effect,
	 * it clears the active flag and zeroes overheat and recovery, then marks the variables dirty.
	 * The client only sees this after further ticks, so every caller ticks afterwards.
	 */
	private static void deactivate(ServerPlayer player) {
		player.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		vars(player).SandevistanActiveON = false;
		vars(player).Overheat = 0;
		vars(player).Overheated = false;
		vars(player).ImplantRecoveryTicks = 0;
		vars(player).markSyncDirty();
	}

	/**
	 * Both players are reset even when only one was activated. The 15 ticks outlast the 10-tick
	 * fade-out shown in the first test, so the next test starts with the green blend at zero.
	 */
	@AfterEach
	void turnOff() {
		deactivate(DEV);
		deactivate(SANDY);
		// Sandy goes back to the origin so every test starts from the same position before it
		// moves her.
		SANDY.m_6034_(0.5D, 0.0D, 0.5D);
		GAME.tick(15);
	}

	/**
	 * The client's GLFW window handle, used to read the raw key state below the key mappings.
	 */
	private static long window() {
		return GAME.client.m_91268_().m_85439_();
	}

	@Test
	void aPlayerInsideAnotherUsersFieldIsSentTheFieldAndItsClientBlacksOutAndFadesOut() {
		// Ten blocks along X is close enough for Dev to be affected two ticks after activation.
		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		activate(SANDY);
		GAME.tick(2);
		assertTrue(SandevistanMultiplayerField.isAffected(DEV));
		assertFalse(SandevistanMultiplayerField.isAffected(SANDY), "the owner is never affected");
		// Sandy's connection keeps the channel messages it was sent, so the field packet can be
		// looked for among them.
		assertTrue(SANDY.f_8906_.standInChannelMessages().stream().anyMatch(m -> m instanceof SandevistanFieldPacket));
		assertTrue(SandevistanExposureClient.isExposed());
		assertTrue(SandevistanFieldClientQueries.isAffected(GAME.localPlayer()));
		// Client and server hold different entity objects, so the client's copy of Sandy is found
		// by UUID.
		assertTrue(SandevistanExposureClient.isSandevistanUser(GAME.clientLevel.m_6907_().stream()
				.filter(p -> p.m_20148_().equals(SANDY.m_20148_())).findFirst().orElseThrow()));
		// Exposure that starts together with the activation skips the fade-in, so the blend is
		// already 1 at this point.
		assertEquals(1.0F, SandevistanExposureClient.getGreenBlend(), "entered at activation: full effect after the blackout");

		// The owner walks away: the exposed client fades out over 10 ticks.
		SANDY.m_6034_(60.5D, 0.0D, 0.5D);
		// At 60.5 Dev is out of range, so exposure ends on both sides.
		GAME.tick(2);
		assertFalse(SandevistanExposureClient.isExposed());
		assertFalse(SandevistanMultiplayerField.isAffected(DEV));
		// After two ticks of the 10-tick fade, the blend lies strictly between 0 and 1.
		float fading = SandevistanExposureClient.getGreenBlend();
		assertTrue(fading > 0.0F && fading < 1.0F);
		// Ten more ticks cover the whole fade even though two were already spent, and the green
		// shader then reads as not needed.
		GAME.tick(10);
		assertEquals(0.0F, SandevistanExposureClient.getGreenBlend());
		assertFalse(SandevistanExposureClient.needsGreenShader());

		// Walking back into a field already running fades in over 20 ticks.
		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		GAME.tick();
		assertTrue(SandevistanExposureClient.isExposed());
		// One tick into a 20-tick fade-in: 1 / 20 = 0.05.
		assertEquals(0.05F, SandevistanExposureClient.getGreenBlend(), 0.001F);
	}

	@Test
	void anExposedPlayersKeysClicksAndTurnsAreHeld20TicksButEscapeAndFunctionKeysAreNot() {
		LocalPlayer local = GAME.localPlayer();
		MouseHandler mouse = GAME.client.f_91067_;
		KeyMapping forward = GAME.client.f_91066_.f_92085_;
		KeyMapping attack = GAME.client.f_91066_.f_92096_;
		// The first cursor set is a baseline. The move from 400 to 500 is 100 pixels, and the
		// asserted 15 degrees gives 0.15 degrees per pixel.
		mouse.setCursor(400.0D, 300.0D);
		float yaw = local.m_146908_();
		mouse.setCursor(500.0D, 300.0D);
		assertEquals(yaw + 15.0F, local.m_146908_(), 1e-3F, "outside a field the mouse turns the player at once");

		SANDY.m_6034_(10.5D, 0.0D, 0.5D);
		activate(SANDY);
		GAME.tick(2);
		yaw = local.m_146908_();
		GAME.pressKey(GLFW.GLFW_KEY_W);
		GAME.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		mouse.setCursor(600.0D, 300.0D);
		assertFalse(InputConstants.m_84830_(window(), GLFW.GLFW_KEY_W), "the raw key reads as up until its press is replayed");
		// Each exempt key is pressed and released at once, so none is left held for later
		// assertions.
		for (int key : new int[] { GLFW.GLFW_KEY_ESCAPE, GLFW.GLFW_KEY_F1, GLFW.GLFW_KEY_F2, GLFW.GLFW_KEY_F3, GLFW.GLFW_KEY_F11 }) {
			GAME.pressKey(key);
			assertTrue(InputConstants.m_84830_(window(), key), "escape and the function keys are never delayed");
			GAME.releaseKey(key);
		}
		// Nineteen ticks are one short of the 20-tick delay, so neither the key nor the click nor
		// the turn has arrived yet.
		GAME.tick(19);
		assertFalse(forward.m_90857_());
		assertFalse(attack.m_90857_());
		assertEquals(yaw, local.m_146908_());
		// The twentieth tick replays the key, the click and the turn together.
		GAME.tick();
		assertTrue(forward.m_90857_(), "replayed through the keyboard handler 20 ticks later");
		assertTrue(InputConstants.m_84830_(window(), GLFW.GLFW_KEY_W));
		assertTrue(attack.m_90857_(), "the click is replayed through the mouse handler");
		assertEquals(yaw + 1.5F, local.m_146908_(), 1e-3F, "the turn is replayed at a tenth");
		// The held inputs are released so they do not carry into the leave-the-field check.
		GAME.releaseKey(GLFW.GLFW_KEY_W);
		GAME.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);

		// Leaving the field drops what is still queued and releases the keys.
		deactivate(SANDY);
		// Three ticks let the deactivation reach the client. Anything still queued is dropped, and
		// a fresh W press then acts at once.
		GAME.tick(3);
		assertFalse(forward.m_90857_());
		assertFalse(attack.m_90857_());
		assertFalse(InputConstants.m_84830_(window(), GLFW.GLFW_KEY_W));
		GAME.pressKey(GLFW.GLFW_KEY_W);
		assertTrue(forward.m_90857_());
		GAME.releaseKey(GLFW.GLFW_KEY_W);
	}

	/** A plain particle kind (the stand-in has no providers for the game's own); Ember is only ever spawned by the spawn test. */
	private static class Spark extends TextureSheetParticle {
		/**
		 * Placed at y 1 and z 0.5 with motion only along X, so x() shows how far each tick moved
		 * it.
		 */
		Spark(double x, double xd) {
			super(GAME.clientLevel, x, 1.0D, 0.5D, xd, 0.0D, 0.0D);
		}

		/**
		 * Exposes the protected position and age fields for the assertions.
		 */
		double x() {
			return this.f_107212_;
		}

		int age() {
			return this.f_107224_;
		}
	}

	/**
	 * A class of its own, so that count(Ember.class) counts only spawn-test particles and no
	 * Sparks.
	 */
	private static final class Ember extends Spark {
		Ember(double x) {
			super(x, 0.0D);
		}
	}

	/** The age (bob) the bat's model was last posed at. */
	private static float batAge;

	/** A bat renderer (the stand-in registers no vanilla ones) whose model keeps the age each draw poses the wings at. */
	private static void registerBatRenderer() {
		Minecraft mc = GAME.client;
		// Built from the client's own managers, as a vanilla renderer would be.
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
				mc.f_91063_.f_109055_, mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
		EntityModel<Bat> model = new EntityModel<>() {
			@Override
			public void m_6973_(Bat bat, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
				// Posing stores the age argument. The render method below draws nothing, so the
				// age is the only thing observed.
				batAge = ageInTicks;
			}

			@Override
			public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
			}
		};
		// Registered in the client's entity render dispatcher for the bat type, so frames pose
		// this model.
		mc.m_91290_().register(EntityType.f_20549_, new MobRenderer<Bat, EntityModel<Bat>>(context, model, 0.25F) {
			@Override
			public ResourceLocation m_5478_(Bat bat) {
				return new ResourceLocation("minecraft", "textures/entity/bat.png");
			}
		});
	}

	/**
	 * isInstance also matches subclasses, so counting Spark would include Embers, while counting
	 * Ember includes only Embers.
	 */
	private static long count(Class<?> kind) {
		return GAME.client.f_91061_.particles().stream().filter(kind::isInstance).count();
	}

	/**
	 * Press and release happen before the tick, so the key is handled within that single tick.
	 */
	private static void tap(int key) {
		GAME.pressKey(key);
		GAME.releaseKey(key);
		GAME.tick();
	}

	private static Horse horse(double x) {
		// Puts a block at y -1 under the spawn spot, so the horse stands on it at y 0.
		GAME.overworld.blocks.put(BlockPos.m_274561_(x, -1, 0.5D), Blocks.f_50652_.m_49966_());
		Horse horse = EntityType.f_20457_.m_20615_(GAME.overworld);
		horse.m_7678_(x, 0.0D, 0.5D, 0.0F, 0.0F);
		GAME.overworld.m_7967_(horse);
		return horse;
	}

	/** The eating animation of the client's copy of the horse, as its model reads it. */
	private static float eatAnim(Horse horse) {
		// Finds the client's copy by entity id and reads its eating value at partial tick 1.0.
		return GAME.clientLevel.entities.stream().filter(e -> e.m_19879_() == horse.m_19879_()).map(e -> ((AbstractHorse) e).m_30663_(1.0F)).findFirst().orElseThrow();
	}

	@Test
	void aHorseEatingInAnActiveUsersFieldLowersItsHeadAtATenthOfTheRate() {
		// At 4.5 the horse is within Dev's field, and at 100.5 it is well outside.
		Horse near = horse(4.5D);
		Horse far = horse(100.5D);
		TestGame.installImplantAndPressV(DEV);
		GAME.tick();
		// Resets the cooldown at permission level 2, so that G can activate at once.
		GAME.runCommand(DEV, "reaperdork:cooldown reset", 2);
		tap(GLFW.GLFW_KEY_G);
		assertTrue(DEV.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
		// Both horses start eating on the same tick, so their one-tick values can be compared
		// directly.
		near.m_30661_(true);
		far.m_30661_(true);
		GAME.tick();
		assertEquals(0.45F, eatAnim(far), 1e-5F, "outside the field: (1 - 0) * 0.4 + 0.05 in a tick");
		assertEquals(0.045F, eatAnim(near), 1e-5F, "in the field a tenth of that");
		// The horses are removed here because the after-each hook only resets the players.
		near.m_146870_();
		far.m_146870_();
	}

	@Test
	void anActiveUsersClientSlowsParticlesTexturesWingsAndWeather() {
		registerBatRenderer();
		Bat bat = new Bat(EntityType.f_20549_, GAME.overworld);
		bat.m_7678_(2.5D, 0.0D, 1.5D, 0.0F, 0.0F);
		GAME.overworld.m_7967_(bat);
		ParticleEngine engine = GAME.client.f_91061_;
		// Starts at x 2.5 with X speed 0.5, so one unslowed tick puts it at 3.0.
		Spark spark = new Spark(2.5D, 0.5D);
		engine.m_107344_(spark);
		SpriteContents lava = new SpriteContents(new ResourceLocation("minecraft", "block/lava_still"), 16, 16, 20, 1);
		SpriteContents water = new SpriteContents(new ResourceLocation("minecraft", "block/water_still"), 16, 16, 32, 1);
		SpriteTicker lavaTicker = lava.m_246786_();
		SpriteTicker waterTicker = water.m_246786_();
		GAME.tick();
		assertEquals(3.0D, spark.x(), 1e-9, "unslowed: the particle moves by its motion");
		assertEquals(1, spark.age());
		// One ticker step moves lava to frame 1.
		lavaTicker.m_247697_(0, 0);
		assertEquals(1, lava.uploadedFrame());
		// A frame is drawn before reading weather and batAge, because both are only updated when
		// drawing.
		GAME.renderFrame(0.0F);
		float weather = GAME.client.f_91060_.weatherTime();
		float wings = batAge;
		GAME.tick();
		GAME.renderFrame(0.0F);
		assertEquals(weather + 1.0F, GAME.client.f_91060_.weatherTime(), 1e-4F);
		assertEquals(wings + 1.0F, batAge, 1e-4F, "unslowed: the bat's wings beat by its age");

		// From here on Dev's own client is slowed.
		activate(DEV);
		GAME.tick(2);
		GAME.renderFrame(0.0F);
		weather = GAME.client.f_91060_.weatherTime();
		wings = batAge;
		double x = spark.x();
		int age = spark.age();
		// A frame follows every tick so the bat is posed each time.
		for (int i = 0; i < 10; i++) {
			GAME.tick();
			GAME.renderFrame(0.0F);
		}
		assertEquals(weather + 0.7F, GAME.client.f_91060_.weatherTime(), 1e-3F, "rain and snow at 0.07 of their speed");
		assertEquals(wings + 1.0F, batAge, 1e-3F, "the wings at a tenth: ten ticks age them by one");
		// The bat is removed once its wing reading has been taken.
		bat.m_146870_();
		assertTrue(spark.x() - x < 0.5D, "ten slowed ticks move it less than one normal tick: " + (spark.x() - x));
		assertTrue(spark.age() - age <= 1, "it ages once in ten ticks");

		// After thirty ticker steps water reaches frame 30. Lava advances only every tenth step,
		// so it goes from 1 to 1 + 2 = 3.
		for (int i = 0; i < 30; i++) {
			lavaTicker.m_247697_(0, 0);
			waterTicker.m_247697_(0, 0);
		}
		assertEquals(3, lava.uploadedFrame(), "lava animates at a tenth: two frames in 30 ticks");
		assertEquals(30, water.uploadedFrame(), "other textures keep their speed");

		// All are spawned at x 2.5, inside the field.
		for (int i = 0; i < 30; i++)
			engine.m_107344_(new Ember(2.5D));
		assertEquals(2, count(Ember.class), "one spawn in ten gets through in the field");
		// At 60.5 the spawn is outside the field and is kept.
		engine.m_107344_(new Ember(60.5D));
		assertEquals(3, count(Ember.class), "outside the field every spawn does");

		VibrationSignalParticle vibration = new VibrationSignalParticle(GAME.clientLevel, 2.5D, 1.0D, 0.5D, 0.0D, 0.0D, 0.0D) {
		};
		vibration.m_107257_(20);
		engine.m_107344_(vibration);
		// Twenty-five ticks exceed the 20 given above, yet the signal is still in the engine.
		GAME.tick(25);
		assertTrue(vibration.m_107276_(), "a vibration signal takes ten times as long to arrive");
		assertTrue(engine.particles().contains(vibration));
	}
}
