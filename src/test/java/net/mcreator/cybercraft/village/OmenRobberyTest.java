/*
 * Checks the robbery path: a sneaking player using a villager while holding a cost item of the
 * trade it shows in its hand takes that trade's result, locks the offer with an unlock time and a
 * count of uses to restore, enrages and freezes the villager, and calls or spawns a golem. The
 * client's own player is driven by real input through sneakUse; extra logins call the interaction
 * directly. Each test ends by discarding everything but the client's player and clearing raids, so
 * villagers, golems and logins never carry over.
 */
package net.mcreator.cybercraft.village;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.village.OmenFixture.*;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Robbery: sneak + use on a villager while holding the cost item of the trade it shows. */
class OmenRobberyTest {
	private final IntegratedGame game = TestGame.game();

	private ServerPlayer robber(String name, boolean sneaking, ItemStack held) {
		// Logs the client's player in first, so the clean-up always has a player to keep.
		local(this.game);
		ServerPlayer player = this.game.login(name);
		// The sneak flag is set directly, with no key press, because this player has no client.
		player.m_20260_(sneaking);
		player.m_21008_(InteractionHand.MAIN_HAND, held);
		return player;
	}

	@AfterEach
	void leaveOnlyTheClientsPlayer() {
		removeAllButTheClientsPlayer(this.game);
		this.game.overworld.raids.clear();
		this.game.tick();
	}

