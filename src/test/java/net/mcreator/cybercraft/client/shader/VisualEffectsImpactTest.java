/*
 * Checks the impact cinematics of the strong kick and the drop kick. Each frame is measured two
 * ways: vertex counts of the zombie's batches, and vertex counts of uploads in a given vertex
 * format. A zombie renderer using a humanoid model and the zombie texture is registered first, so
 * zombieVertices can find its batches by texture. CombatAttackFixture supplies the fighter, the
 * targets, the blocks and the key presses. Each test compares frames before, during and after the
 * impact pause: a 4-vertex darkness quad, a 24-vertex cube inside the target, and crack quads once
 * progress passes 0.45.
 */
package net.mcreator.cybercraft.client.shader;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.mcreator.cybercraft.client.animation.StrongKickClient;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.FrameRenderer;

/**
 * The impact cinematics drawn over the level. The stand-in registers no vanilla zombie renderer, so the zombie gets a
 * humanoid-model renderer here as vanilla's ZombieRenderer draws it.
 */
class VisualEffectsImpactTest {
	/**
	 * zombieVertices matches batches by this texture's string, so the renderer below must return
	 * this exact texture.
	 */
	private static final ResourceLocation ZOMBIE_TEXTURE = new ResourceLocation("minecraft", "textures/entity/zombie/zombie.png");

	@BeforeAll
	static void zombieRenderer() {
		Minecraft mc = game().client;
		// Built from the client's own managers, so the model layer set and the renderers match the
		// ones used for other entities.
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
				mc.f_91063_.f_109055_, mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
		// Registered for the zombie type and overriding m_5478_, so every zombie draws with
		// ZOMBIE_TEXTURE.
		mc.m_91290_().register(EntityType.f_20501_, new LivingEntityRenderer<Zombie, HumanoidModel<Zombie>>(context,
				new HumanoidModel<>(mc.m_167973_().m_171103_(ModelLayers.f_171162_)), 0.5F) {
			@Override
			public ResourceLocation m_5478_(Zombie zombie) {
				return ZOMBIE_TEXTURE;
			}
		});
	}

	private static int zombieVertices(FrameRenderer.Frame frame) {
		// Matches on the texture's name inside the render type's string, so every batch drawn with
		// that texture counts.
		return frame.batches().stream().filter(b -> b.getKey().toString().contains(ZOMBIE_TEXTURE.toString())).mapToInt(b -> b.getValue()).sum();
	}

	/** The vertex counts of the quads drawn straight through the tesselator in that format (entity batches excluded). */
	private static List<Integer> direct(FrameRenderer.Frame frame, VertexFormat format) {
		// Entity batches, which for one format also show up among the uploads.
		List<Integer> batches = frame.batches().stream().map(b -> b.getValue()).toList();
		List<Integer> counts = new java.util.ArrayList<>(frame.uploads().stream().filter(u -> u.format() == format).map(u -> u.vertexCount()).toList());
		// For that format each batch's count is removed once from the uploads, leaving only the
		// direct quads: uploads [24, 300, 300] with batches [300, 300] leave [24].
		if (format == DefaultVertexFormat.f_85812_)
			batches.forEach(counts::remove);
		return counts;
	}

