/*
 * Tests that installing the armor implant through the cyberware command adds
 * `ArmorImplantHandler.ARMOR_BONUS` to the player's attribute through a single modifier, and that
 * removing the implant returns the value to its base.
 */
package net.mcreator.cybercraft.cyberware;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class CyberwareArmorImplantTest {
	@Test
	void theInstalledArmorImplantGivesThreeArmorUntilItIsRemoved() {
		IntegratedGame game = TestGame.game();
		ServerPlayer player = game.login("Plated");
		// Read before anything is installed, so both checks below are relative to this base.
		double base = player.m_21051_(Attributes.f_22284_).m_22135_();
		player.m_150109_().f_35974_.set(0, new ItemStack(CybercraftModItems.ARMOR_IMPLANT.get()));
		game.runCommand(player, "/reaperdork:cyberware install", 2);
		// Three ticks are enough for the check below to show whether the modifier gets added again
		// on each tick.
		game.tick(3);
		// One modifier, not one per tick.
		assertEquals(base + ArmorImplantHandler.ARMOR_BONUS, player.m_21051_(Attributes.f_22284_).m_22135_());
		assertEquals(1, player.m_21051_(Attributes.f_22284_).m_22122_().size());

		game.runCommand(player, "/reaperdork:cyberware remove armor", 2);
		game.tick();
		// After removal and one tick, the value is exactly the base again.
		assertEquals(base, player.m_21051_(Attributes.f_22284_).m_22135_());
	}
}
