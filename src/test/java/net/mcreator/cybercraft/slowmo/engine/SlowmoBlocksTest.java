/*
 * Drives block behaviour in one shared world around the player Dev, switching his Sandevistan main
 * ability on and off the way the ability procedure does. Each test places blocks at positions of
 * its own, activates the field and then triggers the block with a neighbour update, a direct call
 * or a scheduled tick. It then advances the game by set tick counts and asserts the block state or
 * the level's scheduled ticks and events. deactivate() runs after every test, so no test starts
 * inside the field. The sculk and explosion tests compare a spot near Dev with one far off, or
 * with the same spot outside the field.
 */
package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CalibratedSculkSensorBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RepeaterBlock;
import net.minecraft.world.level.block.SculkSensorBlock;
import net.minecraft.world.level.block.SculkShriekerBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CalibratedSculkSensorBlockEntity;
import net.minecraft.world.level.block.entity.SculkSensorBlockEntity;
import net.minecraft.world.level.block.entity.SculkShriekerBlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SculkSensorPhase;
import net.minecraft.world.level.material.Fluids;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** Block updates held in the Sandevistan field and replayed once it thaws, slowed sculk and the explosion light. */
class SlowmoBlocksTest {
	/**
	 * Static fields: the game starts and Dev logs in once, when the class loads, and every test
	 * shares them; the tests use separate block positions.
	 */
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Dev");
	private static final ServerLevel LEVEL = GAME.overworld;
	private static final Block REDSTONE = Blocks.f_50330_;

