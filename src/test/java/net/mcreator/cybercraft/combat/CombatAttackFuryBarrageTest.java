package net.mcreator.cybercraft.combat;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.mcreator.cybercraft.client.animation.FuryBarrageClient;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CombatAttackFuryBarrageTest {
	@Test
	void explore() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(3.0D);
		int mark = mark();
		game().pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game().tick(3);
		System.out.println("guarding server " + CombatGuardRuntime.isGuarding(player));
		press();
		for (int i = 0; i < 70; i++) {
			game().tick();
			System.out.println(i + " active=" + FuryBarrageRuntime.isActive(player) + " client=" + FuryBarrageClient.isActive() + " hp=" + zombie.m_21223_() + " stun=" + ComboStunRuntime.isStunned(zombie)
				+ " pz=" + player.m_20189_() + " zz=" + zombie.m_20189_() + " st=" + vars(player).Stamina + " zm=" + zombie.m_20184_());
		}
		release();
		game().releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		System.out.println(animationsSince(mark));
	}
}
