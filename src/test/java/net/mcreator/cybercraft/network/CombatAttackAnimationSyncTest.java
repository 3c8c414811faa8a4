/*
 * Tests how combat animation packets are relayed. A client sends animation packets about itself;
 * the server keeps only valid ones and forwards them to players tracking the sender. A client that
 * receives a packet plays it on the named player's combat layer unless that player is itself.
 * `play` varies only actor, mode, id and speed, and `playing` digs the current clip out of the
 * layer so the tests can compare it by identity.
 */
package net.mcreator.cybercraft.network;

import static net.mcreator.cybercraft.combat.CombatAttackFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.client.animation.CombatAnimationClient;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class CombatAttackAnimationSyncTest {
	private static final ResourceLocation KICK = new ResourceLocation("reaperdork", "kick");

	private static CombatAnimationSyncPacket play(int actorId, int mode, ResourceLocation id, float speed) {
		// Fixes every field after speed, so the tests differ only in actor, mode, id and speed.
		return new CombatAnimationSyncPacket(actorId, mode, id, speed, 0.0F, 0, 0, false, false, 1.0F, false);
	}

	/** The clip the player's combat layer is playing (the layer holds a speed layer around a keyframe player). */
	private static Object playing(AbstractClientPlayer player) {
		// The combat layer wraps a speed layer, which in turn wraps a keyframe player; anything in
		// another shape gives null.
		IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(CombatAnimationClient.COMBAT_LAYER);
		IAnimation speedLayer = ((ModifierLayer<?>) layer).getAnimation();
		return speedLayer instanceof ModifierLayer<?> inner && inner.getAnimation() instanceof KeyframeAnimationPlayer keyframes ? keyframes.getData() : null;
	}

	@Test
	void theServerForwardsTheSendersOwnValidAnimationsToItsTrackersOnly() {
		ServerPlayer player = fighter();
		int mark = mark();
		// An actor of -1 means the packet is about the sender itself.
		send(play(-1, 7, KICK, 1.0F));
		send(play(-1, 15, KICK, 1.0F)); // unknown mode
		send(play(-1, 7, new ResourceLocation("reaperdork", "moonwalk"), 1.0F)); // unknown id
		send(play(-1, 7, new ResourceLocation("minecraft", "kick"), 1.0F)); // another namespace
		send(play(-1, 7, KICK, 6.0F)); // speed out of bounds
		send(play(player.m_19879_(), 7, KICK, 1.0F)); // speaking for an entity
		// Mode 10 with no id and speed 0 is still accepted.
		send(play(-1, 10, null, 0.0F)); // a stop needs no id
		game().tick();
		// Of the seven packets only the first kick and the stop get through, and the stop is
		// recorded as "none".
		assertEquals(List.of("kick", "none"), animationsSince(mark));
	}

	@Test
	void aClientReplaysAnotherPlayersAnimationButNeverItsOwn() {
		ServerPlayer player = fighter();
		AbstractClientPlayer remote = (AbstractClientPlayer) game().clientLevel.m_6815_(watcher().m_19879_());
		Object before = playing(game().localPlayer());
		// Both packets go from the server to the fighter's client: one names the watcher and the
		// other names the fighter.
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), play(watcher().m_19879_(), 7, KICK, 1.0F));
		ReaperDork.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), play(player.m_19879_(), 7, KICK, 1.0F));
		game().tick();
		// The remote copy of the watcher plays exactly the registered kick clip.
		assertSame(PlayerAnimationRegistry.getAnimation(KICK), playing(remote));
		// The local player's layer is unchanged, so a packet naming the client's own player is
		// ignored.
		assertSame(before, playing(game().localPlayer()));
	}
}
