package net.mcreator.cybercraft.client.afterimage;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/**
 * Carried mobs under the Sandevistan: their afterimages (MobCarryAfterimageClient: held ghosts, thrown copies) and their
 * redraw in colour over the green (SandevistanColorPreserveRenderer: pickup fade-in, release fade-out). A chicken draws
 * one quad in a textureless entity type: the ghost capture keeps it, the colour replay passes it through unchanged (and,
 * finding no texture, gives it no outline pass), and its setup records the shader alpha of each batch at the flush.
 */
class VisualEffectsCarriedTest {
	private static final List<Float> ALPHAS = new ArrayList<>();
	private static final RenderType CHICKEN = new RenderType("test_chicken", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false,
			false, () -> ALPHAS.add(RenderSystem.getShaderColor()[3]), () -> {}) {};
	private static IntegratedGame game;
	private static ServerPlayer dev;

	@BeforeAll
	static void start() {
		game = TestGame.game();
		dev = game.login("Dev");
		Minecraft mc = game.client;
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
				mc.f_91063_.f_109055_, mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
		mc.m_91290_().register(EntityType.f_20555_, new EntityRenderer<Chicken>(context) {
			@Override
			public void m_7392_(Chicken chicken, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
				VertexConsumer quad = buffer.m_6299_(CHICKEN);
				for (int i = 0; i < 4; i++)
					quad.m_5954_(i & 1, i >> 1, 0.0F, 1.0F, 1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 0, light, 0.0F, 0.0F, 1.0F);
			}

			@Override
			public ResourceLocation m_5478_(Chicken chicken) {
				return new ResourceLocation("minecraft", "textures/entity/chicken.png");
			}
		});
	}

	/** Ticks with Dev's heat kept at 0 (at 200 the Sandevistan overheats and ends). */
	private static void tickCool(int ticks) {
		for (int i = 0; i < ticks; i++) {
			dev.getCapability(CybercraftModVariables.PLAYER_VARIABLES).ifPresent(vars -> vars.Overheat = 0);
			game.tick();
		}
	}

