/*
 * Checks the lock that a theft puts on a villager's trade. The locked offer stores its unlock time
 * and the uses to restore in its result item's tag. It stays locked through restocks, and on the
 * unlock tick it gets its uses back and drops those tags. The second test calls OmenSystem's lock
 * methods directly to see which offer a theft picks and that locking again keeps the first unlock
 * time.
 */
package net.mcreator.cybercraft.village;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.village.OmenFixture.*;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** A stolen trade stays locked for 18000 ticks, then its uses come back. */
class OmenTradeLockTest {
	private final IntegratedGame game = TestGame.game();

	@AfterEach
	void leaveOnlyTheClientsPlayer() {
		removeAllButTheClientsPlayer(this.game);
		this.game.tick();
	}

	@Test
	void aRobbedTradeStaysLockedThrough18000TicksAndThenGetsItsUsesBack() {
		local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		// The golem is placed well away from the robbery.
		golem(this.game, 20.5D, 20.5D);
		MerchantOffer offer = villager.m_6616_().get(0);
		ServerPlayer robber = this.game.login("Robber");
		// Sneaking with an emerald in hand makes the interaction a robbery, as in the other Omen
		// tests.
		robber.m_20260_(true);
		robber.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_));
		robber.m_36157_(villager, InteractionHand.MAIN_HAND);
		// The unlock time is read from the locked offer's result item tag, where the lock stores
		// it.
		long unlockAt = offer.m_45368_().m_41783_().m_128454_(OmenSystem.STOLEN_TRADE_UNLOCK_AT_TAG);
		robber.m_146870_(); // the robber leaves
		this.game.tick(100);

		offer.m_45372_(); // a restock
		// Gives the villager two of the item back; one tick later its hand is empty again and the
		// offer is still locked.
		villager.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42613_, 2));
		this.game.tick();
		assertTrue(offer.m_45380_());
		assertTrue(villager.m_21205_().m_41619_());

		// Stops one tick before the unlock; for example, with time at 1000 and unlock at 19000, it
		// ticks 17999 times to reach 18999.
		this.game.tick((int) (unlockAt - this.game.overworld.m_46467_() - 1));
		assertTrue(offer.m_45380_());
		// The tick that reaches the unlock time restores the two uses and clears the lock.
		this.game.tick();
		assertEquals(2, offer.m_45371_());
		assertFalse(offer.m_45380_());
		// The lock's tags are gone with the tag they leave empty, so the result stacks with the plain item again.
		assertTrue(ItemStack.m_150942_(offer.m_45368_(), new ItemStack(Items.f_42613_)));
		// The villager's flag for having stolen-trade locks is cleared a tick after its last lock
		// ends.
		this.game.tick();
		assertFalse(villager.getPersistentData().m_128441_("ReaperDorkHasStolenTradeLocks"));
	}

	@Test
	void aTheftLocksTheFirstOpenOfferWithThatItemAndCountAndALockIsNeverExtended() {
		local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		MerchantOffer first = villager.m_6616_().get(0);
		// Two added offers for the same item: one with a result count of 1, one with a count of 2
		// like the first offer.
		MerchantOffer single = new MerchantOffer(new ItemStack(Items.f_42616_), new ItemStack(Items.f_42613_, 1), 12, 1, 0.05F);
		MerchantOffer second = new MerchantOffer(new ItemStack(Items.f_42616_, 5), new ItemStack(Items.f_42613_, 2), 12, 1, 0.05F);
		villager.m_6616_().add(single);
		villager.m_6616_().add(second);

		// The first open offer with the same item and a count of 2 is the first one; the single is
		// skipped for its count.
		assertTrue(OmenSystem.lockMatchingVillagerTradeAfterTheft(villager, new ItemStack(Items.f_42613_, 2)));
		assertTrue(first.m_45380_());
		assertFalse(single.m_45380_());
		assertFalse(second.m_45380_());
		long unlockAt = first.m_45368_().m_41783_().m_128454_(OmenSystem.STOLEN_TRADE_UNLOCK_AT_TAG);
		this.game.tick(5);
		// With the first offer already locked, the next match is the second offer.
		assertTrue(OmenSystem.lockMatchingVillagerTradeAfterTheft(villager, new ItemStack(Items.f_42613_, 2)));
		assertTrue(second.m_45380_());
		// No open offer is left with that item and count, and no offer has a different item, so
		// both calls lock nothing and return false.
		assertFalse(OmenSystem.lockMatchingVillagerTradeAfterTheft(villager, new ItemStack(Items.f_42613_, 2)));
		assertFalse(OmenSystem.lockMatchingVillagerTradeAfterTheft(villager, new ItemStack(Items.f_42616_, 1)));

		// Locking the first offer again leaves its unlock time unchanged and still restores 2
		// uses.
		OmenSystem.lockVillagerTradeAfterTheft(villager, first);
		assertEquals(unlockAt, first.m_45368_().m_41783_().m_128454_(OmenSystem.STOLEN_TRADE_UNLOCK_AT_TAG));
		assertEquals(2, first.m_45368_().m_41783_().m_128451_(OmenSystem.STOLEN_TRADE_RESTORE_USES_TAG));
	}
}