	/** A full (45-tick) shift + left click kick into a wall: the zombie is pinned there in the torso pause. */
	@Test
	void aFullStrongKickIntoAWallDarkensTheViewAndXraysTheTargetsTorsoThenCracksIt() {
		fighter();
		zombieAhead(2.0D);
		// A column of three blocks at x 0, z 8 stops the kicked zombie so it is pinned against the
		// wall.
		for (int y = 0; y < 3; y++)
			block(0, y, 8, Blocks.f_50723_);
		game().tick();
		int zombie = zombieVertices(game().renderFrame(0.5F));
		assertTrue(zombie > 0);
		// Shift is held through the 45 ticks of the left press for a fully charged kick.
		game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		press();
		game().tick(45);
		release();
		game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game().tick();
		assertTrue(StrongKickClient.isTorsoImpactPauseActive());
		// Still under 0.45, so only darkness is expected from the direct quads.
		assertTrue(StrongKickClient.getTorsoImpactProgress() < 0.45F);
		FrameRenderer.Frame early = game().renderFrame(0.5F);
		// Twice the zombie's count: its normal draw plus the full-bright redraw over the darkness.
		assertEquals(2 * zombie, zombieVertices(early), "redrawn full-bright over the darkness");
		assertEquals(List.of(4), direct(early, DefaultVertexFormat.f_85815_), "the darkness quad only: no cracks before progress 0.45");
		assertEquals(List.of(24), direct(early, DefaultVertexFormat.f_85812_), "the skeleton's body cube inside the torso");
		// 16 more ticks carry the progress past 0.45.
		game().tick(16);
		assertTrue(StrongKickClient.getTorsoImpactProgress() > 0.45F);
		List<Integer> late = direct(game().renderFrame(0.5F), DefaultVertexFormat.f_85815_);
		// The darkness quad first, then the cracks, whose count must be a whole number of 4-vertex
		// quads.
		assertEquals(2, late.size());
		assertTrue(late.get(1) > 0 && late.get(1) % 4 == 0, "crack quads");
		game().tick(10);
		// 10 further ticks end the pause.
		assertFalse(StrongKickClient.isTorsoImpactPauseActive());
		FrameRenderer.Frame after = game().renderFrame(0.5F);
		// Back to a single draw of the zombie, with no direct quads in either format.
		assertEquals(zombie, zombieVertices(after));
		assertEquals(List.of(), direct(after, DefaultVertexFormat.f_85815_));
		assertEquals(List.of(), direct(after, DefaultVertexFormat.f_85812_));
	}

	/** The kick's final hit near the end of its flight: the server's impact message starts the client's 30-tick pause. */
	@Test
	void theDropKickImpactDarkensRedrawsTheTargetFullBrightWithASkullThatCracks() {
		fighter();
		Zombie zombie = zombieAhead(11.0D);
		game().tick();
		int body = zombieVertices(game().renderFrame(0.5F));
		forwardDropKick();
		assertTrue(DropKickClient.isActive());
		// Waits at most 20 ticks and stops on the first tick where the pause is active.
		for (int tick = 0; tick < 20 && !DropKickClient.isForwardImpactPauseActive(); tick++)
			game().tick();
		assertEquals(zombie.m_19879_(), DropKickClient.getForwardImpactTargetEntityId());
		FrameRenderer.Frame start = game().renderFrame(0.5F);
		// Twice the body count: the normal draw plus the full-bright redraw.
		assertEquals(2 * body, zombieVertices(start));
		assertEquals(List.of(4), direct(start, DefaultVertexFormat.f_85815_), "the darkness quad only: no cracks before progress 0.45");
		assertEquals(List.of(24), direct(start, DefaultVertexFormat.f_85812_), "the skull cube in the head");
		// 20 ticks carry the progress past 0.45, so crack quads follow the darkness quad.
		game().tick(20);
		assertTrue(DropKickClient.getForwardImpactProgress() > 0.45F);
		List<Integer> late = direct(game().renderFrame(0.5F), DefaultVertexFormat.f_85815_);
		assertEquals(2, late.size());
		assertTrue(late.get(1) > 0 && late.get(1) % 4 == 0);
		// Ticks until the pause ends, so the health check below sees the hit that lands with it.
		while (DropKickClient.isForwardImpactPauseActive())
			game().tick();
		// The zombie is left at 8 health, within 0.0001.
		assertEquals(8.0F, zombie.m_21223_(), 1.0E-4F, "the cinematic hit");
		FrameRenderer.Frame after = game().renderFrame(0.5F);
		// With the pause over, no direct position-colour quads remain.
		assertEquals(List.of(), direct(after, DefaultVertexFormat.f_85815_));
	}
}
