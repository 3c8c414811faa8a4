package net.mcreator.cybercraft.network;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/**
 * The drop kick's server half, driven by the packets its client sends. The client half (DropKickClient) cannot run on
 * the stand-in: every active tick casts WalkAnimationState to the WalkAnimationStateAccessor mixin, which is not applied.
 */
class CombatAttackDropKickTest {
	private static final String LOW_HITBOX = "cybercraft_forward_dropkick_low_hitbox";

	private static boolean lowHitbox(ServerPlayer player) {
		return player.getPersistentData().m_128471_(LOW_HITBOX);
	}

	@Test
	void aForwardDropKickPaysAndKicksTheMobAheadThroughGlass() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.2D);
		block(0, 1, 1, Blocks.f_50058_);
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		game().tick();
		assertEquals(75.0D, vars(player).Stamina, 1.0E-6D);
		assertTrue(lowHitbox(player), "low hitbox while kicking");
		send(StrongKickPacket.dropKickHitProbe());
		game().tick();
		assertFalse(game().overworld.blocks.containsKey(new BlockPos(0, 1, 1)), "the glass in the way breaks");
		assertEquals(14.0F, zombie.m_21223_(), 1.0E-4F);
		assertTrue(zombie.m_20184_().f_82481_ > 1.0D, "knocked back");
		send(StrongKickPacket.dropKickCancel());
		game().tick(40);
		assertFalse(lowHitbox(player), "cleared after the landing recovery");
	}

	@Test
	void theFinalForwardHitPausesThenDealsItsCinematicDamage() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(1.2D);
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		send(StrongKickPacket.dropKickFinalHitProbe());
		game().tick(20);
		assertEquals(20.0F, zombie.m_21223_(), "the impact pause");
		assertFalse(player.m_6469_(player.m_269291_().m_269333_(zombie), 3.0F), "the attacker is fully protected during the pause");
		game().tick(15);
		assertEquals(8.0F, zombie.m_21223_(), 1.0E-4F);
	}

	@Test
	void aBackwardDropKickHitsLighterAndIsRefusedInWaterOrUnderLevitation() {
		ServerPlayer player = fighter();
		Zombie zombie = zombieAhead(2.0D);
		send(StrongKickPacket.dropKickStart(1, 0.0F, 0.0F));
		send(StrongKickPacket.dropKickHitProbe());
		game().tick();
		assertEquals(16.0F, zombie.m_21223_(), 1.0E-4F);

		fighter();
		player.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 100, 0));
		zombie = zombieAhead(1.2D);
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		send(StrongKickPacket.dropKickHitProbe());
		game().tick();
		assertEquals(20.0F, zombie.m_21223_());
		assertFalse(lowHitbox(player));
		player.m_21195_(MobEffects.f_19620_);
	}

	@Test
	void theLowHitboxKeepsTheKickerFromSuffocatingInWalls() {
		ServerPlayer player = fighter();
		send(StrongKickPacket.dropKickStart(0, 0.0F, 0.0F));
		game().tick();
		float health = player.m_21223_();
		assertFalse(player.m_6469_(player.m_269291_().m_269318_(), 1.0F));
		assertTrue(player.m_6469_(player.m_269291_().m_269264_(), 1.0F), "other damage still applies");
		assertEquals(health - 1.0F, player.m_21223_(), 1.0E-4F);
		send(StrongKickPacket.dropKickCancel());
		game().tick(40);
		player.m_21153_(player.m_21233_());
	}
}
