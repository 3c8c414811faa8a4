/*
 * Checks that a drowned given a trident throws it only once, marks the throw in its persistent
 * data and walks back to pick it up, and that its death loot adds a trident only while that mark
 * is set. Each test builds its drowned with drowned(), which lays a stone strip along z = 0 so the
 * mob can walk to where the trident lands. tridentsOf finds the live tridents that drowned owns,
 * and drops posts the loot event straight to the Forge bus rather than killing the mob.
 */
package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import standin.IntegratedGame;

/** A drowned throws one trident at a time; its recovery goal fetches it back, and its death gets the extra trident roll. */
class TemporalDrownedTridentTest {
	/**
	 * There is no clean-up between tests, so entities from earlier tests stay in the overworld;
	 * each assertion filters by owner so leftovers are not counted.
	 */
	private static final IntegratedGame GAME = TestGame.game();

	/** A drowned with a trident in hand, spawned on a stone floor along z = 0 (its join handler adds the recovery goal). */
	private static Drowned drowned(double x) {
		// The strip from x = -4 to 24 covers every spawn point used here (2.5 to 4.5) and each
		// zombie 8 blocks further on (up to 12.5), so the throw and the walk back stay over
		// blocks.
		for (int floorX = -4; floorX <= 24; floorX++)
			GAME.overworld.blocks.put(new BlockPos(floorX, -1, 0), Blocks.f_50652_.m_49966_());
		Drowned drowned = EntityType.f_20562_.m_20615_(GAME.overworld);
		drowned.m_7678_(x, 0.0D, 0.5D, 0.0F, 0.0F);
		drowned.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
		GAME.overworld.m_7967_(drowned);
		return drowned;
	}

	/** The drowned's ranged attack, as its trident goal makes it, at a zombie 8 blocks further on. */
	private static void throwAtZombie(Drowned drowned) {
		Zombie target = EntityType.f_20501_.m_20615_(GAME.overworld);
		// Same y and z as the drowned, so the throw runs along +x above the floor.
		target.m_7678_(drowned.m_20185_() + 8.0D, 0.0D, 0.5D, 0.0F, 0.0F);
		GAME.overworld.m_7967_(target);
		drowned.m_6504_(target, 1.0F);
	}

	private static List<ThrownTrident> tridentsOf(Drowned drowned) {
		// Filtering on owner and on not removed means another drowned's tridents are ignored, and
		// a picked-up trident drops out of the list.
		return GAME.overworld.m_6443_(ThrownTrident.class, new AABB(-100, -100, -100, 100, 100, 100), trident -> !trident.m_213877_() && trident.m_19749_() == drowned);
	}

	@Test
	void aDrownedThrowsOneTridentAndItsRecoveryGoalWalksBackForIt() {
		Drowned drowned = drowned(4.5D);
		throwAtZombie(drowned);
		List<ThrownTrident> thrown = tridentsOf(drowned);
		assertEquals(1, thrown.size());
		assertTrue(drowned.m_21205_().m_41619_(), "the trident leaves its hand");
		assertTrue(drowned.getPersistentData().m_128471_(DrownedTridentRecoveryGoal.TRIDENT_AWAY_TAG));
		// The hand is empty now, so this second attempt must not add a trident.
		throwAtZombie(drowned);
		assertEquals(1, tridentsOf(drowned).size(), "no second throw while one is away");
		ThrownTrident trident = thrown.get(0);
		// Waits up to 200 ticks and stops early once the trident is removed, which is how the
		// pickup shows.
		for (int i = 0; i < 200 && !trident.m_213877_(); i++)
			GAME.tick();
		assertTrue(trident.m_213877_(), "it picked the trident up");
		assertTrue(drowned.m_21205_().m_150930_(Items.f_42713_));
		assertFalse(drowned.getPersistentData().m_128441_(DrownedTridentRecoveryGoal.TRIDENT_AWAY_TAG));
	}

	@Test
	void aTridentThatIsGoneClearsTheAwayState() {
		Drowned drowned = drowned(4.5D);
		throwAtZombie(drowned);
		// Discarding the trident stands in for it being lost; one tick lets the drowned notice and
		// clear both tags.
		tridentsOf(drowned).get(0).m_146870_();
		GAME.tick();
		assertFalse(drowned.getPersistentData().m_128441_(DrownedTridentRecoveryGoal.TRIDENT_AWAY_TAG));
		assertFalse(drowned.getPersistentData().m_128441_(DrownedTridentRecoveryGoal.TRIDENT_UUID_TAG));
	}

	@Test
	void aDrownedWhoseTridentIsAwayGetsTheExtraDropRoll() {
		Drowned holding = drowned(2.5D);
		Drowned thrower = drowned(3.5D);
		// Only the thrower has the away tag; the holding drowned keeps its trident in hand.
		throwAtZombie(thrower);
		// The death loot event as the game posts it; looting 100 makes the roll certain.
		assertTrue(drops(holding).isEmpty(), "no roll while the trident is in hand");
		List<ItemEntity> drops = drops(thrower);
		assertEquals(1, drops.size());
		assertTrue(drops.get(0).m_32055_().m_150930_(Items.f_42713_));
		// The damage value equals max damage minus one, so the dropped trident has exactly one use
		// left.
		assertEquals(Items.f_42713_.m_41462_() - 1, drops.get(0).m_32055_().m_41773_(), "dropped with one durability left");
	}

	private static List<ItemEntity> drops(Drowned drowned) {
		List<ItemEntity> drops = new ArrayList<>();
		// The list starts empty, so anything in it afterwards was added by a handler; recently-hit
		// is true and looting is 100.
		MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(drowned, drowned.m_269291_().m_269264_(), drops, 100, true));
		return drops;
	}
}
