package net.mcreator.cybercraft.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModEntities;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import standin.IntegratedGame;

/** The client's player right-clicks the floor in front of it with each of the mod's spawn eggs. */
class VisualSpawnEggTest {
	@Test
	void eachSpawnEggSpawnsItsEntityOnTheClickedFloor() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Dev");
		game.tick();
		// The player at the origin looks down at the top of the floor block two blocks south (pitch atan(1.62 / 2)).
		game.localPlayer().m_146926_((float) Math.toDegrees(Math.atan2(1.62D, 2.0D)));
		for (Item egg : List.of(CybercraftModItems.AFTERIMAGE_SPAWN_EGG.get(), CybercraftModItems.DUMMY_SPAWN_EGG.get())) {
			ItemStack stack = new ItemStack(egg, 2);
			player.m_21008_(InteractionHand.MAIN_HAND, stack);
			game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
			game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
			game.tick(3);
			EntityType<?> type = egg == CybercraftModItems.AFTERIMAGE_SPAWN_EGG.get() ? CybercraftModEntities.AFTERIMAGE.get() : CybercraftModEntities.DUMMY.get();
			List<Entity> spawned = game.overworld.entities.stream().filter(e -> e.m_6095_() == type).toList();
			assertEquals(1, spawned.size());
			assertEquals(new Vec3(0.5D, 0.0D, 2.5D), spawned.get(0).m_20182_());
			assertTrue(game.clientLevel.entities.stream().anyMatch(e -> e.m_6095_() == type));
			assertEquals(1, stack.m_41613_());
			spawned.get(0).m_146870_(); // out of the way of the next click
			game.tick();
		}
	}
}
