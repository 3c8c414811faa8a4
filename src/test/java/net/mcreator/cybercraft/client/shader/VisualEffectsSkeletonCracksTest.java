package net.mcreator.cybercraft.client.shader;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.mcreator.cybercraft.client.animation.DropKickClient;
import net.mcreator.cybercraft.client.animation.StrongKickClient;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SkeletonModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/**
 * SkeletonDamageCrackRenderer: the head cracks drawn on a skeleton after each render of it, fed only by the drop kick's
 * impact pause (CombatComboClient), reached here by keys from the kick's start. The stand-in registers no vanilla mob
 * renderers, so the skeleton gets one on the skeleton model here as vanilla's SkeletonRenderer draws it.
 */
class VisualEffectsSkeletonCracksTest {
	private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/skeleton/skeleton.png");

	@BeforeAll
	static void skeletonRenderer() {
		Minecraft mc = game().client;
		EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_91289_(),
				mc.f_91063_.f_109055_, mc.m_91098_(), mc.m_167973_(), mc.f_91062_);
		mc.m_91290_().register(EntityType.f_20524_, new LivingEntityRenderer<Skeleton, SkeletonModel<Skeleton>>(context,
				new SkeletonModel<>(mc.m_167973_().m_171103_(ModelLayers.f_171236_)), 0.5F) {
			@Override
			public ResourceLocation m_5478_(Skeleton skeleton) {
				return TEXTURE;
			}
		});
	}

	/** A frame's position-colour quads drawn straight through the tesselator (darkness, cracks): their vertex counts. */
	private static List<Integer> quads() {
		return game().renderFrame(0.5F).uploads().stream().filter(u -> u.format() == DefaultVertexFormat.f_85815_).map(u -> u.vertexCount()).toList();
	}

	/**
	 * A forward drop kick by keys at a skeleton ~11 blocks ahead: it takes the kick's final hit, and the server's message
	 * starts the client's 30-tick impact pause (progress = (30 - ticks left) / 30).
	 */
	private static Skeleton dropKickImpact() {
		fighter();
		Skeleton skeleton = place(new Skeleton(EntityType.f_20524_, game().overworld), 11.0D);
		game().tick();
		forwardDropKick();
		for (int tick = 0; tick < 20 && !DropKickClient.isForwardImpactPauseActive(); tick++)
			game().tick();
		assertEquals(skeleton.m_19879_(), DropKickClient.getForwardImpactTargetEntityId());
		return skeleton;
	}

	/** Ticks the game until the impact pause has the given ticks left (one counted off per game tick). */
	private static void pause(int ticksLeft) {
		float progress = (30 - ticksLeft) / 30.0F;
		for (int tick = 0; tick < 30 && DropKickClient.getForwardImpactProgress() < progress; tick++)
			game().tick();
		assertEquals(progress, DropKickClient.getForwardImpactProgress());
	}

	/** Ticks the game until the impact pause is over. */
	private static void pauseOver() {
		for (int tick = 0; tick < 30 && DropKickClient.isForwardImpactPauseActive(); tick++)
			game().tick();
		assertFalse(DropKickClient.isForwardImpactPauseActive());
	}

	/**
	 * Head cracks grow segment by segment between impact progress 0.45 and 0.98, drawn after both the skeleton's own
	 * render and its full-bright redraw (no skull for skeletons), then stay at full on it after the pause while the
	 * kick's damage lasts; healed back to full they are dropped, and new damage does not bring them back.
	 */
	@Test
	void theDropKickImpactCracksTheSkeletonsHeadAndTheCracksStayAfterThePause() {
		Skeleton skeleton = dropKickImpact();
		pause(29); // the pause's first tick (the message and one count come in the same tick): darkness only
		assertEquals(List.of(4), quads());
		pause(17); // progress 0.433: darkness only
		assertEquals(List.of(4), quads());
		pause(16); // progress 0.467: crack progress 0.003, the first segment only
		assertEquals(List.of(4, 4, 4), quads());
		pause(8); // progress 0.733: crack progress 0.55, segment indices 0..5 (33 of 38)
		assertEquals(List.of(33 * 4, 4, 33 * 4), quads());
		pause(1); // progress 0.967: all 38 segments
		assertEquals(List.of(152, 4, 152), quads());
		pauseOver();
		assertTrue(skeleton.m_21223_() < skeleton.m_21233_(), "the kick's cinematic hit");
		assertEquals(List.of(152), quads(), "kept at full while damaged after the pause");
		game().tick();
		assertEquals(List.of(152), quads(), "still kept");
		skeleton.m_5634_(skeleton.m_21233_());
		game().tick();
		assertEquals(List.of(), quads(), "healed back to full after confirmed damage: dropped");
		skeleton.m_21153_(skeleton.m_21233_() - 5.0F);
		game().tick();
		assertEquals(List.of(), quads(), "and not back on new damage");
	}

	/** A skeleton cracked to the full through a drop-kick impact, the pause over. */
	private static Skeleton crackedSkeleton() {
		Skeleton skeleton = dropKickImpact();
		pause(1);
		quads();
		pauseOver();
		assertEquals(List.of(152), quads());
		return skeleton;
	}

	/**
	 * A dying skeleton and a level change drop the cracks; a pause ended before progress 0.45 (the Sandevistan's
	 * sub-ability, shift + G with the implant installed, resets the combo and with it the pause) never tracks the skeleton.
	 */
	@Test
	void cracksNeedProgressPastTheStartAndAreDroppedOnDeathAndLevelChange() {
		Skeleton dying = crackedSkeleton();
		dying.m_21153_(0.0F);
		game().tick();
		assertEquals(List.of(), quads(), "dying: none");

		Skeleton skeleton = crackedSkeleton();
		Minecraft mc = game().client;
		ClientLevel other = new ClientLevel(IntegratedGame.OVERWORLD); // the client's level is replaced (respawn, portal)
		other.entities.add(game().localPlayer());
		other.entities.add(game().clientLevel.entities.stream().filter(e -> e.m_19879_() == skeleton.m_19879_()).findFirst().orElseThrow());
		mc.f_91073_ = other;
		try {
			assertEquals(List.of(), quads(), "a new level forgets the cracked skeletons");
		} finally {
			mc.f_91073_ = game().clientLevel;
		}
		assertEquals(List.of(), quads(), "and back in the first level they are gone too");

		PlayerVariables vars = vars(fighter());
		vars.InstalledCyberware.setStackInSlot(0, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		vars.markSyncDirty();
		try {
			dropKickImpact();
			pause(17);
			assertEquals(List.of(4), quads());
			game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
			game().pressKey(GLFW.GLFW_KEY_G);
			game().tick();
			game().releaseKey(GLFW.GLFW_KEY_G);
			game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
			game().tick();
			assertTrue(game().localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()));
			assertFalse(DropKickClient.isForwardImpactPauseActive(), "the sub-ability ends the pause");
			assertEquals(List.of(), quads(), "never tracked");
			for (int tick = 0; tick < 60; tick++) {
				game().tick();
				assertEquals(List.of(), quads(), "nor after the server's held hit lands");
			}
		} finally {
			vars.InstalledCyberware.setStackInSlot(0, ItemStack.f_41583_);
			vars.markSyncDirty();
			for (int tick = 0; tick < 200 && game().localPlayer().m_21023_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get()); tick++)
				game().tick();
		}
	}

	/** The strong kick's torso x-ray on a skeleton draws its torso cracks, but feeds no head cracks to this renderer. */
	@Test
	void theStrongKickTorsoXrayOnASkeletonLeavesNoHeadCracks() {
		fighter();
		place(new Skeleton(EntityType.f_20524_, game().overworld), 2.0D);
		for (int y = 0; y < 3; y++)
			block(0, y, 8, Blocks.f_50723_);
		game().tick();
		game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		press();
		game().tick(45);
		release();
		game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game().tick(17);
		assertTrue(StrongKickClient.isTorsoImpactPauseActive());
		assertTrue(StrongKickClient.getTorsoImpactProgress() > 0.45F);
		List<Integer> late = quads();
		assertEquals(2, late.size(), "the darkness and the torso cracks only");
		game().tick(10);
		assertFalse(StrongKickClient.isTorsoImpactPauseActive());
		assertEquals(List.of(), quads());
	}
}
