package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import standin.IntegratedGame;

/** A drowned whose trident is away: the recovery goal fetches it back, and its death gets the extra trident roll. */
class TemporalDrownedTridentTest {
	private static final IntegratedGame GAME = TestGame.game();

	/** A drowned in the level. Its join handler reaches the goal selector through an accessor mixin, not applied here. */
	private static Drowned drowned(double x) {
		Drowned drowned = new Drowned(EntityType.f_20562_, GAME.overworld);
		drowned.m_7678_(x, 0.0D, 0.5D, 0.0F, 0.0F);
		GAME.overworld.entities.add(drowned);
		return drowned;
	}

	/** What the single-trident mixin records after the drowned's throw. */
	private static ThrownTrident throwTrident(Drowned drowned, double x) {
		ThrownTrident trident = new ThrownTrident(EntityType.f_20487_, GAME.overworld);
		trident.m_5602_(drowned);
		trident.m_7678_(x, 0.0D, 0.5D, 0.0F, 0.0F);
		GAME.overworld.m_7967_(trident);
		drowned.getPersistentData().m_128379_(DrownedTridentRecoveryGoal.TRIDENT_AWAY_TAG, true);
		drowned.getPersistentData().m_128362_(DrownedTridentRecoveryGoal.TRIDENT_UUID_TAG, trident.m_20148_());
		return trident;
	}

	@Test
	void theRecoveryGoalWalksBackToTheThrownTridentAndTakesItInHand() {
		Drowned drowned = drowned(4.5D);
		ThrownTrident trident = throwTrident(drowned, 8.5D);
		DrownedTridentRecoveryGoal goal = new DrownedTridentRecoveryGoal(drowned);
		assertFalse(goal.m_8036_(), "it waits 20 ticks after the throw");
		GAME.tick(20);
		assertTrue(goal.m_8036_());
		goal.m_8056_();
		for (int i = 0; i < 100 && !trident.m_213877_(); i++) {
			goal.m_8037_();
			GAME.tick();
		}
		assertTrue(trident.m_213877_());
		assertTrue(drowned.m_21205_().m_150930_(Items.f_42713_));
		assertFalse(drowned.getPersistentData().m_128441_(DrownedTridentRecoveryGoal.TRIDENT_AWAY_TAG));
		assertFalse(goal.m_8045_());
	}

	@Test
	void aTridentThatIsGoneClearsTheAwayState() {
		Drowned drowned = drowned(4.5D);
		ThrownTrident trident = throwTrident(drowned, 8.5D);
		trident.m_146870_();
		assertFalse(new DrownedTridentRecoveryGoal(drowned).m_8036_());
		assertFalse(drowned.getPersistentData().m_128441_(DrownedTridentRecoveryGoal.TRIDENT_UUID_TAG));
	}

	@Test
	void aDrownedWhoseTridentIsAwayGetsTheExtraDropRoll() {
		Drowned holding = drowned(2.5D);
		Drowned thrower = drowned(3.5D);
		throwTrident(thrower, 6.5D);
		// The death loot event as the game posts it; looting 100 makes the roll certain.
		assertTrue(drops(holding).isEmpty(), "no roll while the trident is in hand");
		List<ItemEntity> drops = drops(thrower);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).m_32055_().m_150930_(Items.f_42713_));
		assertEquals(Items.f_42713_.m_41462_() - 1, drops.get(0).m_32055_().m_41773_(), "dropped with one durability left");
	}

	private static List<ItemEntity> drops(Drowned drowned) {
		List<ItemEntity> drops = new ArrayList<>();
		MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(drowned, drowned.m_269291_().m_269264_(), drops, 100, true));
		return drops;
	}
}
