package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.slowmo.engine.SlowmoFixture.*;

import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import standin.IntegratedGame;

/** What the Sandevistan gives its owner (slower falling, no bare-hand mining during the boost), and elytra in the field. */
class SlowmoPerksTest {
	/** Read as the class loads, so the game starts and Dev and Sandy log in before any test, whichever runs first. */
	private static final IntegratedGame GAME = SlowmoFixture.GAME;

	/** What ImplantMainAbilityProcedure does when it turns the main ability on. */
	private static void activate(ServerPlayer player) {
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
		vars(player).SandevistanActiveON = true;
		vars(player).markSyncDirty();
	}

	/** What ImplantSubAbilityProcedure does when it starts the boost. */
	private static void boost(ServerPlayer player) {
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 50, 0, false, false));
		vars(player).SandevistanActiveON = true;
		vars(player).SubChain += 1;
		vars(player).markSyncDirty();
	}

	@AfterEach
	void turnOff() {
		for (ServerPlayer player : new ServerPlayer[] { DEV, SANDY }) {
			player.m_21219_();
			player.m_36321_();
			vars(player).SandevistanActiveON = false;
			vars(player).Overheat = 0;
			vars(player).Overheated = false;
			vars(player).ImplantRecoveryTicks = 0;
			player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		}
		GAME.tick();
	}

	@Test
	void theOwnerFallsAtHalfSpeedWithTheMainAbilityAndFourFifthsDuringTheBoost() {
		Vec3 fall = new Vec3(0.3D, -0.8D, 0.0D);
		assertEquals(fall, MobTemporalHooks.scaleMoveVector(DEV, fall));
		activate(DEV);
		assertEquals(new Vec3(0.3D, -0.4D, 0.0D), MobTemporalHooks.scaleMoveVector(DEV, fall));
		assertEquals(new Vec3(0.3D, 0.5D, 0.0D), MobTemporalHooks.scaleMoveVector(DEV, new Vec3(0.3D, 0.5D, 0.0D)), "rising is not slowed");
		// The living-travel mixin brackets travel: the velocity the game sets eases toward the fall.
		DEV.m_20334_(0.0D, -0.2D, 0.0D);
		MobTemporalHooks.pushLivingTravel(DEV);
		assertEquals(-0.6D, MobTemporalHooks.scaleContinuousVelocityTarget(DEV, new Vec3(0.0D, -1.0D, 0.0D)).f_82480_, 1e-9);
		MobTemporalHooks.popLivingTravel(DEV);
		assertEquals(-1.0D, MobTemporalHooks.scaleContinuousVelocityTarget(DEV, new Vec3(0.0D, -1.0D, 0.0D)).f_82480_, 1e-9);
		DEV.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		boost(DEV);
		assertEquals(-0.64D, MobTemporalHooks.scaleMoveVector(DEV, fall).f_82480_, 1e-9);
		// Another player in the owner's field is slowed like a mob.
		assertEquals(0.03D, MobTemporalHooks.scaleMoveVector(SANDY, fall).f_82479_, 1e-9);
	}

	@Test
	void bareHandMiningIsRefusedDuringTheBoost() {
		BlockPos stone = new BlockPos(1, -1, 1);
		assertFalse(mining(stone), "mining is normal without the boost");
		boost(DEV);
		assertTrue(mining(stone));
		DEV.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42713_));
		assertFalse(mining(stone), "holding an item gives mining back");
	}

	/** Posts the events the game posts when the player hits, digs and breaks a block; true when all three are refused. */
	private static boolean mining(BlockPos pos) {
		PlayerInteractEvent.LeftClickBlock click = new PlayerInteractEvent.LeftClickBlock(DEV, pos, Direction.UP, PlayerInteractEvent.LeftClickBlock.Action.START);
		PlayerEvent.BreakSpeed speed = new PlayerEvent.BreakSpeed(DEV, Blocks.f_50652_.m_49966_(), 1.0F, Optional.of(pos));
		BlockEvent.BreakEvent breaking = new BlockEvent.BreakEvent(GAME.overworld, pos, Blocks.f_50652_.m_49966_(), DEV);
		boolean clickRefused = MinecraftForge.EVENT_BUS.post(click);
		MinecraftForge.EVENT_BUS.post(speed);
		boolean breakRefused = MinecraftForge.EVENT_BUS.post(breaking);
		assertEquals(clickRefused, speed.getNewSpeed() == 0.0F);
		assertEquals(clickRefused, breakRefused);
		return clickRefused;
	}

	@Test
	void aGlidingPlayerHurtInAnotherUsersFieldFallsOutOfFlight() {
		SANDY.m_6034_(5.5D, 10.0D, 0.5D);
		SANDY.m_36320_();
		SANDY.m_6469_(SANDY.m_269291_().m_269264_(), 1.0F);
		assertTrue(SANDY.m_21255_(), "outside a field a hit leaves the glide alone");
		activate(DEV);
		SANDY.f_19802_ = 0;
		SANDY.m_6469_(SANDY.m_269291_().m_269264_(), 1.0F);
		assertFalse(SANDY.m_21255_());
		assertTrue(SANDY.m_36335_().m_41519_(Items.f_42741_), "the elytra is put on cooldown");
		SANDY.m_36320_();
		GAME.tick();
		assertFalse(SANDY.m_21255_(), "and stays grounded while it cools down");

		// The owner does not glide while its ability runs.
		DEV.m_36320_();
		GAME.tick();
		assertFalse(DEV.m_21255_());
	}
}
