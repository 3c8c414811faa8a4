package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/** Wall impacts (CombatWallImpactRuntime) and the movement lock they leave (WallImpactMovementLockRuntime). */
class CombatDefenceWallTest {
	private static IntegratedGame game;
	private static ServerPlayer player;
	private Zombie zombie;

	@BeforeAll
	static void login() {
		game = TestGame.game();
		player = game.login("Dev");
	}

	@BeforeEach
	void ready() {
		game.tick(40);
		PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
		vars.Combat_mode = true;
		vars.Stamina = 100.0D;
		vars.markSyncDirty();
		player.m_6034_(0.5D, 0.0D, 0.5D);
		game.localPlayer().m_146922_(0.0F);
		game.localPlayer().m_146926_(20.0F);
		zombie = new Zombie(EntityType.f_20501_, game.overworld);
		zombie.m_6034_(0.5D, 0.0D, 2.0D);
		game.overworld.m_7967_(zombie);
		for (int x = -2; x <= 2; x++)
			for (int y = 0; y <= 2; y++)
				game.overworld.blocks.put(new BlockPos(x, y, 4), Blocks.f_50652_.m_49966_());
		game.tick(3);
	}

	@AfterEach
	void clear() {
		zombie.m_146870_();
		for (int x = -2; x <= 2; x++)
			for (int y = 0; y <= 2; y++)
				game.overworld.blocks.remove(new BlockPos(x, y, 4));
		game.tick();
	}

	@Test
	void scratch() {
		for (int c = 0; c < 3; c++) {
			game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
			game.tick();
			game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
			for (int i = 0; i < 9; i++) {
				game.tick();
				System.out.println(c + "/" + i + " z " + zombie.m_20182_() + " v " + zombie.m_20184_() + " hp " + zombie.m_21223_() + " stun " + ComboStunRuntime.isStunned(zombie) + " lock " + WallImpactMovementLockRuntime.isMovementLocked(zombie) + " slam " + game.overworld.playedSounds.stream().filter(s -> s.sound() == CybercraftModSounds.WALL_SLAM.get()).count());
			}
		}
	}
}
