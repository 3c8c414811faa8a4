/*
 * Tests a thrown mob's flight. Dev picks up a chicken, charges the throw by holding the left mouse
 * button for 22 ticks, and releases it along +z, aimed slightly upward. In its path stand a zombie
 * victim at z = 5, a two-by-two wall at z = 9 and another at z = 14, with a bystander zombie
 * beside the second wall. The test checks the damage dealt once to each, which blocks break, the
 * chicken's wall damage and the slam sound.
 */
package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.init.CybercraftModSounds;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class MobCarryFlightTest {
	@Test
	void aThrownMobHitsWhatIsInItsPathBreaksLeavesAndSlamsIntoAWall() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		Zombie victim = spawn(new Zombie(EntityType.f_20501_, game.overworld), 1.0D, 5.0D);
		// Blocks at x 0 to 1 and y 0 to 1, so the upward flight meets only the upper row of each
		// wall.
		for (int x = 0; x <= 1; x++) {
			for (int y = 0; y <= 1; y++) {
				game.overworld.blocks.put(new BlockPos(x, y, 9), Blocks.f_50050_.m_49966_());
				game.overworld.blocks.put(new BlockPos(x, y, 14), Blocks.f_50058_.m_49966_());
			}
		}
		Zombie bystander = spawn(new Zombie(EntityType.f_20501_, game.overworld), 2.5D, 13.0D);
		// Thrown slightly upward at a full charge: it passes the victim, the leaves, and meets the glass.
		game.localPlayer().m_146926_(-10.0F);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(22);
		// Sounds are counted before the release, so the final check looks only at sounds from the
		// throw on.
		int sounds = game.overworld.playedSounds.size();
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick();
		assertEquals(20.0F - 8.0F, victim.m_21223_());
		game.tick(10);
		// Still 12 ten ticks later, so the victim was struck once, not on every tick the mob
		// passed it.
		assertEquals(20.0F - 8.0F, victim.m_21223_());
		for (int x = 0; x <= 1; x++) {
			// What the body met breaks: the upper leaves, and at a full charge the glass it struck.
			assertNull(game.overworld.blocks.get(new BlockPos(x, 1, 9)));
			assertNull(game.overworld.blocks.get(new BlockPos(x, 1, 14)));
			// The lower row of each wall stays.
			assertNotNull(game.overworld.blocks.get(new BlockPos(x, 0, 9)));
			assertNotNull(game.overworld.blocks.get(new BlockPos(x, 0, 14)));
		}
		// The expected loss comes from the runtime's own wallDamage with 20L, so this check
		// follows any change to that formula.
		assertEquals(20.0F - MobCarryThrowFlightRuntime.wallDamage(20L), chicken.m_21223_());
		// The bystander at x = 2.5, z = 13, beside the second wall, is hit for 4.
		assertEquals(20.0F - 4.0F, bystander.m_21223_());
		assertTrue(game.overworld.playedSounds.stream().skip(sounds).anyMatch(sound -> sound.sound() == CybercraftModSounds.WALL_SLAM.get()));
	}
}
