package net.mcreator.cybercraft.client.afterimage;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.client.shader.SandevistanGreenShader;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/** Carried mobs under the Sandevistan: their afterimages (held and thrown) and their redraw in colour over the green. */
class VisualEffectsCarriedTest {
	/** The shader alpha each chicken batch is drawn with (its render type's setup runs at the flush). */
	private static final List<Float> ALPHAS = new ArrayList<>();
	/** A textureless entity quad type: the ghost capture keeps it, and colour replays pass it through as it is. */
	private static final RenderType CHICKEN = new RenderType("test_chicken", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, false,
			false, () -> ALPHAS.add(RenderSystem.getShaderColor()[3]), () -> {}) {};
	private static IntegratedGame game;
	private static ServerPlayer dev;
	private static boolean chainRuns;

	@BeforeAll
	static void start() throws Exception {
		game = TestGame.game();
		dev = game.login("Dev");
		Minecraft mc = game.client;
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
				mc.f_91063_.f_109055_, mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
		mc.m_91290_().register(EntityType.f_20555_, new EntityRenderer<Chicken>(context) { // one quad per chicken drawn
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
		// As VisualEffectsColorPreserveTest: the green chain can't run (PostChainAccessor mixin); mark frames applied.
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
	}

	private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Dev at the origin; the Sandevistan on or off. Going on, the trail is marked as having its last snapshot under Dev
	 * (as its spawnAfterimageAt leaves it), so the carry animation's bridge has no gap to fill: the trail's own snapshots
	 * can't be built here (AfterimageSnapshot's copy reaches the WalkAnimationStateAccessor mixin), the tests add them.
	 */
	private static void sandevistan(boolean on) throws ReflectiveOperationException {
		game.localPlayer().m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 35.0F);
		for (Object[] value : new Object[][] {{"lastSnapshotX", 0.5D}, {"lastSnapshotY", 0.0D}, {"lastSnapshotZ", 0.5D}, {"lastSnapshotPositionInitialized", true}})
			field(ClientAfterimageSystem.class, (String) value[0]).set(null, value[1]);
		if (on)
			dev.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 100000, 0, false, false));
		else
			dev.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		game.tick();
	}

	/** A chicken two blocks ahead of Dev (at the origin, facing +z), picked up with shift + F. */
	private static Chicken pickUpChicken() {
		Chicken chicken = new Chicken(EntityType.f_20555_, game.overworld);
		chicken.m_7678_(0.5D, 0.0D, 2.5D, 0.0F, 0.0F);
		game.overworld.m_7967_(chicken);
		game.localPlayer().m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 35.0F);
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick();
		game.pressKey(GLFW.GLFW_KEY_F);
		game.releaseKey(GLFW.GLFW_KEY_F);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertSame(dev, chicken.m_20202_());
		return chicken;
	}

	/** Charges a full throw with the left button; the holder's one-block step after it is held back (window inactive). */
	private static void throwIt() {
		game.localPlayer().m_146926_(0.0F);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(22);
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.client.m_7440_(false);
		game.tick();
		game.client.m_7440_(true);
	}

	/** The chicken vertices of one frame, and the shader alphas they were drawn with. */
	private static int chickens(float partialTick) {
		ALPHAS.clear();
		return game.renderFrame(partialTick).batches().stream().filter(b -> b.getKey() == CHICKEN).mapToInt(b -> b.getValue()).sum();
	}

	/** A trail snapshot 3 blocks behind the player, as AfterimageTrailTest builds it (its constructor stops at a mixin). */
	private static void snapshotBehind(int maxAge) throws Exception {
		LocalPlayer local = game.localPlayer();
		Object unsafe = field(Class.forName("sun.misc.Unsafe"), "theUnsafe").get(null);
		Object snapshot = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, AfterimageSnapshot.class);
		AfterimagePlayer clone = new AfterimagePlayer(game.clientLevel, local.m_36316_());
		clone.m_6034_(0.5D, 0.0D, -2.5D);
		for (Object[] value : new Object[][] {{"player", clone}, {"x", 0.5D}, {"y", 0.0D}, {"z", -2.5D}, {"yaw", 0.0F}, {"maxAge", maxAge},
				{"hueOffset", AfterimageManager.AFTERIMAGES.size() * 5.0F % 360.0F}})
			field(AfterimageSnapshot.class, (String) value[0]).set(snapshot, value[1]);
		AfterimageManager.add((AfterimageSnapshot) snapshot);
	}

	@Test
	void explore() throws Exception {
		sandevistan(true);
		Chicken chicken = pickUpChicken();
		snapshotBehind(5);
		System.out.println("after pickup " + chickens(0.5F) + " " + ALPHAS);
		for (int i = 0; i < 17; i++) {
			game.tick();
			System.out.println("tick " + i + " " + chickens(0.5F) + " " + ALPHAS);
		}
		chainRuns = true;
		for (int i = 0; i < 3; i++) {
			game.tick();
			System.out.println("chain tick " + i + " " + chickens(0.5F) + " " + ALPHAS);
		}
		throwIt();
		Chicken seen = (Chicken) game.clientLevel.m_6815_(chicken.m_19879_());
		for (int i = 0; i < 45; i++) {
			System.out.println("thrown " + i + " " + chickens(0.5F) + " " + ALPHAS + " " + seen.m_20182_() + " ground " + seen.m_20096_() + " carried " + MobCarryClient.isLocalCarrying() + " p " + game.localPlayer().m_20182_());
			game.tick();
		}
	}
}
