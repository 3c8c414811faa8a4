/*
 * Checks what happens when a player robs a villager or a mob while carrying the Sandevistan boost
 * effect. The bounty is added at once, and the victim reacts only some hundreds of ticks later.
 * Each test builds its scene with the OmenFixture helpers on the shared game and advances world
 * time with game.tick. It then reads the player's capability fields (Bounty, Omen,
 * BountyDecayAmount) and the ReaperDork tags in the entities' persistent data. The after-each hook
 * removes every player but the client's own and puts that one back at the origin, so distance
 * checks in every test start from the same place.
 */
package net.mcreator.cybercraft.village;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.village.OmenFixture.*;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/** Theft under the Sandevistan: a bounty at once, the victim's reaction later. */
class OmenSandevistanTheftTest {
	private final IntegratedGame game = TestGame.game();

	/**
	 * Calls local first so the client's player exists, then logs in a second player and gives it a
	 * 40-tick boost, so its next server-side interaction counts as a boosted theft.
	 */
	private ServerPlayer boosted(String name) {
		local(this.game);
		ServerPlayer player = this.game.login(name);
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 40));
		return player;
	}

	private static CybercraftModVariables.PlayerVariables vars(ServerPlayer player) {
		// A missing capability fails the test with an AssertionError instead of handing back null.
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	@AfterEach
	void leaveOnlyTheClientsPlayer() {
		removeAllButTheClientsPlayer(this.game);
		// Moving the client's player back to the origin and ticking once means no test inherits
		// another test's position.
		local(this.game).m_6034_(0.5D, 0.0D, 0.5D);
		this.game.tick();
	}

	@Test
	void aRobbedVillagerAccusesTheThiefItSeesAfter600TicksAndTheGolemConfirmsIt() {
		ServerPlayer player = local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		MerchantOffer offer = villager.m_6616_().get(0);
		IronGolem golem = golem(this.game, -20.5D, 0.5D);
		// The boost goes on the client's player because this test drives the theft through real
		// mouse input, not a server call.
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 40));
		// Yaw -90 faces +X, so the simulated right click lands on the villager at x 2.5 while the
		// player stands at x 0.5.
		this.game.localPlayer().m_146922_(-90.0F);
		this.game.tick();
		this.game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		this.game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		// Two ticks let the click packet reach the server and be handled.
		this.game.tick(2);

		// The stolen item lands in slot 0, the villager's hand empties, its first offer is locked
		// and 25 bounty is added, all at once.
		assertEquals(Items.f_42613_, player.m_150109_().f_35974_.get(0).m_41720_());
		assertTrue(villager.m_21205_().m_41619_());
		assertTrue(offer.m_45380_());
		assertEquals(25, vars(player).Bounty);
		// The theft is taken to have happened one tick before the current game time, on the first
		// of the two ticks above.
		long stolenAt = this.game.overworld.m_46467_() - 1;
		// Advances to 590 ticks after the theft; if time is now T, stolenAt is T-1 and this ticks
		// T-1+590-T = 589 times, so the victim has not yet reacted.
		this.game.tick((int) (stolenAt + 590 - this.game.overworld.m_46467_()));
		assertEquals(0L, villager.getPersistentData().m_128454_("ReaperDorkRobberyRageUntil"));
		// Twelve more ticks reach 602 ticks after the theft, past the 600-tick delay, so the
		// villager names the player and the golem starts investigating.
		this.game.tick(12);
		assertEquals(player.m_20148_(), villager.getPersistentData().m_128342_("ReaperDorkDelayedTheftSuspect"));
		assertEquals(player.m_20148_(), golem.getPersistentData().m_128342_("ReaperDorkInvestigatingWanted"));

		// The golem must walk about 23 blocks to the crime, so the loop waits at most 80 ticks and
		// stops early once it confirms.
		for (int i = 0; i < 80 && !OmenSystem.isWanted(player); i++)
			this.game.tick();
		assertTrue(OmenSystem.isWanted(player));
		// Confirmation turns the 25 bounty into -25 Omen and leaves Bounty at 0.
		assertEquals(0, vars(player).Bounty);
		assertEquals(-25, vars(player).Omen);
		assertSame(player, golem.m_5448_());
	}

	@Test
	void theNearestPlayerTheVillagerSeesIsAccusedAndTheRealThiefsBountyDecays() {
		// Puts the client's player about 30 blocks from the villager, so it cannot be the nearest
		// player the villager sees.
		local(this.game).m_6034_(-20.5D, 0.0D, 20.5D);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		golem(this.game, 8.5D, 0.5D);
		ServerPlayer thief = boosted("Thief");
		// The thief's interaction is made directly on the server, without client input.
		thief.m_36157_(villager, InteractionHand.MAIN_HAND);
		assertEquals(25, vars(thief).Bounty);
		thief.m_6034_(-20.5D, 0.0D, -20.5D);
		ServerPlayer bystander = this.game.login("Bystander");
		// The bystander stands about one block from the villager and becomes the nearest player it
		// sees when the delay runs out.
		bystander.m_6034_(3.5D, 0.0D, 1.5D);
		// At 595 ticks the 600-tick delay has not passed, so nobody can be wanted yet.
		this.game.tick(595);
		assertFalse(OmenSystem.isWanted(bystander));
		for (int i = 0; i < 100 && !OmenSystem.isWanted(bystander); i++)
			this.game.tick();
		// The failure message dumps the villager's data, positions and both UUIDs so a wrong
		// accusation can be traced.
		assertTrue(OmenSystem.isWanted(bystander), villager.getPersistentData() + " " + villager.m_20182_() + " " + bystander.m_20148_() + " " + local(this.game).m_20148_() + " " + local(this.game).m_20182_());
		assertEquals(-25, vars(bystander).Omen);
		assertFalse(OmenSystem.isWanted(thief));
		assertEquals(25, vars(thief).Bounty);
		// The real thief never becomes wanted; after 1200 more ticks their 25 bounty decays to 0
		// instead of turning into Omen.
		this.game.tick(1200);
		assertEquals(0, vars(thief).Bounty);
		assertEquals(0, vars(thief).Omen);
	}

	@Test
	void anUnseenThiefsBountyDecays1200TicksAfterTheVictimLosesThem() {
		local(this.game).m_6034_(-20.5D, 0.0D, 20.5D); // nobody within the villager's 20 blocks when it notices
		Villager villager = villager(this.game, 2.5D, 0.5D);
		ServerPlayer villagerThief = boosted("Sneak");
		villagerThief.m_36157_(villager, InteractionHand.MAIN_HAND);
		villagerThief.m_6034_(-20.5D, 0.0D, -20.5D);
		// Spawns a zombie next to the villager, holding an item the thief can take.
		Zombie zombie = new Zombie(EntityType.f_20501_, this.game.overworld);
		zombie.m_7678_(-2.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		zombie.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42655_));
		this.game.overworld.m_7967_(zombie);
		ServerPlayer mobThief = boosted("Pickpocket");
		mobThief.m_36157_(zombie, InteractionHand.MAIN_HAND);
		// The theft from the zombie puts its held item in slot 0, as with a villager.
		assertEquals(Items.f_42655_, mobThief.m_150109_().f_35974_.get(0).m_41720_());
		mobThief.m_6034_(20.5D, 0.0D, 20.5D); // out of the zombie's 5 blocks
		// Three ticks after leaving the zombie's sight, a decay of 25 is scheduled for the
		// pickpocket.
		this.game.tick(3);
		assertEquals(25, vars(mobThief).BountyDecayAmount);
		// At 1193 ticks the bounty is still 25, and at 1203 it is gone, so the decay lands about
		// 1200 ticks after the zombie loses the thief.
		this.game.tick(1190);
		assertEquals(25, vars(mobThief).Bounty);
		this.game.tick(10);
		assertEquals(0, vars(mobThief).Bounty);

		// The villager saw nobody when it noticed: the accusation lapses after 1200 ticks, then the bounty decays.
		assertEquals(25, vars(villagerThief).Bounty);
		// About 3000 ticks after the theft in all (1203 before plus 1800): 600 until the villager
		// notices, 1200 until the accusation lapses, and 1200 until the decay.
		this.game.tick(1800);
		assertEquals(0, vars(villagerThief).Bounty);
		assertEquals(0, vars(villagerThief).Omen);
		assertFalse(villager.getPersistentData().m_128441_("ReaperDorkDelayedTheftActualRobber"));
	}

	@Test
	void anAttackOnTheVictimWhileItsAccusationIsPendingStillLetsTheThiefsBountyDecay() {
		local(this.game).m_6034_(-20.5D, 0.0D, 20.5D);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		ServerPlayer thief = boosted("Runner");
		thief.m_36157_(villager, InteractionHand.MAIN_HAND);
		thief.m_6034_(-20.5D, 0.0D, -20.5D);
		// At 700 ticks the villager is past its 600-tick notice and has found nobody to accuse, so
		// the pending robber tag is set.
		this.game.tick(700);
		assertTrue(villager.getPersistentData().m_128441_("ReaperDorkDelayedTheftActualRobber"));
		Zombie zombie = new Zombie(EntityType.f_20501_, this.game.overworld);
		zombie.m_7678_(3.5D, 0.0D, 0.5D, 90.0F, 0.0F);
		this.game.overworld.m_7967_(zombie);
		// Damage from the zombie must both succeed and clear the pending tag on the villager.
		assertTrue(villager.m_6469_(villager.m_269291_().m_269333_(zombie), 1.0F));
		assertFalse(villager.getPersistentData().m_128441_("ReaperDorkDelayedTheftActualRobber"));
		// Even with the accusation dropped by the attack, the thief's bounty decays within 1210
		// ticks.
		this.game.tick(1210);
		assertEquals(0, vars(thief).Bounty);
	}

	@Test
	void aMobThatStillSeesTheThiefWhenTheBoostEndsTurnsTheBountyIntoOmenAndAttacks() {
		Zombie zombie = new Zombie(EntityType.f_20501_, this.game.overworld);
		zombie.m_7678_(2.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		zombie.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42655_));
		this.game.overworld.m_7967_(zombie);
		ServerPlayer thief = boosted("Clumsy");
		// With 90 already set, adding 25 would give 115, but the bounty reads 100 afterwards, so
		// it is capped there.
		vars(thief).Bounty = 90;
		thief.m_36157_(zombie, InteractionHand.MAIN_HAND);
		assertEquals(100, vars(thief).Bounty);
		// After 50 ticks the 40-tick boost has ended while the zombie still sees the thief: 25
		// moves from bounty (100 to 75) into Omen (-25), and the zombie targets the thief.
		this.game.tick(50);
		assertEquals(75, vars(thief).Bounty);
		assertEquals(-25, vars(thief).Omen);
		assertSame(thief, zombie.m_5448_());
	}
}
