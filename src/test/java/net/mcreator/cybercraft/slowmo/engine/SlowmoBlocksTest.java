package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Frozen block updates, slowed sculk and the explosion light inside the Sandevistan field. */
class SlowmoBlocksTest {
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Dev");

	private static PlayerVariables vars() {
		return PLAYER.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** What ImplantMainAbilityProcedure does when it turns the main ability on. */
	private static void activate() {
		PLAYER.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
		vars().SandevistanActiveON = true;
		vars().CoolingTier = 0;
		vars().markSyncDirty();
	}

	/** What ImplantMainAbilityProcedure does when it turns the main ability off (and the heat is let go). */
	@AfterEach
	void deactivate() {
		PLAYER.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		vars().SandevistanActiveON = false;
		vars().Overheat = 0;
		vars().Overheated = false;
		vars().ImplantRecoveryTicks = 0;
		vars().markSyncDirty();
	}

	@Test
	void aRedstoneTickHeldInTheFieldIsReplayedOnceItThaws() {
		BlockPos repeater = new BlockPos(4, 0, 0);
		BlockPos changed = new BlockPos(5, 0, 0);
		GAME.overworld.blocks.put(repeater, Blocks.f_50652_.m_49966_());
		GAME.overworld.blocks.put(changed, Blocks.f_50652_.m_49966_());
		activate();
		GAME.tick();
		// The diode mixin at the head of the block tick: frozen here, so the tick is held.
		assertTrue(BlockTemporalHooks.shouldFreeze(GAME.overworld, repeater));
		assertFalse(BlockTemporalHooks.shouldFreeze(GAME.overworld, new BlockPos(51, 0, 0)));
		FrozenRedstoneRuntime.freeze(GAME.overworld, repeater, Blocks.f_50652_);
		FrozenRedstoneRuntime.freeze(GAME.overworld, repeater, Blocks.f_50652_);
		FrozenRedstoneRuntime.freeze(GAME.overworld, changed, Blocks.f_50652_);
		GAME.overworld.scheduledTicks.clear();
		GAME.tick(5);
		assertTrue(GAME.overworld.scheduledTicks.isEmpty(), "held while the spot is frozen");
		GAME.overworld.blocks.remove(changed);
		deactivate();
		GAME.tick();
		assertEquals(1, GAME.overworld.scheduledTicks.size(), "one tick, only where the block is still the same");
		assertEquals(repeater, GAME.overworld.scheduledTicks.get(0).pos());
		assertEquals(GAME.overworld.gameTime + 1, GAME.overworld.scheduledTicks.get(0).triggerTick());
		GAME.tick();
		assertEquals(1, GAME.overworld.scheduledTicks.size(), "replayed once");
	}

	@Test
	void sculkIsSlowedOnlyNearAnActiveUser() {
		assertFalse(SculkTemporalHooks.shouldSlow(GAME.overworld, new BlockPos(2, 0, 2)));
		activate();
		assertTrue(SculkTemporalHooks.shouldSlow(GAME.overworld, new BlockPos(2, 0, 2)));
		assertFalse(SculkTemporalHooks.shouldSlow(GAME.overworld, new BlockPos(2, 0, 52)));
	}

	@Test
	void anExplosionLeavesALightFor8TicksAndAbout80InsideTheField() {
		BlockPos spot = new BlockPos(3, 1, 0);
		GAME.overworld.m_254849_(null, 3.5D, 1.5D, 0.5D, 2.0F, Level.ExplosionInteraction.NONE);
		assertEquals(Blocks.f_50016_, GAME.overworld.m_8055_(spot).m_60734_(), "placed one tick later");
		GAME.tick();
		assertEquals(Blocks.f_152480_, GAME.overworld.m_8055_(spot).m_60734_());
		GAME.tick(8);
		assertEquals(Blocks.f_50016_, GAME.overworld.m_8055_(spot).m_60734_());

		activate();
		GAME.overworld.m_254849_(null, 3.5D, 1.5D, 0.5D, 2.0F, Level.ExplosionInteraction.NONE);
		GAME.tick(70);
		assertEquals(Blocks.f_152480_, GAME.overworld.m_8055_(spot).m_60734_(), "a tenth of the rate in a frozen area");
		GAME.tick(12);
		assertEquals(Blocks.f_50016_, GAME.overworld.m_8055_(spot).m_60734_());
	}
}
