package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.dev;
import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		for (int x = 0; x <= 1; x++) {
			for (int y = 0; y <= 1; y++) {
				game.overworld.blocks.put(new BlockPos(x, y, 9), Blocks.f_50050_.m_49966_());
				game.overworld.blocks.put(new BlockPos(x, y, 14), Blocks.f_50058_.m_49966_());
			}
		}
		game.localPlayer().m_146926_(-10.0F);
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		game.tick(22);
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		for (int i = 0; i < 8; i++) {
			game.tick();
			System.out.println("DBG " + i + " " + chicken.m_20182_() + " " + chicken.m_20184_() + " hp " + chicken.m_21223_() + " victim " + victim.m_20182_() + " " + victim.m_21223_() + " h" + chicken.f_19862_ + " g" + chicken.m_20096_() + " leaves " + game.overworld.blocks.get(new BlockPos(0, 0, 9)) + " glass " + game.overworld.blocks.get(new BlockPos(1, 1, 14)));
		}
	}
}
