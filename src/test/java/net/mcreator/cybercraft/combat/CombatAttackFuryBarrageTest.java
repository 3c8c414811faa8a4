package net.mcreator.cybercraft.combat;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.mcreator.cybercraft.client.animation.FuryBarrageClient;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CombatAttackFuryBarrageTest {
	static void startBarrage() {
		game().pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game().tick(3);
		press();
	}
	static void stopKeys() {
		release();
		game().releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
	}
	static void dump(String label, ServerPlayer player, Zombie zombie, int n) {
		for (int i = 0; i < n; i++) {
			game().tick();
			System.out.println(label + i + " active=" + FuryBarrageRuntime.isActive(player) + " client=" + FuryBarrageClient.isActive() + " busy=" + FuryBarrageClient.isBusy() + " rec=" + FuryBarrageClient.getFirstPunchMissRecoveryProgress(0) + " hp=" + (zombie == null ? 0 : zombie.m_21223_()) + " stun=" + (zombie != null && ComboStunRuntime.isStunned(zombie))
				+ " pz=" + player.m_20189_() + " zz=" + (zombie == null ? 0 : zombie.m_20189_()) + " st=" + vars(player).Stamina + " blocks=" + game().overworld.blocks.keySet().stream().filter(p -> p.m_123342_() >= 0).toList());
		}
	}

	@Test
	void explore() {
		// miss
		ServerPlayer player = fighter();
		startBarrage();
		dump("M", player, null, 10);
		stopKeys();
		dump("M2", player, null, 20);
		// damage taken
		player = fighter();
		Zombie zombie = zombieAhead(3.0D);
		startBarrage();
		game().tick(20);
		player.f_19802_ = 0;
		System.out.println("hurt " + player.m_6469_(player.m_269291_().m_269333_(zombie), 1.0F) + " " + player.m_21223_());
		dump("D", player, zombie, 5);
		stopKeys();
		// early release
		player = fighter();
		zombie = zombieAhead(3.0D);
		startBarrage();
		game().tick(40);
		stopKeys();
		dump("E", player, zombie, 10);
	}
}
