package net.mcreator.cybercraft.client.shader;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import net.mcreator.cybercraft.client.animation.StrongKickClient;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.FrameRenderer;

class VisualEffectsImpactTest {
	static void dump(String label, FrameRenderer.Frame f) {
		System.out.println("### " + label + " " + f.verticesByRenderType() + " uploads=" + f.uploads().stream().map(u -> u.mode() + "/" + u.format() + "/" + u.vertexCount()).toList()
				+ " ents=" + f.renderedEntities());
	}

	@Test
	void explore() {
		fighter();
		Zombie zombie = zombieAhead(2.0D);
		for (int y = 0; y < 3; y++)
			block(0, y, 8, Blocks.f_50723_);
		dump("before", game().renderFrame(0.5F));
		game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		press();
		game().tick(45);
		release();
		game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		for (int i = 0; i < 30; i++) {
			game().tick();
			if (StrongKickClient.isTorsoImpactPauseActive()) {
				System.out.println("### pause at " + i + " progress " + StrongKickClient.getTorsoImpactProgress());
				break;
			}
		}
		dump("pause0", game().renderFrame(0.5F));
		game().tick(20);
		dump("pause20", game().renderFrame(0.5F));
	}
}
