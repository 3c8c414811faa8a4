/*
 * Tests picking up and dropping mobs. Dev's shift + F picks up the mob in view, the carried mob
 * then follows getHeldMobPosition, and a short tap of F drops it at the first free spot beside
 * him. Bob's requests go straight to the server and show each refusal as an answer of -1: when not
 * sneaking, when riding, when out of reach or sight, and for golems, big slimes and the
 * afterimage. A second request while carrying is ignored, and a negative id drops the mob. Further
 * cases cover the dummy's shoulder-height hold and an enderman that teleports away instead of
 * being picked up.
 */
package net.mcreator.cybercraft.carry;

import static net.mcreator.cybercraft.carry.MobCarryDriver.bob;
import static net.mcreator.cybercraft.carry.MobCarryDriver.bobRequests;
import static net.mcreator.cybercraft.carry.MobCarryDriver.dev;
import static net.mcreator.cybercraft.carry.MobCarryDriver.game;
import static net.mcreator.cybercraft.carry.MobCarryDriver.holdF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.shiftF;
import static net.mcreator.cybercraft.carry.MobCarryDriver.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.init.CybercraftModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class MobCarryPickupTest {
	@Test
	void shiftFPicksUpTheMobInViewAndATapOfFDropsItBesideThePlayer() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 0.5D, 2.5D);
		shiftF();
		assertSame(dev, chicken.m_20202_());
		assertTrue(chicken.m_21525_());
		assertTrue(MobCarryClient.isLocalCarrying());
		game.tick();
		// After a tick the chicken is exactly where getHeldMobPosition puts it for Dev.
		assertEquals(MobCarryRuntime.getHeldMobPosition(dev, chicken), chicken.m_20182_());

		// Two ticks is under holdF's six-tick limit, so this is a tap, which drops the mob.
		holdF(2);
		assertNull(chicken.m_20202_());
		assertFalse(chicken.m_21525_());
		assertFalse(MobCarryClient.isLocalCarrying());
		// The first free spot: 0.85 ahead and 0.70 to the left of the player facing +z.
		assertEquals(new Vec3(1.2D, 0.0D, 1.35D), chicken.m_20182_());
		chicken.m_146870_();
	}

	@Test
	void theServerRefusesAPickupWhenNotSneakingRidingOutOfReachOrOutOfSight() {
		Chicken chicken = spawn(new Chicken(EntityType.f_20555_, game.overworld), 10.5D, 2.5D);
		bob.m_20260_(false);
		// An answer of -1 means refused. m_20260_(false) is the not-sneaking case.
		assertEquals(-1, bobRequests(chicken.m_19879_()));
		bob.m_20260_(true);
		Zombie mount = spawn(new Zombie(EntityType.f_20501_, game.overworld), 10.5D, 0.5D);
		// Riding the zombie is refused too. Bob is then taken off and put back before the next
		// case.
		bob.m_7998_(mount, true);
		assertEquals(-1, bobRequests(chicken.m_19879_()));
		bob.m_8127_();
		bob.m_6034_(10.5D, 0.0D, 0.5D);
		mount.m_146870_();
		// At z = 4.0 the chicken is 3.5 blocks from Bob at z = 0.5, beyond reach.
		Chicken far = spawn(new Chicken(EntityType.f_20555_, game.overworld), 10.5D, 4.0D);
		assertEquals(-1, bobRequests(far.m_19879_()));
		Chicken behindWall = spawn(new Chicken(EntityType.f_20555_, game.overworld), 8.5D, 0.5D);
		// The block at (9, 0, 0) lies between Bob at x = 10.5 and the chicken at x = 8.5. Once it
		// is removed, the same request succeeds.
		game.overworld.blocks.put(new BlockPos(9, 0, 0), Blocks.f_50652_.m_49966_());
		assertEquals(-1, bobRequests(behindWall.m_19879_()));
		game.overworld.blocks.remove(new BlockPos(9, 0, 0));
		assertEquals(behindWall.m_19879_(), bobRequests(behindWall.m_19879_()));
		for (Chicken mob : new Chicken[] { chicken, far })
			assertNull(mob.m_20202_());
		// One carry per player: another id is ignored while carrying, a negative one drops the mob.
		assertNull(bobRequests(chicken.m_19879_()));
		// A request for another mob while carrying is ignored, with no state answer at all, and
		// the chicken stays where it was.
		assertNull(chicken.m_20202_());
		// A negative id drops behindWall and is answered with -1.
		assertEquals(-1, bobRequests(-1));
		assertNull(behindWall.m_20202_());
		for (Chicken mob : new Chicken[] { chicken, far, behindWall })
			mob.m_146870_();
	}

	@Test
	void mobCarryProfilesRejectGolemsBigSlimesAndTheAfterimage() {
		bob.m_20260_(true);
		IronGolem golem = spawn(new IronGolem(EntityType.f_20460_, game.overworld), 10.5D, 2.5D);
		assertEquals(-1, bobRequests(golem.m_19879_()));
		golem.m_146870_();
		Slime slime = spawn(new Slime(EntityType.f_20526_, game.overworld), 10.5D, 2.5D);
		// Size 3 is refused and size 2 is accepted, which marks the boundary for big slimes here.
		slime.m_7839_(3, true);
		assertEquals(-1, bobRequests(slime.m_19879_()));
		slime.m_7839_(2, true);
		assertEquals(slime.m_19879_(), bobRequests(slime.m_19879_()));
		// Dropped again so the afterimage request starts with Bob carrying nothing.
		assertEquals(-1, bobRequests(-1));
		slime.m_146870_();
		LivingEntity afterimage = spawn(CybercraftModEntities.AFTERIMAGE.get().m_20615_(game.overworld), 10.5D, 2.5D);
		assertEquals(-1, bobRequests(afterimage.m_19879_()));
		afterimage.m_146870_();
	}

	@Test
	void theModsDummyIsHeldAsAHumanoidAtShoulderHeight() {
		LivingEntity dummy = spawn(CybercraftModEntities.DUMMY.get().m_20615_(game.overworld), 0.5D, 2.5D);
		shiftF();
		game.tick();
		assertSame(dev, dummy.m_20202_());
		// 0.45 to the left and 0.08 ahead of the player facing +z, centred 1.60 above the feet.
		assertEquals(0.95D, dummy.m_20185_(), 1.0E-9D);
		assertEquals(1.6D - 0.9D, dummy.m_20186_(), 1.0E-6D);
		assertEquals(0.58D, dummy.m_20189_(), 1.0E-9D);
		holdF(1);
		assertNull(dummy.m_20202_());
		dummy.m_146870_();
	}

	@Test
	void anEndermanAskedForIsNeverPickedUpButTeleportsAway() {
		EnderMan enderman = spawn(new EnderMan(EntityType.f_20566_, game.overworld), 0.5D, 2.5D);
		// The eligibility check says no, yet shiftF still sends the request.
		assertFalse(MobCarryRuntime.isCarryEligible(enderman));
		// The client asks for it all the same, and the server makes it teleport at random through the
		// EnderManCarryTeleportMixin invoker: it lands on the stone floor somewhere else.
		shiftF();
		assertNull(enderman.m_20202_());
		assertFalse(MobCarryClient.isLocalCarrying());
		assertNotEquals(new Vec3(0.5D, 0.0D, 2.5D), enderman.m_20182_());
		// It lands somewhere else, at y = 0, on the floor.
		assertEquals(0.0D, enderman.m_20186_());
		enderman.m_146870_();
		game.tick();
	}
}
