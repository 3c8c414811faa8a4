package net.mcreator.cybercraft.carry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

class MobCarryPickupTest {
	private static final IntegratedGame game = TestGame.game();
	private static final ServerPlayer player = game.login("Dev");

	private static <T extends LivingEntity> T spawn(T mob, double x, double z) {
		mob.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		game.overworld.m_7967_(mob);
		return mob;
	}

	/** Shift + F, as the player presses them, with the crosshair where the player looks. */
	private static void shiftF() {
		game.localPlayer().m_146926_(35.0F);
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick();
		game.pressKey(GLFW.GLFW_KEY_F);
		game.releaseKey(GLFW.GLFW_KEY_F);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
	}

	@Test
	void shiftFPicksUpTheMobInViewAndATapOfFDropsItBesideThePlayer() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		assertSame(player, chicken.m_20202_());
		assertTrue(chicken.m_21525_());
		assertTrue(MobCarryClient.isLocalCarrying());
		game.tick();
		assertEquals(MobCarryRuntime.getHeldMobPosition(player, chicken), chicken.m_20182_());

		game.pressKey(GLFW.GLFW_KEY_F);
		game.tick(2);
		game.releaseKey(GLFW.GLFW_KEY_F);
		game.tick(2);
		assertNull(chicken.m_20202_());
		assertFalse(chicken.m_21525_());
		assertFalse(MobCarryClient.isLocalCarrying());
		// The first free spot: 0.85 ahead and 0.70 to the left of the player facing +z.
		assertEquals(new Vec3(1.2D, 0.0D, 1.35D), chicken.m_20182_());
	}
}
