/*
 * Tests the locks that hold while a player carries a mob. While the mob is held, the holder cannot
 * damage it, the game's own F swap and off-hand use are blocked through the Forge hooks, and a tap
 * of F lifts these locks again. The hotbar shows the carried mob dimmed in the offhand slot. A
 * carry ends when the holder changes level, when the mob dies and when the holder logs out. Each
 * end releases the mob and sends the holder a state of -1. Each test discards its mobs so that
 * later carry tests start clear.
 */
package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.bob;
import static net.mcreator.cybercraft.carry.MobCarryDriver.bobRequests;
import static net.mcreator.cybercraft.carry.MobCarryDriver.dev;
import static net.mcreator.cybercraft.carry.MobCarryDriver.fromClientOf;
import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.holdF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.lastSent;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeHooks;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

class MobCarryLocksTest {
	@Test
	void theHolderCannotHitTheMobItHoldsSwapHandsOrUseTheOffHand() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		assertSame(dev, chicken.m_20202_());
		float health = chicken.m_21223_();
		// Neither the attack nor a direct damage call from the holder changes the held chicken's
		// health.
		dev.m_5706_(chicken);
		assertFalse(chicken.m_6469_(dev.m_269291_().m_269075_(dev), 4.0F));
		assertEquals(health, chicken.m_21223_());
		// F while carrying is the shield key: the game's own swap never comes.
		dev.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42616_));
		// An item in the off hand gives the game's F swap something to move. The main hand staying
		// empty after the hold shows the swap never ran.
		holdF(8);
		assertSame(dev, chicken.m_20202_());
		assertTrue(dev.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
		// While carrying, the swap event is cancelled. An off-hand use returns a result, which is
		// the cancelled case, while a main-hand use returns null and goes ahead.
		assertTrue(ForgeHooks.onLivingSwapHandItems(dev).isCanceled());
		assertNotNull(ForgeHooks.onItemRightClick(dev, InteractionHand.OFF_HAND));
		assertNull(ForgeHooks.onItemRightClick(dev, InteractionHand.MAIN_HAND));
		// A one-tick tap drops the chicken and lifts the swap lock.
		holdF(1);
		assertNull(chicken.m_20202_());
		assertFalse(ForgeHooks.onLivingSwapHandItems(dev).isCanceled());
		dev.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
		chicken.m_146870_();
	}

	@Test
	void theHotbarShowsTheCarriedMobInTheDimmedOffhandSlot() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		// The hotbar is drawn into a recording GuiGraphics, and the checks below search what was
		// drawn.
		GuiGraphics graphics = new GuiGraphics(game.client, game.client.m_91269_().m_110104_());
		game.client.f_91065_.m_280421_(graphics, 1.0F);
		// The offhand frame at 40% alpha, the chicken's icon (no egg here: the lead) in it, under a dark square.
		assertTrue(graphics.drawn().stream().anyMatch(d -> d.kind().equals("image") && d.width() == 29 && d.height() == 24 && d.shaderColor()[3] == 0.4F));
		GuiGraphics.Drawn icon = graphics.drawn().stream().filter(d -> d.kind().equals("item") && d.item().m_150930_(Items.f_42655_)).findFirst().orElseThrow();
		// The dark square is matched to the icon: 22 wide, starting 3 to its left, with colour
		// 0x99000000.
		assertTrue(graphics.drawn().stream().anyMatch(d -> d.kind().equals("fill") && d.color() == 0x99000000 && d.width() == 22 && d.x() == icon.x() - 3));
		holdF(1);
		chicken.m_146870_();
	}

	@Test
	void theCarryEndsOnAChangeOfLevelALogoutOrWhenTheMobDies() {
		bob.m_20260_(true);
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 10.5D, 2.5D);
		assertEquals(chicken.m_19879_(), bobRequests(chicken.m_19879_()));
		// Moving Bob to the_nether ends the carry by the next tick.
		game.changeDimension(bob, ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("the_nether")));
		game.tick();
		assertNull(chicken.m_20202_());
		assertFalse(chicken.m_21525_());
		// The last state Bob was sent carries -1, meaning no carry. The value is read less one,
		// the same way bobRequests decodes it.
		assertEquals(-1, lastSent(bob, MobCarryStatePacket.class).m_130242_() - 1);
		game.changeDimension(bob, IntegratedGame.OVERWORLD);
		bob.m_7678_(10.5D, 0.0D, 0.5D, 0.0F, 0.0F);

		chicken.m_6034_(10.5D, 0.0D, 2.5D);
		assertEquals(chicken.m_19879_(), bobRequests(chicken.m_19879_()));
		// After m_6074_ on the chicken and a tick, Bob is no longer carrying and -1 is sent again.
		chicken.m_6074_();
		game.tick();
		assertFalse(MobCarryRuntime.isCarrying(bob));
		assertEquals(-1, lastSent(bob, MobCarryStatePacket.class).m_130242_() - 1);

		// Carl is a new player at x = 20.5, away from Dev and Bob, so his logout leaves them as
		// they were.
		ServerPlayer carl = game.login("Carl");
		carl.m_7678_(20.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		carl.m_20260_(true);
		Chicken carried = spawn(new Chicken(EntityType.f_20555_, game.overworld), 20.5D, 2.5D);
		fromClientOf(carl, new MobCarryPacket(carried.m_19879_()));
		assertSame(carl, carried.m_20202_());
		// The logout releases the chicken at once, with no tick.
		game.logout(carl);
		assertNull(carried.m_20202_());
		assertFalse(carried.m_21525_());
		carried.m_146870_();
	}
}