	/**
	 * Fails the test with an AssertionError if Dev has no capability, instead of yielding a null
	 * for later writes.
	 */
	private static PlayerVariables vars() {
		return PLAYER.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	private static BlockBehaviour.Properties props() {
		return BlockBehaviour.Properties.m_284310_();
	}

	/** What ImplantMainAbilityProcedure does when it turns the main ability on. */
	private static void activate() {
		// Effect lasting 230 ticks at amplifier 0, with the ambient and visible flags both false;
		// the capability flag is set alongside it.
		PLAYER.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
		vars().SandevistanActiveON = true;
		vars().CoolingTier = 0;
		vars().markSyncDirty();
	}

	/** What ImplantMainAbilityProcedure does when it turns the main ability off (and the heat is let go). */
	@AfterEach
	void deactivate() {
		// Some tests also call this in the middle to end the field; JUnit then calls it again
		// afterwards, which only repeats the same resets.
		PLAYER.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		vars().SandevistanActiveON = false;
		// Heat and recovery are zeroed as well, so heat built up in one test cannot carry over
		// into the next.
		vars().Overheat = 0;
		vars().Overheated = false;
		vars().ImplantRecoveryTicks = 0;
		vars().markSyncDirty();
	}

	/** A redstone block set next to pos, and the neighbour update the game sends pos for it. */
	private static void power(BlockPos pos, BlockPos from) {
		// The redstone block is set at from, and then pos gets a neighbour update naming REDSTONE
		// at from as its cause; the tests expect the field to hold back the result of that update.
		LEVEL.m_7731_(from, REDSTONE.m_49966_(), 3);
		LEVEL.m_46586_(pos, REDSTONE, from);
	}

	/**
	 * Reads the current state afresh on each call, so it sees changes made during ticks; callers
	 * pass the powered, open or triggered flag.
	 */
	private static boolean is(BlockPos pos, BooleanProperty property) {
		return LEVEL.m_8055_(pos).m_61143_(property);
	}

	@Test
	void aRepeaterTickHeldInTheFieldIsReplayedOnceItThaws() {
		BlockPos repeater = new BlockPos(4, 0, 4);
		LEVEL.m_7731_(repeater, new RepeaterBlock(props()).m_49966_(), 3);
		activate();
		power(repeater, repeater.m_121945_(Direction.NORTH));
		GAME.tick(10);
		// Ten field ticks go by, well past the 2 ticks after which the repeater's tick was due.
		assertFalse(is(repeater, BlockStateProperties.f_61448_), "its tick, due after 2, is held");
		deactivate();
		// The first tick after the thaw still leaves it unpowered; the held tick only takes effect
		// on the tick after that.
		GAME.tick();
		assertFalse(is(repeater, BlockStateProperties.f_61448_));
		GAME.tick();
		assertTrue(is(repeater, BlockStateProperties.f_61448_), "replayed one tick after the thaw");
	}

	@Test
	void aButtonAndAPressurePlateStayPressedInTheFieldAndLetGoOnceItThaws() {
		BlockPos button = new BlockPos(6, 0, 4);
		BlockPos plate = new BlockPos(8, 0, 4);
		// The 20 passed here is the number of ticks until the release falls due, and the 60 field
		// ticks below run far past it.
		ButtonBlock stoneButton = new ButtonBlock(props(), 20);
		PressurePlateBlock stonePlate = new PressurePlateBlock(props());
		LEVEL.m_7731_(button, stoneButton.m_49966_(), 3);
		LEVEL.m_7731_(plate, stonePlate.m_49966_(), 3);
		// The item entity stands on the plate, so the direct entity-inside call below has
		// something pressing it down.
		ItemEntity item = new ItemEntity(LEVEL, 8.5D, 0.0D, 4.5D, new ItemStack(Items.f_42616_));
		LEVEL.m_7967_(item);
		activate();
		// Presses the button by a direct call, with no player involved.
		stoneButton.m_51116_(LEVEL.m_8055_(button), LEVEL, button);
		stonePlate.m_7892_(LEVEL.m_8055_(plate), LEVEL, plate, item);
		assertTrue(is(plate, BlockStateProperties.f_61448_));
		// With the item gone, the plate's check would release it; it stays pressed only because
		// that check is held.
		item.m_146870_();
		GAME.tick(60);
		assertTrue(is(button, BlockStateProperties.f_61448_), "the release at 20 ticks is held");
		assertTrue(is(plate, BlockStateProperties.f_61448_), "the check at 20 ticks is held");
		deactivate();
		// Two ticks are enough, since the held release and check replay right after the thaw, as
		// the repeater's tick does.
		GAME.tick(2);
		assertFalse(is(button, BlockStateProperties.f_61448_));
		assertFalse(is(plate, BlockStateProperties.f_61448_));
	}

	@Test
	void aDoorATrapdoorAndAGateOpenOnlyOnceTheFieldThaws() {
		BlockPos door = new BlockPos(12, 0, 4);
		BlockPos trapdoor = new BlockPos(14, 0, 4);
		BlockPos gate = new BlockPos(16, 0, 4);
		// The door is two blocks: the default lower state, plus the same state with its
		// DoubleBlockHalf property set to UPPER one block above. Both halves are checked.
		BlockState lower = Blocks.f_50154_.m_49966_();
		LEVEL.m_7731_(door, lower, 3);
		LEVEL.m_7731_(door.m_7494_(), lower.m_61124_(BlockStateProperties.f_61401_, DoubleBlockHalf.UPPER), 3);
		LEVEL.m_7731_(trapdoor, new TrapDoorBlock(props()).m_49966_(), 3);
		LEVEL.m_7731_(gate, new FenceGateBlock(props()).m_49966_(), 3);
		activate();
		// Each block is powered from its south neighbour inside the field.
		for (BlockPos pos : new BlockPos[] { door, trapdoor, gate })
			power(pos, pos.m_121945_(Direction.SOUTH));
		GAME.tick(5);
		for (BlockPos pos : new BlockPos[] { door, door.m_7494_(), trapdoor, gate })
			assertFalse(is(pos, BlockStateProperties.f_61446_), "held closed at " + pos);
		deactivate();
		GAME.tick();
		// One tick after the thaw, all four positions are open, including the upper door half that
		// was never powered itself.
		for (BlockPos pos : new BlockPos[] { door, door.m_7494_(), trapdoor, gate })
			assertTrue(is(pos, BlockStateProperties.f_61446_), "open at " + pos);
	}

	@Test
	void aDispenserIsTriggeredOnlyOnceTheFieldThaws() {
		BlockPos dispenser = new BlockPos(18, 0, 4);
		LEVEL.m_7731_(dispenser, new DispenserBlock(props()).m_49966_(), 3);
		activate();
		// (18, 0, 5) is the dispenser's south neighbour.
		power(dispenser, new BlockPos(18, 0, 5));
		GAME.tick(5);
		assertFalse(is(dispenser, DispenserBlock.f_52660_));
		deactivate();
		GAME.tick();
		assertTrue(is(dispenser, DispenserBlock.f_52660_));
		// The dispense tick is matched against the game time after the thaw tick plus exactly 4,
		// so it was scheduled on that tick and not while the field held it.
		assertTrue(LEVEL.scheduledTicks.stream().anyMatch(tick -> tick.pos().equals(dispenser) && tick.triggerTick() == LEVEL.gameTime + 4),
				"its dispense tick in 4");
	}

	@Test
	void aPistonPlacedAndPoweredInTheFieldExtendsOnceItThaws() {
		BlockPos piston = new BlockPos(20, 0, 4);
		BlockPos redstone = new BlockPos(20, 0, 5);
		// The redstone block is placed before the field starts; the piston is placed inside the
		// field, next to a source that is already powered.
		LEVEL.m_7731_(redstone, REDSTONE.m_49966_(), 3);
		activate();
		// The false argument makes a non-sticky piston.
		LEVEL.m_7731_(piston, new PistonBaseBlock(false, props()).m_49966_(), 3);
		LEVEL.m_46586_(piston, REDSTONE, redstone);
		GAME.tick(5);
		assertFalse(is(piston, PistonBaseBlock.f_60153_), "neither placing nor the update extends it in the field");
		deactivate();
		GAME.tick();
		assertTrue(is(piston, PistonBaseBlock.f_60153_));
	}

	@Test
	void aFluidTickHeldInTheFieldIsReplayedOnceItThaws() {
		BlockPos water = new BlockPos(22, 0, 4);
		LEVEL.m_7731_(water, Blocks.f_49990_.m_49966_(), 3);
		// The water tick is scheduled 5 ticks ahead before the field starts. It falls due inside
		// the field and leaves the schedule. After the thaw it is back for exactly one tick and
		// then runs.
		LEVEL.m_186469_(water, Fluids.f_76193_, 5);
		activate();
		GAME.tick(20);
		assertFalse(pending(water), "run at 5 and held");
		deactivate();
		GAME.tick();
		assertTrue(pending(water), "replayed on the next tick");
		GAME.tick();
		assertFalse(pending(water));
	}

	private static boolean pending(BlockPos pos) {
		// Matches by position alone, so a scheduled tick for any block or fluid at pos counts.
		return LEVEL.scheduledTicks.stream().anyMatch(tick -> tick.pos().equals(pos));
	}

	@Test
	void sculkIsSlowedToATenthNearAnActiveUser() {
		BlockEntityType<SculkSensorBlockEntity> type = new BlockEntityType<>();
		BlockPos near = new BlockPos(10, 0, 10);
		BlockPos calibrated = new BlockPos(12, 0, 10);
		BlockPos shrieker = new BlockPos(14, 0, 10);
		// The far sensor, 60 blocks further along x, is the control outside the field, as its
		// assertion says.
		BlockPos far = new BlockPos(70, 0, 10);
		SculkSensorBlock sensorBlock = new SculkSensorBlock(props());
		CalibratedSculkSensorBlock calibratedBlock = new CalibratedSculkSensorBlock(props());
		LEVEL.m_7731_(near, sensorBlock.m_49966_(), 3);
		LEVEL.m_7731_(far, sensorBlock.m_49966_(), 3);
		LEVEL.m_7731_(calibrated, calibratedBlock.m_49966_(), 3);
		LEVEL.m_7731_(shrieker, new SculkShriekerBlock(props()).m_49966_(), 3);
		SculkSensorBlockEntity nearSensor = new SculkSensorBlockEntity(type, near, LEVEL.m_8055_(near));
		SculkSensorBlockEntity farSensor = new SculkSensorBlockEntity(type, far, LEVEL.m_8055_(far));
		CalibratedSculkSensorBlockEntity calibratedSensor = new CalibratedSculkSensorBlockEntity(type, calibrated, LEVEL.m_8055_(calibrated));
		SculkShriekerBlockEntity shriekerEntity = new SculkShriekerBlockEntity(new BlockEntityType<>(), shrieker, LEVEL.m_8055_(shrieker));
		LEVEL.m_151523_(nearSensor);
		LEVEL.m_151523_(farSensor);
		LEVEL.m_151523_(calibratedSensor);
		LEVEL.m_151523_(shriekerEntity);
		activate();
		// A vibration 5 ticks away from each.
		nearSensor.vibrationTravelTicks = farSensor.vibrationTravelTicks = calibratedSensor.vibrationTravelTicks = shriekerEntity.vibrationTravelTicks = 5;
		// Six ticks: the far sensor's 5-tick vibration has arrived, while at a tenth of the rate
		// the near ones have covered only about 0.6 of their 5.
		GAME.tick(6);
		assertEquals(SculkSensorPhase.ACTIVE, phase(far), "out of the field");
		assertEquals(SculkSensorPhase.INACTIVE, phase(near), "the vibration travels at a tenth of the rate");
		assertEquals(SculkSensorPhase.INACTIVE, phase(calibrated));
		assertEquals(0, shrieks(shrieker));
		// 60 ticks in all, which at a tenth is 6 ticks of travel, past the 5 needed; the near
		// sensors turn active and the shrieker logs one event.
		GAME.tick(54);
		assertEquals(SculkSensorPhase.ACTIVE, phase(near));
		assertEquals(SculkSensorPhase.ACTIVE, phase(calibrated));
		assertEquals(1, shrieks(shrieker));
		// 160 ticks in all: the far sensor has run through its 30 active and 10 cooling ticks,
		// while the near one has been active for about 100 of its 300.
		GAME.tick(100);
		assertEquals(SculkSensorPhase.INACTIVE, phase(far), "active 30, cooling 10");
		assertEquals(SculkSensorPhase.ACTIVE, phase(near), "the active phase lasts 300 ticks");
	}

	private static SculkSensorPhase phase(BlockPos pos) {
		// Reads the phase property straight from the block state, not from the block entity.
		return LEVEL.m_8055_(pos).m_61143_(SculkSensorBlock.f_154386_);
	}

	private static long shrieks(BlockPos pos) {
		// Counts the level's recorded events of type 3007 at pos; events at other positions are
		// ignored.
		return LEVEL.levelEvents.stream().filter(event -> event.type() == 3007 && event.pos().equals(pos)).count();
	}

	@Test
	void anExplosionLeavesALightFor8TicksAndAbout80InsideTheField() {
		BlockPos spot = new BlockPos(3, 1, 0);
		// Power 2 at the centre of block (3, 1, 0), with no block interaction. Outside the field
		// the light appears one tick later and is gone 8 ticks after that.
		GAME.overworld.m_254849_(null, 3.5D, 1.5D, 0.5D, 2.0F, Level.ExplosionInteraction.NONE);
		assertEquals(Blocks.f_50016_, GAME.overworld.m_8055_(spot).m_60734_(), "placed one tick later");
		GAME.tick();
		assertEquals(Blocks.f_152480_, GAME.overworld.m_8055_(spot).m_60734_());
		GAME.tick(8);
		assertEquals(Blocks.f_50016_, GAME.overworld.m_8055_(spot).m_60734_());

		// The same explosion inside the field leaves the light for about 80 ticks: it is still
		// there after 70 ticks and gone after 82.
		activate();
		GAME.overworld.m_254849_(null, 3.5D, 1.5D, 0.5D, 2.0F, Level.ExplosionInteraction.NONE);
		GAME.tick(70);
		assertEquals(Blocks.f_152480_, GAME.overworld.m_8055_(spot).m_60734_(), "a tenth of the rate in a frozen area");
		GAME.tick(12);
		assertEquals(Blocks.f_50016_, GAME.overworld.m_8055_(spot).m_60734_());
	}
}
