/*
 * Checks that harming a villager, by a player's punch or a mob's hit, stamps crime and rage times
 * on it and gives one iron golem the attacker, either as a wanted player to search for or as a mob
 * to hunt once found. Villagers, golems and the client's player come from OmenFixture. After each
 * test every entity but the client's player is discarded, other players are dropped and raids are
 * cleared, so each test starts with an empty village. Which golem was chosen is read back from its
 * persistent-data keys.
 */
package net.mcreator.cybercraft.village;

import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.cybercraft.village.OmenFixture.*;

import java.util.List;

import net.mcreator.cybercraft.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/** Assault: hurting a villager enrages it and sends one golem after the attacker. */
class OmenAssaultTest {
	private final IntegratedGame game = TestGame.game();

	@AfterEach
	void leaveOnlyTheClientsPlayer() {
		removeAllButTheClientsPlayer(this.game);
		this.game.overworld.raids.clear();
		// One tick lets the removals take effect before the next test spawns anything.
		this.game.tick();
	}

	@Test
	void punchingAVillagerEnragesItAndSendsTheNearestFreeGolemToWhereThePlayerWas() {
		ServerPlayer player = local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		IronGolem near = golem(this.game, -18.5D, 0.5D);
		IronGolem far = golem(this.game, -22.5D, 10.5D);
		// A yaw of -90 faces +X, toward the villager at x = 2.5, so the left click lands on it.
		this.game.localPlayer().m_146922_(-90.0F);
		this.game.tick();
		this.game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		this.game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		// Press and release fall in the same frame; two ticks carry the attack from the client to
		// the server.
		this.game.tick(2);

		CompoundTag data = villager.getPersistentData();
		assertTrue(villager.m_21223_() < villager.m_21233_());
		// Rage lasts 400 ticks from the moment the crime was reported.
		assertEquals(data.m_128454_("ReaperDorkCrimeReportedAt") + 400L, data.m_128454_("ReaperDorkRobberyRageUntil"));
		assertFalse(villager.m_21525_()); // hurt: it keeps its AI to flee
		// From the villager the near golem is 21 blocks away and the far one about 26.9 (25 along
		// x, 10 along z), so only the near one is sent.
		assertEquals(player.m_20148_(), near.getPersistentData().m_128342_("ReaperDorkInvestigatingWanted"));
		assertEquals(player.m_20185_(), near.getPersistentData().m_128459_("ReaperDorkSearchX"));
		assertFalse(far.getPersistentData().m_128441_("ReaperDorkInvestigatingWanted"));
		double before = near.m_20270_(player);
		this.game.tick(5);
		// Within five ticks the golem must close in by more than half a block.
		assertTrue(near.m_20270_(player) < before - 0.5D);
	}

	@Test
	void aMobAttackerIsHuntedByTheGolemOnceItIsFoundAtTheScene() {
		Villager villager = villager(this.game, 2.5D, 0.5D);
		IronGolem golem = golem(this.game, -20.5D, 0.5D);
		Zombie zombie = new Zombie(EntityType.f_20501_, this.game.overworld);
		zombie.m_7678_(4.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		this.game.overworld.m_7967_(zombie);
		// The zombie's hit tags the golem with the attacker at once, but the golem only targets it
		// after finding it at the scene.
		zombie.m_7327_(villager);
		assertEquals(zombie.m_20148_(), golem.getPersistentData().m_128342_("ReaperDorkVillagerAssaultTarget"));
		assertNull(golem.m_5448_());
		// Up to 80 ticks for the golem to reach the zombie, stopping as soon as a target is set.
		for (int i = 0; i < 80 && golem.m_5448_() == null; i++)
			this.game.tick();
		assertSame(zombie, golem.m_5448_());

		// Once the zombie is gone the tag and the target are both cleared within two ticks.
		zombie.m_146870_();
		this.game.tick(2);
		assertFalse(golem.getPersistentData().m_128441_("ReaperDorkVillagerAssaultTarget"));
		assertNull(golem.m_5448_());
	}

	@Test
	void withEveryGolemBusyOneIsSpawnedButCreativePlayersAndRaidsGetNoResponder() {
		local(this.game);
		Villager villager = villager(this.game, 2.5D, 0.5D);
		IronGolem busy = golem(this.game, -10.5D, 0.5D);
		ServerPlayer other = this.game.login("Other");
		// Giving the only golem a wanted target makes it busy, so it cannot be sent.
		busy.getPersistentData().m_128362_("ReaperDorkWantedTarget", other.m_20148_());

		ServerPlayer creative = this.game.login("Builder");
		creative.f_8941_.m_143473_(GameType.CREATIVE);
		// A creative player's hit still enrages the villager but spawns no golem.
		creative.m_5706_(villager);
		assertTrue(villager.getPersistentData().m_128454_("ReaperDorkRobberyRageUntil") > 0L);
		assertEquals(List.of(busy), golems(this.game));

		// A raid registered at the origin suppresses the responder for the next hit too.
		this.game.overworld.raids.put(new Raid(1, this.game.overworld, BlockPos.f_121853_), BlockPos.f_121853_);
		ServerPlayer raider = this.game.login("Raider");
		// Reset between hits so each punch lands as a fresh hit on the villager.
		villager.f_19802_ = 0;
		raider.m_5706_(villager);
		assertEquals(List.of(busy), golems(this.game));
		this.game.overworld.raids.clear();

		ServerPlayer brawler = this.game.login("Brawler");
		villager.f_19802_ = 0;
		brawler.m_5706_(villager);
		List<IronGolem> golems = golems(this.game);
		assertEquals(2, golems.size());
		// Entity order puts the spawned golem after the busy one, which is the first in the list.
		IronGolem spawned = golems.get(1);
		assertTrue(spawned.getPersistentData().m_128471_("ReaperDorkSystemSpawnedInvestigator"));
		assertEquals(brawler.m_20148_(), spawned.getPersistentData().m_128342_("ReaperDorkInvestigatingWanted"));
	}
}