	@Test
	void sneakUseWithTheCostItemRobsTheShownTradeAndSendsTheNearbyGolem() {
		ServerPlayer player = local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		MerchantOffer offer = villager.m_6616_().get(0);
		IronGolem golem = golem(this.game, -19.5D, 0.5D);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_, 1));
		this.game.localPlayer().m_146922_(-90.0F); // facing +X, at the villager
		sneakUse(this.game);
		// Every later time in this test is derived from this robbery tick.
		long robbedAt = villager.getPersistentData().m_128454_("ReaperDorkCrimeReportedAt");

		assertTrue(robbedAt > 0);
		assertTrue(offer.m_45380_());
		CompoundTag lock = offer.m_45368_().m_41783_();
		// The trade unlocks 18000 ticks after the robbery, for example at 18100 when robbed at
		// tick 100, and then gets 2 uses back.
		assertEquals(robbedAt + 18000L, lock.m_128454_(OmenSystem.STOLEN_TRADE_UNLOCK_AT_TAG));
		assertEquals(2, lock.m_128451_(OmenSystem.STOLEN_TRADE_RESTORE_USES_TAG));
		ItemStack loot = player.m_150109_().f_35974_.get(1);
		assertEquals(Items.f_42613_, loot.m_41720_());
		assertEquals(2, loot.m_41613_());
		// The loot carries no tag, so the lock data stays on the offer only.
		assertFalse(loot.m_41782_());
		assertTrue(villager.m_21205_().m_41619_());
		assertEquals(robbedAt + 400L, villager.getPersistentData().m_128454_("ReaperDorkRobberyRageUntil"));
		// Unlike an assault, where the hurt villager keeps its AI to flee, a robbed villager is
		// frozen.
		assertTrue(villager.m_21525_());
		assertEquals(OmenSystem.ROBBERY_RAGE_VISUAL_COUNTER, villager.m_35303_(), "the counter the client's rage tint reads");
		CompoundTag golemData = golem.getPersistentData();
		assertEquals(player.m_20148_(), golemData.m_128342_("ReaperDorkInvestigatingWanted"));
		assertEquals(player.m_20185_(), golemData.m_128459_("ReaperDorkSearchX"));

		// Only particles sent after this point count, so ones from the robbery tick itself are
		// left out.
		int particlesBefore = this.game.overworld.sentParticles.size();
		double before = golem.m_20270_(player);
		this.game.tick(8);
		// Over eight ticks the golem must close in by more than a block.
		assertTrue(golem.m_20270_(player) < before - 1.0D);
		assertTrue(this.game.overworld.sentParticles.subList(particlesBefore, this.game.overworld.sentParticles.size()).stream()
				.anyMatch(p -> p.options() == ParticleTypes.f_123792_ && p.x() == villager.m_20185_()));
	}

	@Test
	void withNoFreeGolemOneIsSpawnedTwentyToTwentyEightBlocksAway() {
		ServerPlayer player = robber("Lone", true, new ItemStack(Items.f_42616_));
		Villager villager = villager(this.game, 2.5D, 0.5D);
		// Called directly on the server, so no input or aiming is involved.
		player.m_36157_(villager, InteractionHand.MAIN_HAND);
		List<IronGolem> golems = golems(this.game);
		assertEquals(1, golems.size());
		IronGolem golem = golems.get(0);
		double fromVillager = Math.hypot(golem.m_20185_() - villager.m_20185_(), golem.m_20189_() - villager.m_20189_());
		// The band is wider than 20 to 28 blocks because the golem's position is not the exact
		// spawn offset.
		assertTrue(fromVillager >= 19.0D && fromVillager < 29.5D, "at " + fromVillager);
		assertTrue(Math.hypot(golem.m_20185_() - player.m_20185_(), golem.m_20189_() - player.m_20189_()) >= 20.0D);
		// The block under the golem must be solid, so it was not spawned in the air.
		assertTrue(this.game.overworld.m_8055_(golem.m_20183_().m_7495_()).m_60804_(this.game.overworld, golem.m_20183_().m_7495_()));
		CompoundTag data = golem.getPersistentData();
		assertTrue(data.m_128471_("ReaperDorkSystemSpawnedInvestigator"));
		assertEquals(player.m_20148_(), data.m_128342_("ReaperDorkSystemSpawnedForPlayer"));
		assertEquals(player.m_20148_(), data.m_128342_("ReaperDorkInvestigatingWanted"));
	}

	@Test
	void onlySneakingWithACostOfAShownInStockTradeRobs() {
		Villager villager = villager(this.game, 2.5D, 0.5D);
		MerchantOffer offer = villager.m_6616_().get(0);
		ServerPlayer standing = robber("Standing", false, new ItemStack(Items.f_42616_));
		ServerPlayer wrongItem = robber("WrongItem", true, new ItemStack(Items.f_42680_));
		ServerPlayer boosted = robber("Boosted", true, new ItemStack(Items.f_42616_));
		boosted.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 100));
		// Standing, holding a non-cost item, and being under the Sandevistan boost each block the
		// robbery.
		for (ServerPlayer player : List.of(standing, wrongItem, boosted))
			assertNotEquals(InteractionResult.SUCCESS, player.m_36157_(villager, InteractionHand.MAIN_HAND));
		// A count that matches no offer's result means no trade is shown, so nothing can be
		// robbed.
		villager.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42613_, 1)); // not the count of any offer's result
		assertNotEquals(InteractionResult.SUCCESS, robber("Miscount", true, new ItemStack(Items.f_42616_)).m_36157_(villager, InteractionHand.MAIN_HAND));
		// The failed attempts left the offer's uses at 1, and an absent rage tag reads as 0.
		assertEquals(1, offer.m_45371_());
		assertEquals(0L, villager.getPersistentData().m_128454_("ReaperDorkRobberyRageUntil"));

		// The second cost (a lead) robs as well.
		villager.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42613_, 2));
		assertEquals(InteractionResult.SUCCESS, robber("LeadHolder", true, new ItemStack(Items.f_42655_)).m_36157_(villager, InteractionHand.MAIN_HAND));
		assertTrue(offer.m_45380_());
	}

	@Test
	void rageHoldsTheVillagerStillUnlessAMonsterIsNearAndEndsAfter400Ticks() {
		Villager villager = villager(this.game, 2.5D, 0.5D);
		golem(this.game, 20.5D, 20.5D);
		// The interaction result is ignored; rage is read straight from the tag afterwards.
		robber("Angerer", true, new ItemStack(Items.f_42616_)).m_36157_(villager, InteractionHand.MAIN_HAND);
		long rageUntil = villager.getPersistentData().m_128454_("ReaperDorkRobberyRageUntil");
		this.game.tick();
		assertTrue(villager.m_21525_());

		Zombie zombie = new Zombie(EntityType.f_20501_, this.game.overworld);
		// A zombie six blocks from the villager lifts the freeze, and removing it brings the
		// freeze back on the next tick.
		zombie.m_7678_(8.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		this.game.overworld.m_7967_(zombie);
		this.game.tick();
		assertFalse(villager.m_21525_());
		zombie.m_146870_();
		this.game.tick();
		assertTrue(villager.m_21525_());

		// Ticks exactly up to the stored end of rage, after which the AI, the tag and the visual
		// counter are all cleared.
		this.game.tick((int) (rageUntil - this.game.overworld.m_46467_()));
		assertFalse(villager.m_21525_());
		assertFalse(villager.getPersistentData().m_128441_("ReaperDorkRobberyRageUntil"));
		assertEquals(0, villager.m_35303_());
	}

	@Test
	void duringARaidTheRobberyCallsAndSpawnsNoGolem() {
		// With a raid registered the trade is still robbed, but no golem is spawned and the
		// existing one gets no data at all.
		this.game.overworld.raids.put(new Raid(1, this.game.overworld, BlockPos.f_121853_), BlockPos.f_121853_);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		IronGolem golem = golem(this.game, -19.5D, 0.5D);
		robber("Raider", true, new ItemStack(Items.f_42616_)).m_36157_(villager, InteractionHand.MAIN_HAND);
		this.game.tick(20);
		assertTrue(villager.m_6616_().get(0).m_45380_());
		assertEquals(List.of(golem), golems(this.game));
		assertTrue(golem.getPersistentData().m_128456_());
	}
}