	/** Dev at the origin, the Sandevistan on or off. */
	private static void sandevistan(boolean on) {
		game.localPlayer().m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 35.0F);
		if (on)
			dev.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 100000, 0, false, false));
		else
			dev.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		tickCool(1);
	}

	/** The chicken put two blocks ahead of Dev (at the origin, facing +z) and picked up with shift + F. */
	private static Chicken pickUp(Chicken chicken) {
		chicken.m_7678_(0.5D, 0.0D, 2.5D, 0.0F, 0.0F);
		if (!game.overworld.entities.contains(chicken))
			game.overworld.m_7967_(chicken);
		game.localPlayer().m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 35.0F);
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		tickCool(1);
		tapF();
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertSame(dev, chicken.m_20202_());
		return chicken;
	}

	/** A tap of F: with shift held a pickup, while carrying the drop. */
	private static void tapF() {
		game.pressKey(GLFW.GLFW_KEY_F);
		game.releaseKey(GLFW.GLFW_KEY_F);
		tickCool(1);
	}

	/** A full throw charged with the left button; Dev's one-block step after it is held back (window inactive). */
	private static void throwIt() {
		game.localPlayer().m_146926_(0.0F);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		tickCool(22);
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.client.m_7440_(false);
		tickCool(1);
		game.client.m_7440_(true);
	}

	/** The chicken vertices of one frame; ALPHAS then holds the shader alpha of each chicken batch. */
	private static int chickens(float partialTick) {
		ALPHAS.clear();
		return game.renderFrame(partialTick).batches().stream().filter(b -> b.getKey() == CHICKEN).mapToInt(b -> b.getValue()).sum();
	}

	/** A trail snapshot of Dev 3 blocks behind it. */
	private static void snapshotBehind(int maxAge) {
		AfterimageManager.add(new AfterimageSnapshot(game.localPlayer(), 0.5D, 0.0D, -2.5D, 0.0F, maxAge));
	}

	/** The pickup fade's smoothstep after n of its 15 ticks. */
	private static float fadeIn(int n) {
		float t = n / 15.0F;
		return t * t * (3.0F - 2.0F * t);
	}

	@AfterEach
	void dropAndClearUp() {
		if (MobCarryClient.isLocalCarrying())
			tapF();
		tickCool(30); // a throw's launch plays out
		new ArrayList<>(game.overworld.entities).stream().filter(Chicken.class::isInstance).forEach(chicken -> chicken.m_146870_());
		sandevistan(false);
		AfterimageManager.clear();
	}

	@Test
	void aCarriedMobLeavesAGhostAtEachFreshSnapshotAndAThrownOneFrozenCopiesOfItsFlight() {
		sandevistan(true);
		pickUp(new Chicken(EntityType.f_20555_, game.overworld));
		snapshotBehind(5);
		assertEquals(8, chickens(0.5F), "the live chicken and its colour pass; ghosts are made at the end of a tick");
		tickCool(4);
		assertEquals(12, chickens(0.5F), "and its ghost, held where the snapshot stands");
		tickCool(1);
		assertEquals(8, chickens(0.5F), "the ghost goes with its snapshot (max age 5)");
		throwIt();
		tickCool(1);
		assertEquals(8, chickens(0.5F), "a frozen copy is made where the flying chicken is: hidden within 0.65 of it");
		tickCool(2);
		assertEquals(12, chickens(0.5F), "and shown once the chicken, slowed by the field, has flown on");
		tickCool(37);
		assertEquals(4 + 17 * 4, chickens(0.5F), "a copy every second tick until it landed; its colour pass has faded");
		tickCool(200);
		assertEquals(4, chickens(0.5F), "thrown copies last 200 ticks");
	}

	@Test
	void onlyASnapshotTakenWhileCarryingUnderTheSandevistanGetsAGhost() {
		sandevistan(true);
		snapshotBehind(40);
		tickCool(2);
		pickUp(new Chicken(EntityType.f_20555_, game.overworld));
		tickCool(1);
		assertEquals(8, chickens(0.5F), "the live chicken and its colour pass: a snapshot more than a tick old when the carry began gets no ghost");
		snapshotBehind(40);
		tickCool(1);
		assertEquals(12, chickens(0.5F));
		sandevistan(false);
		assertEquals(4, chickens(0.5F), "the Sandevistan ending drops every ghost (and the green, with the colour pass)");
		throwIt();
		tickCool(2);
		assertEquals(4, chickens(0.5F), "a throw without the Sandevistan leaves no trail");
	}

	@Test
	void aCarriedMobIsRedrawnInColourFadingInOnPickupAndOutOverFortyTicksWhenThrown() {
		sandevistan(true);
		pickUp(new Chicken(EntityType.f_20555_, game.overworld));
		for (int n = 1; n <= 15; n++) {
			assertEquals(8, chickens(0.0F), "the live chicken, then its colour pass over the green");
			assertEquals(List.of(1.0F, n < 15 ? fadeIn(n) : 1.0F), ALPHAS, "the colour pass fades in over 15 ticks");
			tickCool(1);
		}
		throwIt();
		for (int n = 1; n <= 40; n++) {
			chickens(0.0F);
			assertEquals(n < 40 ? 1.0F - n / 40.0F : 1.0F, Collections.min(ALPHAS), 1.0E-6F, "the thrown chicken fades to green over 40 ticks");
			tickCool(1);
		}
	}

	@Test
	void aDroppedMobFadesOverTwentyTicksAndNotOnceCarriedAgain() {
		sandevistan(true);
		Chicken chicken = pickUp(new Chicken(EntityType.f_20555_, game.overworld));
		tickCool(15);
		tapF();
		for (int n = 1; n <= 20; n++) {
			assertEquals(n < 20 ? 8 : 4, chickens(0.0F));
			if (n < 20)
				assertEquals(1.0F - n / 20.0F, ALPHAS.get(1), 1.0E-6F, "a drop fades over 20 ticks");
			tickCool(1);
		}
		pickUp(chicken);
		tickCool(15);
		tapF();
		tickCool(3);
		pickUp(chicken);
		assertEquals(8, chickens(0.0F), "picked up mid-fade: fading in, not out as well");
		assertEquals(List.of(1.0F, fadeIn(1)), ALPHAS);
	}
}
