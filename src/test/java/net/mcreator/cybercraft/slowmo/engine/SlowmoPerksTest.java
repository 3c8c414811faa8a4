package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.slowmo.engine.SlowmoFixture.*;

import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import standin.IntegratedGame;

/** What the Sandevistan gives its owner (slower falling, faster eating and no bare-hand mining during the boost), and elytra and eating in the field. */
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

	/** Dev's client player dropped from 10 blocks up, standing still: how far it falls in five ticks. */
	private static double fiveTicksOfFalling() {
		LocalPlayer local = GAME.localPlayer();
		DEV.m_6034_(0.5D, 10.0D, 0.5D);
		GAME.tick(); // the client takes the server's teleport
		local.m_6034_(0.5D, 10.0D, 0.5D);
		local.m_20256_(Vec3.f_82478_);
		GAME.tick(5);
		return 10.0D - local.m_20186_();
	}

	@Test
	void theOwnerFallsSlowerWithTheMainAbilityAndLessSoDuringTheBoost() {
		Vec3 start = DEV.m_20182_();
		double normal = fiveTicksOfFalling();
		activate(DEV);
		double main = fiveTicksOfFalling();
		DEV.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		boost(DEV);
		double boosted = fiveTicksOfFalling();
		DEV.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
		GAME.tick();
		assertEquals(0.7684D, normal, 1.0E-3D);
		// Each move goes half as far down, and each tick's gravity only half reaches the velocity.
		assertEquals(0.194D, main, 1.0E-3D);
		assertTrue(main < boosted && boosted < normal, main + " < " + boosted + " < " + normal);
	}

	/** Food as a mod makes it: eaten over 32 ticks, one fewer in the stack when done. */
	private static final Item FOOD = new Item(new Item.Properties()) {
		@Override
		public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
			return UseAnim.EAT;
		}

		@Override
		public int m_8105_(ItemStack stack) { // getUseDuration
			return 32;
		}

		@Override
		public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { // finishUsingItem
			stack.m_41774_(1);
			return stack;
		}
	};

	/** The player starts eating (what the food's use does on a right click); the ticks until it has eaten. */
	private static int ticksToEat(ServerPlayer player, int limit) {
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(FOOD, 2));
		player.m_6672_(InteractionHand.MAIN_HAND);
		int ticks = 0;
		while (player.m_6117_() && ticks < limit) {
			GAME.tick();
			ticks++;
		}
		return ticks;
	}

	@Test
	void theOwnerEatsTwiceAsFastDuringTheBoostAndAnotherPlayerInTheFieldTenTimesSlower() {
		assertEquals(32, ticksToEat(DEV, 100));
		assertEquals(1, DEV.m_21205_().m_41613_());
		boost(DEV);
		assertEquals(17, ticksToEat(DEV, 100), "two bites a tick, the last one the game's own");
		assertEquals(1, DEV.m_21205_().m_41613_());
		assertEquals(20, ticksToEat(SANDY, 20));
		assertEquals(30, SANDY.m_21212_(), "a bite every tenth tick");
		SANDY.m_5810_();
		SANDY.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
	}

	@Test
	void aBowDrawnWithTheUseButtonIsHeldAfterLettingGoDuringTheBoost() {
		LocalPlayer local = GAME.localPlayer();
		ItemStack bow = new ItemStack(new BowItem(new Item.Properties()));
		DEV.m_21008_(InteractionHand.MAIN_HAND, bow);
		local.m_21008_(InteractionHand.MAIN_HAND, bow.m_41777_()); // the server's slot update
		boost(DEV);
		GAME.tick(); // the effect reaches the client
		GAME.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		GAME.tick(2);
		assertTrue(DEV.m_6117_() && local.m_6117_(), "the use button draws the bow");
		GAME.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		GAME.tick(2);
		assertTrue(DEV.m_6117_() && local.m_6117_(), "letting go does not release it");
		DEV.m_21195_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
		GAME.tick(2);
		assertFalse(DEV.m_6117_() || local.m_6117_(), "once the boost is over it is released");
		local.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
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
