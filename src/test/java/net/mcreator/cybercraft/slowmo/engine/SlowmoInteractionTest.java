/*
 * Tests projectiles and the boost with the two SlowmoFixture players: Dev, driven through mouse
 * clicks and ticks, and Sandy, whose calls are made directly. Each test spawns arrows, small
 * fireballs, thrown potions or mobs near the players and turns a field on with activate() or
 * boost(). It then asserts motion, ownership, inventory counts, bounty, trade locks and the colour
 * packets logged on Sandy's connection. placeSandy() and turnOff() wrap every test, so each test
 * starts with Sandy in place, both players' flags reset, their inventories emptied and only
 * players left in the world.
 */
package net.mcreator.cybercraft.slowmo.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.slowmo.engine.SlowmoFixture.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.network.SandevistanProjectileColorPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.phys.Vec3;
import standin.IntegratedGame;

/** Projectiles slowed in the field; deflecting, catching and colour-tagging them, and stealing items, with the Sandevistan on. */
class SlowmoInteractionTest {
	/** Read as the class loads, so the game starts and Dev and Sandy log in before any test, whichever runs first. */
	private static final IntegratedGame GAME = SlowmoFixture.GAME;

	/** What ImplantSubAbilityProcedure does when it starts the boost. */
	private static void boost(ServerPlayer player) {
		// A 50-tick boost effect, shorter than the 230 ticks that activate() uses for the main
		// ability.
		player.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 50, 0, false, false));
		vars(player).SandevistanActiveON = true;
		vars(player).CoolingTier = 0;
		// Goes up by one on each call, and turnOff() does not reset it, so boosts add up across
		// tests.
		vars(player).SubChain += 1;
		vars(player).markSyncDirty();
	}

	/** Sandy stands beside Dev, inside his field but off his line of sight, whichever test ran before. */
	@BeforeEach
	void placeSandy() {
		SANDY.m_6034_(3.5D, 0.0D, 0.5D);
	}

	@AfterEach
	void turnOff() {
		for (ServerPlayer player : new ServerPlayer[] { DEV, SANDY }) {
			player.m_21219_();
			vars(player).SandevistanActiveON = false;
			vars(player).Overheat = 0;
			vars(player).Overheated = false;
			vars(player).ImplantRecoveryTicks = 0;
			vars(player).markSyncDirty();
			// Empties every main inventory slot, so count() and the steal checks see only items
			// that the test itself brought in.
			for (int i = 0; i < player.m_150109_().f_35974_.size(); i++)
				player.m_150109_().f_35974_.set(i, ItemStack.f_41583_);
		}
		// Only players survive, so arrows, fireballs and mobs never carry over into the next test.
		GAME.overworld.entities.removeIf(entity -> !(entity instanceof ServerPlayer));
		GAME.tick(2);
	}

	private static <T extends Entity> T spawn(T entity, double x, double y, double z, Vec3 motion) {
		// Position and motion are set before the entity joins the level, so anything that runs
		// when it joins already sees them.
		entity.m_7678_(x, y, z, 0.0F, 0.0F);
		entity.m_20256_(motion);
		GAME.overworld.m_7967_(entity);
		return entity;
	}

	private static ThrownPotion potion(double x, double y, double z, Vec3 motion) {
		ThrownPotion potion = new ThrownPotion(EntityType.f_20486_, GAME.overworld);
		// The potion's item is the same one that count() looks for after a catch.
		potion.m_37446_(new ItemStack(Items.f_42616_));
		return spawn(potion, x, y, z, motion);
	}

	private static int count(ServerPlayer player, Item item) {
		// Adds up stack sizes over every matching slot, so split stacks count together; the result
		// is 0 when nothing matches.
		return player.m_150109_().f_35974_.stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
	}

	private static long colourPackets(ServerPlayer player) {
		// Counts every colour packet logged so far, so tests take a count first and compare
		// against it, rather than expecting zero.
		return player.f_8906_.standInChannelMessages().stream().filter(m -> m instanceof SandevistanProjectileColorPacket).count();
	}

	/**
	 * One tick while the button is held, then two more after release, before the test checks the
	 * outcome.
	 */
	private static void click(int button) {
		GAME.pressMouse(button);
		GAME.tick();
		GAME.releaseMouse(button);
		GAME.tick(2);
	}

	@Test
	void projectilesNearAnActiveUserFlyATenthOfTheirStep() {
		// Each projectile starts at y 5, in the air; one tick without the field moves the arrow
		// its full 1.0, from z 0.5 to 1.5.
		Arrow arrow = spawn(new Arrow(EntityType.f_20548_, GAME.overworld), 10.5D, 5.0D, 0.5D, new Vec3(0.0D, 0.0D, 1.0D));
		SmallFireball fireball = spawn(new SmallFireball(EntityType.f_20527_, GAME.overworld), 12.5D, 5.0D, 0.5D, new Vec3(0.0D, 0.0D, 0.5D));
		ThrownPotion potion = potion(14.5D, 5.0D, 0.5D, new Vec3(0.0D, 0.0D, 0.5D));
		GAME.tick();
		assertEquals(1.5D, arrow.m_20189_(), 1e-6, "a full step without the field");
		activate(DEV);
		double arrowZ = arrow.m_20189_(), fireballZ = fireball.m_20189_(), potionZ = potion.m_20189_();
		double arrowSpeed = arrow.m_20184_().f_82481_, fireballSpeed = fireball.m_20184_().f_82481_, potionSpeed = potion.m_20184_().f_82481_;
		GAME.tick();
		// Within the field each projectile moves 0.1 of its speed per tick; an arrow at 1.0
		// advances 0.1.
		assertEquals(arrowSpeed * 0.1D, arrow.m_20189_() - arrowZ, 1e-6);
		assertEquals(fireballSpeed * 0.1D, fireball.m_20189_() - fireballZ, 1e-6);
		assertEquals(potionSpeed * 0.1D, potion.m_20189_() - potionZ, 1e-6);
		// Drag is 0.99 raised to the power 0.1, about 0.999, so the speed falls as if a tenth of a
		// tick had passed.
		assertEquals(arrowSpeed * Math.pow(0.99D, 0.1D), arrow.m_20184_().f_82481_, 1e-6, "the arrow keeps its speed, slowed by a tenth of a tick's drag");
	}

	@Test
	void attackingAnArrowInFlightSendsItAlongTheLookAndMarksItsColour() {
		activate(DEV); // Sandy is inside the user's field, so she sees the colour too
		// Placed in front of Dev and moving at -1.0 along z, toward him.
		Arrow arrow = spawn(new Arrow(EntityType.f_20548_, GAME.overworld), 0.5D, 1.5D, 2.5D, new Vec3(0.0D, 0.0D, -1.0D));
		GAME.tick(2);
		long seen = colourPackets(SANDY);
		click(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		assertSame(DEV, arrow.m_19749_(), "the player becomes its owner");
		// After the hit the arrow has no x part and about +1.0 on z, the reverse of its incoming
		// -1.0, along Dev's look.
		assertEquals(0.0D, arrow.m_20184_().f_82479_, 1e-6);
		assertEquals(1.0D, arrow.m_20184_().f_82481_, 0.01D, "about the same speed, along the player's look");
		assertEquals(seen + 1, colourPackets(SANDY));
	}

	@Test
	void attackingAProjectileDoesNothingWithoutTheSandevistanOrOnceItIsStuck() {
		// No field yet: a slow arrow drifting at -0.05 on z, hit by Dev, stays unowned and keeps
		// heading in -z.
		Arrow arrow = spawn(new Arrow(EntityType.f_20548_, GAME.overworld), 0.5D, 1.5D, 2.5D, new Vec3(0.0D, 0.0D, -0.05D));
		arrow.m_20242_(true);
		GAME.tick(2);
		click(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		assertEquals(null, arrow.m_19749_());
		assertTrue(arrow.m_20184_().f_82481_ < 0.0D);
		assertFalse(CombatProjectileDeflection.deflectTargetedProjectile(DEV, arrow, new Vec3(0, 0, 1)));

		// Falling at -0.5 from y 0.2, it is in the ground after one tick; even once the field is
		// on it is refused, while the airborne arrow is now accepted.
		Arrow stuck = spawn(new Arrow(EntityType.f_20548_, GAME.overworld), 0.5D, 0.2D, 2.5D, new Vec3(0.0D, -0.5D, 0.0D));
		GAME.tick();
		activate(DEV);
		assertFalse(CombatProjectileDeflection.deflectTargetedProjectile(DEV, stuck, new Vec3(0, 0, 1)), "an arrow in the ground stays");
		assertTrue(CombatProjectileDeflection.deflectTargetedProjectile(DEV, arrow, new Vec3(0, 0, 1)));
	}

	@Test
	void aPlayerHittingAFireballRedirectsItAndItsPowerThroughTheAttackEvent() {
		activate(SANDY);
		// A yaw of -90 points Sandy along +x, so the fireball's 0.3 on z turns into 0.3 on x.
		SANDY.m_146922_(-90.0F); // looking toward +x
		SmallFireball fireball = spawn(new SmallFireball(EntityType.f_20527_, GAME.overworld), 4.5D, 1.5D, 0.5D, new Vec3(0.0D, 0.0D, 0.3D));
		// The 0.1 set on f_36815_ ends up on f_36813_ once the motion turns from z to x.
		fireball.f_36815_ = 0.1D;
		// Called directly on Sandy, who has no client, so no click is involved.
		SANDY.m_5706_(fireball);
		assertSame(SANDY, fireball.m_19749_());
		assertEquals(0.3D, fireball.m_20184_().f_82479_, 1e-6);
		assertEquals(0.0D, fireball.m_20184_().f_82481_, 1e-6);
		assertEquals(0.1D, fireball.f_36813_, 1e-6, "its power turns with it");
		assertEquals(0.0D, fireball.f_36815_, 1e-6);
	}

	@Test
	void usingAProjectileInReachCatchesItAsItsItem() {
		activate(DEV);
		// Starts 1.5 along z and drifts toward Dev at -0.1 per tick, within the catch reach when
		// clicked.
		SmallFireball fireball = spawn(new SmallFireball(EntityType.f_20527_, GAME.overworld), 0.5D, 1.5D, 1.5D, new Vec3(0.0D, 0.0D, -0.1D));
		GAME.tick(2);
		click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		assertTrue(fireball.m_213877_());
		assertEquals(1, count(DEV, Items.f_42613_), "a small fireball becomes a fire charge");

		Arrow arrow = spawn(new Arrow(EntityType.f_20548_, GAME.overworld), 0.5D, 1.5D, 1.5D, new Vec3(0.0D, 0.0D, -0.1D));
		GAME.tick(2);
		click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		assertTrue(arrow.m_213877_());
		assertEquals(1, count(DEV, Items.f_42412_), "an arrow becomes an arrow item");

		ThrownPotion thrown = potion(0.5D, 1.5D, 1.5D, new Vec3(0.0D, 0.0D, -0.1D));
		// Owned by Dev: his own throw cannot be caught until it is 20 ticks old, and after 20
		// ticks tryCatchProjectile succeeds.
		thrown.m_5602_(DEV);
		assertFalse(ProjectileCatchHandler.canCatchProjectile(DEV, thrown), "not its own projectile younger than 20 ticks");
		GAME.tick(20);
		assertTrue(ProjectileCatchHandler.tryCatchProjectile(DEV, thrown));
		assertEquals(1, count(DEV, Items.f_42616_), "a throwable becomes its item");
		ThrownPotion far = potion(0.5D, 1.5D, 4.0D, Vec3.f_82478_);
		assertFalse(ProjectileCatchHandler.canCatchProjectile(DEV, far), "out of the 1.75 reach");
	}

	@Test
	void projectilesShotByAnActivePlayerReachItsClientMarked() {
		// With Sandy's field off, her potion adds no colour packet; once it is on, the next one
		// adds exactly one when it joins the level.
		ThrownPotion before = new ThrownPotion(EntityType.f_20486_, GAME.overworld);
		before.m_5602_(SANDY);
		long seen = colourPackets(SANDY);
		spawn(before, 3.5D, 1.5D, 0.5D, new Vec3(0.0D, 0.0D, 1.0D));
		assertEquals(seen, colourPackets(SANDY));
		activate(SANDY);
		ThrownPotion shot = new ThrownPotion(EntityType.f_20486_, GAME.overworld);
		shot.m_5602_(SANDY);
		spawn(shot, 3.5D, 1.5D, 0.5D, new Vec3(0.0D, 0.0D, 1.0D));
		assertEquals(seen + 1, colourPackets(SANDY));
	}

	@Test
	void usingAMobDuringTheBoostStealsItsHeldItemLeftDamaged() {
		Zombie zombie = spawn(new Zombie(EntityType.f_20501_, GAME.overworld), 0.5D, 0.0D, 2.0D, Vec3.f_82478_);
		zombie.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42713_));
		boost(DEV);
		GAME.tick(2);
		// Read before the click, so the +25 is measured from the value the test started with.
		int bounty = vars(DEV).Bounty;
		click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		assertTrue(zombie.m_21205_().m_41619_());
		ItemStack stolen = DEV.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42713_)).findFirst().orElseThrow();
		// Of a trident's 250 durability, 248 damage leaves 2, a hundredth rounded down.
		assertEquals(248, stolen.m_41773_(), "a trident keeps a hundredth of its durability");
		assertEquals(bounty + 25, vars(DEV).Bounty, "the theft is recorded");
	}

	@Test
	void stealingAVillagersItemLocksItsTrade() {
		Villager villager = spawn(new Villager(EntityType.f_20492_, GAME.overworld), 0.5D, 0.0D, 2.0D, Vec3.f_82478_);
		// The offer sells the same item the villager holds, and this is the trade expected to
		// lock.
		MerchantOffer offer = new MerchantOffer(new ItemStack(Items.f_42616_, 3), new ItemStack(Items.f_42713_), 12, 1, 0.05F);
		villager.m_6616_().add(offer);
		villager.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42713_));
		boost(DEV);
		GAME.tick(2);
		click(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		// Damage 0: unlike the zombie's trident, the villager's item keeps its full durability.
		assertEquals(0, DEV.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42713_)).findFirst().orElseThrow().m_41773_(),
				"a villager's item keeps its durability");
		assertTrue(offer.m_45380_(), "the matching trade is locked");
		assertTrue(villager.m_21205_().m_41619_(), "and not handed back while the boost lasts");
	}
}
