/*
 * Tests the perfect-dodge window that a dash or a slide opens on the server. A hit from a mob
 * inside the window is cancelled, grants immunity and sends one visual packet to the watcher. The
 * dodging client then draws the corner-flash texture. Before each test, ready waits for earlier
 * windows to lapse, refills the player and marks the watcher's messages, so the packet counts
 * cover only that test.
 */
package net.mcreator.cybercraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static net.mcreator.cybercraft.combat.CombatDefenceFixture.*;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.mcreator.cybercraft.network.DashPacket;
import net.mcreator.cybercraft.network.PerfectDodgeVisualPacket;
import net.mcreator.cybercraft.network.SlidePacket;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.ForgeEventFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The perfect-dodge window a dash or slide opens (PerfectDodgeRuntime). */
class CombatDefenceDodgeTest {
	/**
	 * The flash is recognised by this texture among the drawn GUI elements.
	 */
	private static final ResourceLocation FLASH = new ResourceLocation("reaperdork", "textures/screens/feint_corner_flash.png");
	private static Zombie zombie;

	@BeforeAll
	static void login() {
		loginDevAndWatcher();
		// The zombie is never added to the level; it serves only as the attacker of the damage
		// sources and of the arrow.
		zombie = new Zombie(EntityType.f_20501_, game.overworld);
		zombie.m_6034_(-6.5D, 0.0D, 6.5D);
	}

	@BeforeEach
	void ready() {
		// Ninety ticks let any earlier dash, slide, window or immunity run out.
		game.tick(90);
		PlayerVariables vars = vars();
		vars.Combat_mode = true;
		vars.Stamina = 100.0D;
		vars.markSyncDirty();
		player.m_21153_(player.m_21233_());
		player.f_19802_ = 0;
		game.tick(3);
		markWatcher();
	}

	private static boolean zombieHits() {
		player.f_19802_ = 0;
		// The hit is made with a fresh damage source from the zombie, for 3 damage.
		return player.m_6469_(player.m_269291_().m_269333_(zombie), 3.0F);
	}

	private static long dodgePackets() {
		return watcherMessages().stream().filter(m -> m instanceof PerfectDodgeVisualPacket).count();
	}

	private static long dodgeParticles() {
		// Counts server-sent particles of the one type the dodge emits.
		return player.m_284548_().sentParticles.stream().filter(p -> p.options() == ParticleTypes.f_175830_).count();
	}

	/**
	 * The dodging player's client turns the visual packet into a snapshot of the player
	 * (FeintSnapshotClient.capturePerfectDodge, its walk animation copied through WalkAnimationStateAccessor), then
	 * starts the corner flash.
	 */
	private static void tickPastTheClientSnapshot() {
		game.tick();
		assertTrue(game.renderFrame(0.0F).gui().drawn().stream().anyMatch(d -> FLASH.equals(d.texture())), "the snapshot's flash");
	}

	@Test
	void aHitJustAfterADashIsDodgedAndThePlayerIsImmuneForTenTicks() {
		// Tapping A twice is the dash input.
		game.pressKey(GLFW.GLFW_KEY_A);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_A);
		game.tick();
		game.pressKey(GLFW.GLFW_KEY_A);
		game.tick();
		game.releaseKey(GLFW.GLFW_KEY_A);
		game.tick();
		float health = player.m_21223_();
		long particles = dodgeParticles();
		assertFalse(zombieHits());
		assertEquals(health, player.m_21223_());
		assertEquals(1L, dodgePackets());
		tickPastTheClientSnapshot();
		// One tick in tickPastTheClientSnapshot plus 4 here puts this hit 5 ticks after the dodge,
		// still inside the 10-tick immunity.
		game.tick(4);
		assertFalse(zombieHits(), "still immune");
		assertEquals(1L, dodgePackets(), "an immune hit sends no second visual");
		// Five more ticks bring the total to 10, so this hit lands.
		game.tick(5);
		assertTrue(zombieHits(), "immunity over");
		game.tick(20);
		// The dodge emits 10 particles in all, counted from before the first hit.
		assertEquals(10L, dodgeParticles() - particles);
	}

	@Test
	void aProjectileFromAMobInsideASlideWindowIsSkipped() {
		Arrow arrow = new Arrow(EntityType.f_20548_, game.overworld);
		// The zombie is set as the arrow's owner, so the projectile counts as coming from a mob.
		arrow.m_5602_(zombie);
		ReaperDork.PACKET_HANDLER.sendToServer(new SlidePacket(SlidePacket.Direction.LEFT, false));
		game.tick(2);
		// The impact event must report that it was cancelled, meaning the arrow is skipped.
		assertTrue(ForgeEventFactory.onProjectileImpact(arrow, new EntityHitResult(player, player.m_20182_())));
		assertEquals(1L, dodgePackets());
		tickPastTheClientSnapshot();
	}

	@Test
	void hitsLateInTheWindowOrNotFromAMobOrAfterACancelAreNotDodged() {
		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, false));
		game.tick(2);
		player.f_19802_ = 0;
		// Suffocation damage inside an open window still lands, because it has no attacking mob.
		assertTrue(player.m_6469_(player.m_269291_().m_269318_(), 1.0F), "suffocation is no attack");
		ReaperDork.PACKET_HANDLER.sendToServer(DashPacket.cancel());
		game.tick(2);
		assertTrue(zombieHits(), "the cancel closed the window");
		game.tick(20);

		ReaperDork.PACKET_HANDLER.sendToServer(new DashPacket(DashPacket.Direction.LEFT, false));
		// Six ticks in is past the 4 ticks in which a hit is dodged.
		game.tick(6);
		assertTrue(zombieHits(), "past the 4 trigger ticks");
		// The count covers the whole test, so none of the three hits produced a dodge.
		assertEquals(0L, dodgePackets());
	}
}
