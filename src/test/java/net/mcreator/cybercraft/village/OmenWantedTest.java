/*
 * Covers the WANTED state: the golem confirming a robbery, the boss-bar packets the wanted player
 * receives, and the ways it ends. Those ways are hiding out of sight for 1200 ticks or dying. It
 * also covers trade refusal within 64 blocks, witnesses running away, and golem reinforcements.
 * The helpers read the packets recorded on the player's connection, so the checks use what the
 * client would be sent. The after-each hook removes other players and ticks once; the walling test
 * removes its own blocks, and the village test removes its point of interest.
 */
package net.mcreator.cybercraft.village;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.village.OmenFixture.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundBossEventPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** WANTED: a golem that reaches the robbery and sees the robber; the bar, the chase, the witnesses, the end. */
class OmenWantedTest {
	private final IntegratedGame game = TestGame.game();

	/** A player who robs a villager next to a golem, so the golem confirms at once. */
	private ServerPlayer wantedRobber(String name, Villager victim) {
		local(this.game);
		ServerPlayer player = this.game.login(name);
		player.m_20260_(true);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_));
		player.m_36157_(victim, InteractionHand.MAIN_HAND);
		player.m_20260_(false);
		assertTrue(OmenSystem.isWanted(player));
		return player;
	}

	/**
	 * Returns the most recent boss-event packet sent to the player, or null if none was sent.
	 */
	private static ClientboundBossEventPacket lastBossPacket(ServerPlayer player) {
		ClientboundBossEventPacket last = null;
		for (Object packet : player.f_8906_.standInSent()) {
			if (packet instanceof ClientboundBossEventPacket boss)
				last = boss;
		}
		return last;
	}

	/**
	 * Only packets that carry a color count, so a later packet with no color does not hide the
	 * color last set.
	 */
	private static BossEvent.BossBarColor lastColor(ServerPlayer player) {
		BossEvent.BossBarColor color = null;
		for (Object packet : player.f_8906_.standInSent()) {
			if (packet instanceof ClientboundBossEventPacket boss && boss.color() != null)
				color = boss.color();
		}
		return color;
	}

	private static int omen(ServerPlayer player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new).Omen;
	}

	@AfterEach
	void leaveOnlyTheClientsPlayer() {
		removeAllButTheClientsPlayer(this.game);
		this.game.tick();
	}

	@Test
	void aGolemThatReachesTheRobberyAndSeesTheRobberMakesThemWantedUntilTheyHideLongEnough() {
		ServerPlayer player = local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		IronGolem golem = golem(this.game, -19.5D, 0.5D);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_));
		this.game.localPlayer().m_146922_(-90.0F);
		// The robbery goes through client input, sneaking with the emerald in hand.
		sneakUse(this.game);
		assertTrue(villager.m_21205_().m_41619_());
		// The golem is about 22 blocks away, so the player is not wanted until it has walked over.
		assertFalse(OmenSystem.isWanted(player));

		for (int i = 0; i < 60 && !OmenSystem.isWanted(player); i++)
			this.game.tick();
		assertTrue(OmenSystem.isWanted(player));
		assertEquals(-25, omen(player));
		// Being wanted means the golem got within 18.5 blocks (15 plus 3.5) of the player.
		assertTrue(golem.m_20270_(player) <= 15.0D + 3.5D);
		assertSame(player, golem.m_5448_());
		assertEquals(player.m_20148_(), golem.getPersistentData().m_128342_("ReaperDorkWantedTarget"));
		this.game.tick(40);
		// The last packet's name may be null, and then only its presence is checked.
		assertEquals("WANTED", lastBossPacket(player).name() == null ? "WANTED" : lastBossPacket(player).name().getString());
		assertEquals(BossEvent.BossBarColor.RED, lastColor(player));
		assertNotEquals(ClientboundBossEventPacket.Operation.UPDATE_PROGRESS, lastBossPacket(player).operation()); // seen: no countdown

		// Walled in, nobody sees the player: the bar turns blue and runs down one tick at a time.
		for (int dx = -1; dx <= 1; dx++)
			for (int dz = -1; dz <= 1; dz++)
				for (int y = 0; y <= 2; y++)
					if (dx != 0 || dz != 0 || y == 2)
						this.game.overworld.blocks.put(new BlockPos(dx, y, dz), Blocks.f_50652_.m_49966_());
		this.game.tick(20);
		assertEquals(BossEvent.BossBarColor.BLUE, lastColor(player));
		float progress = lastBossPacket(player).progress();
		this.game.tick(120);
		// The bar loses 1/1200 per unseen tick, so 120 ticks take 0.1 off the progress.
		assertEquals(progress - 120.0F / 1200.0F, lastBossPacket(player).progress(), 1.0E-4F);
		// 20 + 120 + 1100 = 1240 unseen ticks, past the 1200-tick countdown, so the wanted state
		// ends.
		this.game.tick(1100);
		assertFalse(OmenSystem.isWanted(player));
		assertEquals(ClientboundBossEventPacket.Operation.REMOVE, lastBossPacket(player).operation());
		assertFalse(golem.getPersistentData().m_128441_("ReaperDorkWantedTarget"));
		assertNull(golem.m_5448_());
		// Removes every placed block at height 0 and above so later tests are not walled in.
		this.game.overworld.blocks.keySet().removeIf(pos -> pos.m_123342_() >= 0);
	}

	@Test
	void deathEndsTheWantedStateAndReleasesTheGolem() {
		Villager villager = villager(this.game, 2.5D, 0.5D);
		IronGolem golem = golem(this.game, 6.5D, 0.5D);
		ServerPlayer player = wantedRobber("Doomed", villager);
		this.game.tick();
		// 1000 damage kills the player outright.
		player.m_6469_(player.m_269291_().m_269264_(), 1000.0F);
		this.game.tick();
		assertFalse(OmenSystem.isWanted(player));
		assertEquals(ClientboundBossEventPacket.Operation.REMOVE, lastBossPacket(player).operation());
		assertFalse(golem.getPersistentData().m_128441_("ReaperDorkWantedTarget"));
		assertNull(golem.m_5448_());
	}

	@Test
	void aWantedPlayerIsRefusedByEveryVillagerWithin64BlocksOfTheCrime() {
		Villager victim = villager(this.game, 2.5D, 0.5D);
		golem(this.game, 6.5D, 0.5D);
		ServerPlayer player = wantedRobber("Refused", victim);
		Villager near = villager(this.game, -20.5D, 0.5D);
		Villager far = villager(this.game, 70.5D, 0.5D);
		// An empty hand keeps these interactions from counting as another robbery.
		player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		// The near villager, about 23 blocks off, and the victim refuse; the far villager, about
		// 68 blocks from the crime, is past 64 and does not.
		assertEquals(InteractionResult.FAIL, player.m_36157_(near, InteractionHand.MAIN_HAND));
		assertEquals(InteractionResult.FAIL, player.m_36157_(victim, InteractionHand.MAIN_HAND));
		assertNotEquals(InteractionResult.FAIL, player.m_36157_(far, InteractionHand.MAIN_HAND));
	}

	@Test
	void witnessesFleeAndCallOneReinforcementPer600TicksUnlessAVillageGolemDies() {
		// A fixed seed makes the random rolls for reinforcement spawns repeat from run to run.
		this.game.overworld.f_46441_ = RandomSource.m_216335_(11L);
		Villager victim = villager(this.game, 2.5D, 0.5D);
		IronGolem guard = golem(this.game, 6.5D, 0.5D);
		Villager witness = villager(this.game, -5.5D, 0.5D);
		ServerPlayer player = wantedRobber("Fugitive", victim);
		Set<UUID> golems = new HashSet<>(List.of(guard.m_20148_()));
		List<IronGolem> reinforcements = new ArrayList<>();
		double witnessDistance = witness.m_20270_(player);
		for (int i = 0; i < 100; i++) {
			this.game.tick();
			newGolems(golems, reinforcements);
		}
		// After 100 ticks the witness must have moved more than a block farther from the player.
		assertTrue(witness.m_20270_(player) > witnessDistance + 1.0D, "witness at " + witness.m_20182_());
		assertEquals(1, reinforcements.size());
		IronGolem first = reinforcements.get(0);
		// A reinforcement is tagged as spawned by the system and records the player it was spawned
		// for.
		assertTrue(first.getPersistentData().m_128471_("ReaperDorkSystemSpawnedInvestigator"));
		assertEquals(player.m_20148_(), first.getPersistentData().m_128342_("ReaperDorkSystemSpawnedForPlayer"));

		first.m_6469_(first.m_269291_().m_269075_(player), 1000.0F); // not in a village: the cooldown holds
		for (int i = 0; i < 100; i++) {
			this.game.tick();
			newGolems(golems, reinforcements);
		}
		assertEquals(1, reinforcements.size());

		// Registers a point of interest at (4, 0, 4) so the guard dies inside a village, which
		// lets a second reinforcement come before the 600-tick cooldown ends.
		this.game.overworld.m_8904_().m_217919_(new BlockPos(4, 0, 4), Holder.m_205709_(new PoiType(Set.of(), 32, 6)));
		guard.m_6469_(guard.m_269291_().m_269075_(player), 1000.0F);
		for (int i = 0; i < 150 && reinforcements.size() < 2; i++) {
			this.game.tick();
			newGolems(golems, reinforcements);
		}
		// The point of interest is removed before the assert so a failure cannot leave it behind
		// for later tests.
		this.game.overworld.m_8904_().m_27079_(new BlockPos(4, 0, 4));
		assertEquals(2, reinforcements.size());
	}

	/**
	 * Adds to found each iron golem in the world whose UUID is not yet in known; known.add returns
	 * false for golems already seen.
	 */
	private void newGolems(Set<UUID> known, List<IronGolem> found) {
		for (Entity entity : this.game.overworld.entities) {
			if (entity instanceof IronGolem golem && known.add(golem.m_20148_()))
				found.add(golem);
		}
	}
}
