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
import net.minecraft.world.effect.MobEffects;
import net.mcreator.cybercraft.mixin.MobGoalSelectorAccessor;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.IntegratedGame;

/** The Sandevistan field on the server: mobs, a creeper's fuse, damage over time, held melee, lagging aim and exposed players. */
class SlowmoFieldTest {
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Dev");
	/** A second player without a client of its own; it waits on a block 100 blocks away. */
	private static final ServerPlayer OTHER = GAME.login("Other");

	private static PlayerVariables vars(ServerPlayer player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** What ImplantMainAbilityProcedure does when it turns the main ability on. */
	static void activate(ServerPlayer player) {
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_MAIN.get(), 230, 0, false, false));
		PlayerVariables cap = vars(player);
		cap.SandevistanActiveON = true;
		cap.CoolingTier = 0;
		cap.LastAfterimageX = player.m_20185_();
		cap.LastAfterimageY = player.m_20186_();
		cap.LastAfterimageZ = player.m_20189_();
		cap.markSyncDirty();
	}

	@AfterEach
	void turnOff() {
		PLAYER.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		PLAYER.m_21195_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
		PlayerVariables cap = vars(PLAYER);
		cap.SandevistanActiveON = false;
		cap.Overheat = 0;
		cap.Overheated = false;
		cap.ImplantRecoveryTicks = 0;
		PLAYER.m_21153_(PLAYER.m_21233_());
		// A landed hit knocks the player back: it stands still at the origin again.
		PLAYER.m_20256_(Vec3.f_82478_);
		GAME.localPlayer().m_20256_(Vec3.f_82478_);
		PLAYER.m_6034_(0.5D, 0.0D, 0.5D);
		GAME.overworld.blocks.put(new BlockPos(100, -1, 0), Blocks.f_50652_.m_49966_());
		OTHER.m_20256_(Vec3.f_82478_);
		OTHER.m_6034_(100.5D, 0.0D, 0.5D);
		GAME.overworld.entities.removeIf(entity -> !(entity instanceof ServerPlayer));
		GAME.tick();
	}

	private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
		return place(type.m_20615_(GAME.overworld), x, z);
	}

	/** Adds the mob to the level standing on a block at x, z (its join handlers run). */
	private static <T extends Mob> T place(T mob, double x, double z) {
		GAME.overworld.blocks.put(BlockPos.m_274561_(x, -1, z), Blocks.f_50652_.m_49966_());
		mob.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		GAME.overworld.m_7967_(mob);
		return mob;
	}

	/** A goal that only counts how often the mob's AI step asks it whether it can start. */
	private static int[] countThinking(Mob mob) {
		int[] thinks = {0};
		((MobGoalSelectorAccessor) mob).cybercraft$getGoalSelector().m_25352_(9, new Goal() {
			@Override
			public boolean m_8036_() {
				thinks[0]++;
				return false;
			}
		});
		return thinks;
	}

	@Test
	void aZombieNextToAnActiveUserLandsItsHit54TicksLate() {
		Zombie zombie = spawn(EntityType.f_20501_, 1.5D, 0.5D);
		activate(PLAYER);
		GAME.tick();
		float health = PLAYER.m_21223_();
		// The zombie's swing (what its melee goal calls) is held back and counts as landed.
		assertTrue(zombie.m_7327_(PLAYER));
		assertTrue(zombie.m_7327_(PLAYER), "a second swing while one is pending is absorbed");
		GAME.tick(53);
		assertEquals(health, PLAYER.m_21223_());
		GAME.tick();
		assertTrue(PLAYER.m_21223_() < health, "the held hit lands 54 ticks after the swing");
	}

	@Test
	void aHeldHitIsDroppedWhenTheTargetLeftReachOrTheFieldIsOff() {
		Zombie zombie = spawn(EntityType.f_20501_, 1.5D, 0.5D);
		activate(PLAYER);
		GAME.tick();
		float health = PLAYER.m_21223_();
		assertTrue(zombie.m_7327_(PLAYER));
		zombie.m_6034_(8.0D, 0.0D, 0.5D); // 7.5 blocks away: more than 0.6 + 0.6 + 4
		GAME.overworld.blocks.put(new BlockPos(8, -1, 0), Blocks.f_50652_.m_49966_());
		GAME.tick(60);
		assertEquals(health, PLAYER.m_21223_());
		turnOff();
		health = PLAYER.m_21223_();
		zombie.m_7327_(PLAYER);
		assertTrue(PLAYER.m_21223_() < health, "outside the field the hit lands at once");
	}

	@Test
	void mobsWithin50BlocksMoveATenthThinkOnceIn25TicksAndTurnSlowly() {
		Zombie near = spawn(EntityType.f_20501_, 3.5D, 0.5D);
		Zombie far = spawn(EntityType.f_20501_, 51.5D, 0.5D);
		Warden warden = place(new Warden(EntityType.f_217015_, GAME.overworld), 2.5D, 0.5D);
		int[] nearThinks = countThinking(near);
		int[] farThinks = countThinking(far);
		int[] wardenThinks = countThinking(warden);
		assertFalse(MobTemporalHooks.shouldSlow(near));
		activate(PLAYER);
		GAME.tick();
		assertTrue(MobTemporalHooks.shouldSlow(near));
		assertFalse(MobTemporalHooks.shouldSlow(far));
		assertFalse(MobTemporalHooks.shouldSlow(PLAYER), "the user itself is never slowed");
		ItemEntity item = new ItemEntity(GAME.overworld, 2.5D, 0.0D, 0.5D, new ItemStack(Items.f_42616_));
		assertTrue(MobTemporalHooks.shouldSlow(item), "items, falling blocks, TNT and minecarts too");
		near.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
		far.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
		// A step of one block takes the near zombie a tenth of the way.
		double nearZ = near.m_20189_();
		double farZ = far.m_20189_();
		near.m_6478_(MoverType.SELF, new Vec3(0.0D, 0.0D, 1.0D));
		far.m_6478_(MoverType.SELF, new Vec3(0.0D, 0.0D, 1.0D));
		assertEquals(0.1D, near.m_20189_() - nearZ, 1e-9);
		assertEquals(1.0D, far.m_20189_() - farZ, 1e-9);
		// Told to look 90 degrees aside, the near zombie's head turns 1.5 degrees a tick.
		near.f_20885_ = 90.0F;
		far.f_20885_ = 90.0F;
		GAME.tick(10);
		assertEquals(15.0F, near.f_20885_, 1e-3F);
		assertEquals(90.0F, far.f_20885_, 1e-3F);
		// 56 ticks in the field: the near zombie's AI ran twice, the far one's and the warden's every tick.
		GAME.tick(45);
		assertEquals(2, nearThinks[0]);
		assertEquals(56, farThinks[0]);
		assertEquals(56, wardenThinks[0], "the warden's AI is never throttled");
		assertEquals(995, near.m_21124_(MobEffects.f_19614_).m_19557_(), "its poison ran down 5 ticks in 55");
		assertEquals(945, far.m_21124_(MobEffects.f_19614_).m_19557_());
		// Pushed along for 20 ticks, the near zombie's legs cycle at a tenth of the pace of its own (tenfold slower)
		// steps, on the server and on the client, and swing as wide as at that slower pace.
		for (int z = 1; z < 7; z++)
			GAME.overworld.blocks.put(new BlockPos(51, -1, z), Blocks.f_50652_.m_49966_());
		Zombie[] zombies = {near, far, (Zombie) GAME.clientLevel.m_6815_(near.m_19879_()), (Zombie) GAME.clientLevel.m_6815_(far.m_19879_())};
		float[] cycle = new float[4];
		for (int i = 0; i < 4; i++)
			cycle[i] = zombies[i].f_267362_.m_267590_(1.0F);
		for (int tick = 0; tick < 20; tick++) {
			near.m_20256_(new Vec3(0.0D, 0.0D, 0.2D));
			far.m_20256_(new Vec3(0.0D, 0.0D, 0.2D));
			GAME.tick();
		}
		for (int i = 0; i < 4; i++)
			cycle[i] = zombies[i].f_267362_.m_267590_(1.0F) - cycle[i];
		assertEquals(0.01F, cycle[0] / cycle[1], 0.002F, "server: " + cycle[0] + " against " + cycle[1]);
		assertEquals(0.01F, cycle[2] / cycle[3], 0.002F, "client: " + cycle[2] + " against " + cycle[3]);
		assertEquals(0.1F, near.f_267362_.m_267731_() / far.f_267362_.m_267731_(), 0.01F);
	}

	@Test
	void aCreeperNearAnActiveUserSwellsOnceInTenTicks() {
		Creeper near = place(new Creeper(EntityType.f_20558_, GAME.overworld), 3.5D, 0.5D);
		Creeper far = place(new Creeper(EntityType.f_20558_, GAME.overworld), 60.5D, 0.5D);
		activate(PLAYER);
		GAME.tick();
		// What the swell goal does when a player is close.
		near.m_32283_(1);
		far.m_32283_(1);
		GAME.tick(30);
		assertTrue(far.m_213877_(), "a 30-tick fuse burns down outside the field");
		assertFalse(near.m_213877_(), "inside it the fuse has swelled by 3");
		PLAYER.m_21195_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get());
		vars(PLAYER).SandevistanActiveON = false;
		GAME.tick(26);
		assertFalse(near.m_213877_());
		GAME.tick(2);
		assertTrue(near.m_213877_(), "once the field is off the rest of the fuse burns at full speed");
	}

	@Test
	void fireBurnsAtATenthAndContinuousDamageLandsOncePer140Ticks() {
		Zombie near = spawn(EntityType.f_20501_, 3.5D, 0.5D);
		Zombie far = spawn(EntityType.f_20501_, 60.5D, 0.5D);
		activate(PLAYER);
		GAME.tick();
		near.m_20254_(8);
		far.m_20254_(8);
		float nearHealth = near.m_21223_();
		float farHealth = far.m_21223_();
		GAME.tick(50); // (the main ability overheats after 200 ticks)
		assertEquals(155, near.m_20094_(), 1, "ten game ticks per fire tick");
		assertEquals(110, far.m_20094_());
		assertTrue(nearHealth - near.m_21223_() <= 1.0F, "at most one burn in 140 ticks");
		assertEquals(3.0F, farHealth - far.m_21223_(), 0.01F);
		// Poison deals its own 1 damage once the 140-tick interval has passed, never below 1 health.
		near.m_20254_(0);
		near.m_7311_(0);
		near.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
		float before = near.m_21223_();
		GAME.tick(139);
		assertEquals(before, near.m_21223_());
		GAME.tick(2);
		assertEquals(before - 1.0F, near.m_21223_(), 0.01F);
	}

	@Test
	void aSlowedDrownedTurnsTowardWhereItsTargetWas40TicksAgo() {
		activate(PLAYER);
		GAME.tick();
		Drowned drowned = spawn(EntityType.f_20562_, 6.5D, 0.5D);
		GAME.overworld.blocks.put(new BlockPos(6, -1, 6), Blocks.f_50652_.m_49966_());
		GAME.overworld.blocks.put(new BlockPos(12, -1, 0), Blocks.f_50652_.m_49966_());
		OTHER.m_6034_(6.5D, 0.0D, 6.5D); // straight ahead of it (yaw 0)
		drowned.m_6710_(OTHER);
		GAME.tick(5);
		OTHER.m_6034_(12.5D, 0.0D, 0.5D); // to its side (yaw -90)
		GAME.tick(30);
		assertEquals(0.0F, drowned.m_146908_(), 1e-3F, "for 40 ticks it still faces where the target was");
		GAME.tick(30);
		float yaw = drowned.m_146908_();
		assertTrue(yaw < -10.0F && yaw > -25.0F, "then it turns a degree a tick toward the newer sightings: " + yaw);
	}

	/** A key as Dev taps it, then the tick that carries it to the server. */
	private static void tap(int key) {
		GAME.pressKey(key);
		GAME.releaseKey(key);
		GAME.tick();
	}

	/** The drowned's throw as its trident goal makes it: its trident flies level toward x, z. */
	private static void assertThrowsToward(Drowned drowned, double x, double z) {
		drowned.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42713_));
		drowned.m_6504_(PLAYER, 1.0F);
		ThrownTrident trident = GAME.overworld.m_6443_(ThrownTrident.class, new AABB(-100, -100, -100, 100, 100, 100), thrown -> thrown.m_19749_() == drowned).get(0);
		Vec3 motion = trident.m_20184_();
		assertEquals(Math.atan2(z - drowned.m_20189_(), x - drowned.m_20185_()), Math.atan2(motion.f_82481_, motion.f_82479_), 1e-6D, motion.toString());
		trident.m_146870_();
		GAME.tick();
	}

	@Test
	void aSlowedDrownedThrowsAtWhereDevWas40TicksAgoAndAtWhereDevIsOnceGEndsTheField() {
		TestGame.installImplantAndPressV(PLAYER);
		GAME.tick();
		GAME.runCommand(PLAYER, "reaperdork:cooldown reset", 2);
		tap(GLFW.GLFW_KEY_G);
		Drowned drowned = spawn(EntityType.f_20562_, 10.5D, 0.5D);
		drowned.m_6710_(PLAYER);
		GAME.tick(5);
		PLAYER.m_6034_(0.5D, 0.0D, 4.5D); // Dev steps aside
		GAME.tick(30);
		assertThrowsToward(drowned, 0.5D, 0.5D);
		tap(GLFW.GLFW_KEY_G);
		assertFalse(PLAYER.m_21023_(CybercraftModMobEffects.SANDEVISTAN_MAIN.get()));
		assertThrowsToward(drowned, 0.5D, 4.5D);
	}

	@Test
	void anExposedPlayersSwingsAreLimitedToOneIn50Ticks() {
		activate(PLAYER);
		Zombie zombie = spawn(EntityType.f_20501_, 4.5D, 0.5D);
		GAME.overworld.blocks.put(new BlockPos(3, -1, 0), Blocks.f_50652_.m_49966_());
		OTHER.m_6034_(3.5D, 0.0D, 0.5D);
		GAME.tick();
		float health = zombie.m_21223_();
		OTHER.m_5706_(zombie);
		assertTrue(zombie.m_21223_() < health, "the first swing lands");
		health = zombie.m_21223_();
		zombie.f_19802_ = 0;
		OTHER.m_5706_(zombie);
		assertEquals(health, zombie.m_21223_(), "the next one is dropped");
		GAME.tick(50);
		zombie.f_19802_ = 0;
		OTHER.m_5706_(zombie);
		assertTrue(zombie.m_21223_() < health, "ten times the recharge later (5 ticks) it lands again");
	}

	@Test
	void aChargedCrossbowStaysLoadedDuringTheBoost() {
		int useButton = org.lwjgl.glfw.GLFW.GLFW_MOUSE_BUTTON_RIGHT;
		ItemStack stack = new ItemStack(new CrossbowItem(new Item.Properties()));
		stack.m_41784_().m_128379_("Charged", true);
		ItemStack local = stack.m_41777_(); // the client's copy, as the server's slot update brings it
		PLAYER.m_21008_(InteractionHand.MAIN_HAND, stack);
		GAME.localPlayer().m_21008_(InteractionHand.MAIN_HAND, local);
		PLAYER.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 100, 0, false, false));
		GAME.tick(); // the effect reaches the client
		GAME.pressMouse(useButton);
		GAME.releaseMouse(useButton);
		GAME.tick(2);
		assertTrue(CrossbowItem.m_40932_(stack) && CrossbowItem.m_40932_(local), "a right click does not fire it");
		PLAYER.m_21195_(CybercraftModMobEffects.SANDEVISTAN_BOOST.get());
		GAME.tick();
		GAME.pressMouse(useButton);
		GAME.releaseMouse(useButton);
		GAME.tick(2);
		assertFalse(CrossbowItem.m_40932_(stack) || CrossbowItem.m_40932_(local), "without it the crossbow fires");
		GAME.pressMouse(useButton);
		GAME.tick(2);
		assertTrue(PLAYER.m_6117_(), "and holding the button charges the empty one");
		GAME.releaseMouse(useButton);
		GAME.tick(2);
		GAME.localPlayer().m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		PLAYER.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
	}
}
