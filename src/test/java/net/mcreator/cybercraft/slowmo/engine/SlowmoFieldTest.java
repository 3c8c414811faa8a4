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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** The Sandevistan field on the server: mobs, projectiles, damage over time, held melee and lagging aim. */
class SlowmoFieldTest {
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Dev");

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
		GAME.overworld.entities.removeIf(entity -> !(entity instanceof ServerPlayer));
		GAME.tick();
	}

	private static <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
		GAME.overworld.blocks.put(BlockPos.m_274561_(x, -1, z), Blocks.f_50652_.m_49966_());
		T mob = type.m_20615_(GAME.overworld);
		mob.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		GAME.overworld.m_7967_(mob);
		return mob;
	}

	@Test
	void aZombieNextToAnActiveUserLandsItsHit54TicksLate() {
		Zombie zombie = spawn(EntityType.f_20501_, 1.5D, 0.5D);
		activate(PLAYER);
		GAME.tick();
		float health = PLAYER.m_21223_();
		// The mob attack mixin asks the runtime before the hit: it is held back.
		assertTrue(MobTemporalAttackRuntime.tryQueueMobMelee(zombie, PLAYER));
		assertTrue(MobTemporalAttackRuntime.tryQueueMobMelee(zombie, PLAYER), "a second swing while one is pending is absorbed");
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
		assertTrue(MobTemporalAttackRuntime.tryQueueMobMelee(zombie, PLAYER));
		zombie.m_6034_(8.0D, 0.0D, 0.5D); // 7.5 blocks away: more than 0.6 + 0.6 + 4
		GAME.overworld.blocks.put(new BlockPos(8, -1, 0), Blocks.f_50652_.m_49966_());
		GAME.tick(60);
		assertEquals(health, PLAYER.m_21223_());
		turnOff();
		assertFalse(MobTemporalAttackRuntime.tryQueueMobMelee(zombie, PLAYER), "outside the field the hit is not held");
	}

	@Test
	void mobsWithin50BlocksAreSlowedAndThinkOnceIn25Ticks() {
		Zombie near = spawn(EntityType.f_20501_, 3.5D, 0.5D);
		Zombie far = spawn(EntityType.f_20501_, 51.5D, 0.5D);
		assertFalse(MobTemporalHooks.shouldSlow(near));
		activate(PLAYER);
		GAME.tick();
		assertTrue(MobTemporalHooks.shouldSlow(near));
		assertFalse(MobTemporalHooks.shouldSlow(far));
		assertFalse(MobTemporalHooks.shouldSlow(PLAYER), "the user itself is never slowed");
		ItemEntity item = new ItemEntity(GAME.overworld, 2.5D, 0.0D, 0.5D, new ItemStack(Items.f_42616_));
		assertTrue(MobTemporalHooks.shouldSlow(item), "items, falling blocks, TNT and minecarts too");
		assertTrue(TemporalDamageRuntime.shouldSlowTemporalStatus(near), "its effect timers run slow");
		assertFalse(TemporalDamageRuntime.shouldSlowTemporalStatus(PLAYER));
		Vec3 moved = MobTemporalHooks.scaleMoveVector(near, new Vec3(1.0D, -0.5D, 2.0D));
		assertEquals(0.1D, moved.f_82479_, 1e-9);
		assertEquals(-0.05D, moved.f_82480_, 1e-9);
		assertEquals(2.0D, MobTemporalHooks.scaleMoveVector(far, new Vec3(1.0D, 0.0D, 2.0D)).f_82481_, 1e-9);
		int nearThinks = 0;
		int farThinks = 0;
		for (int i = 0; i < 50; i++) {
			nearThinks += MobTemporalHooks.shouldTickMobAi(near) ? 1 : 0;
			farThinks += MobTemporalHooks.shouldTickMobAi(far) ? 1 : 0;
		}
		assertEquals(2, nearThinks);
		assertEquals(50, farThinks);
		Warden warden = new Warden(EntityType.f_217015_, GAME.overworld);
		warden.m_7678_(2.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		assertTrue(MobTemporalHooks.shouldTickMobAi(warden), "the warden's AI is never throttled");
		// Projectiles and their gravity and drag in the field
		assertEquals(0.1D, ProjectileTemporalHooks.getScale(near), 1e-9);
		assertEquals(0.005D, ProjectileTemporalHooks.scaleGravity(near, 0.05D), 1e-9);
		assertEquals(0.99D, Math.pow(ProjectileTemporalHooks.scaleDrag(near, 0.99D), 10), 1e-9);
		assertEquals(0.99D, ProjectileTemporalHooks.scaleDrag(far, 0.99D), 1e-9);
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
	void aSlowedRangedMobAimsWhereItsTargetWas40TicksAgo() {
		activate(PLAYER);
		GAME.tick();
		Drowned drowned = new Drowned(EntityType.f_20562_, GAME.overworld);
		drowned.m_7678_(6.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		// The drowned's join handler reaches its goal selector through an accessor mixin, not applied here.
		GAME.overworld.entities.add(drowned);
		// The target is another player: moving the client's own active player would draw afterimages, which reach an accessor mixin.
		ServerPlayer target = GAME.login("Target");
		target.m_6034_(3.5D, 0.0D, 3.5D);
		drowned.m_6710_(target);
		Vec3 start = target.m_20182_();
		GAME.tick(5);
		target.m_6034_(-3.5D, 0.0D, 0.5D);
		GAME.tick(20);
		assertEquals(start, TemporalRangedPerceptionRuntime.getPerceivedPosition(drowned, target), "first 40 ticks: the oldest sighting");
		GAME.tick(40);
		assertEquals(target.m_20182_(), TemporalRangedPerceptionRuntime.getPerceivedPosition(drowned, target));
		TemporalRangedPerceptionRuntime.pushAimContext(drowned, target);
		assertEquals(target.m_20182_().f_82479_, TemporalRangedPerceptionRuntime.overrideX(target), 1e-9);
		assertEquals(null, TemporalRangedPerceptionRuntime.overrideX(drowned), "only the target's coordinates are overridden");
		TemporalRangedPerceptionRuntime.popAimContext();
		assertEquals(null, TemporalRangedPerceptionRuntime.overrideX(target));
	}
}
