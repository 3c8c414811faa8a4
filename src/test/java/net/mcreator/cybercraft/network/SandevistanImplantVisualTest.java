/*
 * Checks that the Sandevistan implant's installed state reaches the clients of players who track
 * its owner, and the owner as well. install puts the implant in the main hand and runs the install
 * command at permission level 2. onClient finds the same player among the client level's entities
 * by UUID. visualsSentTo re-encodes each recorded packet and reads back the UUID and the flag. The
 * state goes out on ticks after a change, and also when tracking starts, without waiting for a
 * tick.
 */
package net.mcreator.cybercraft.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import io.netty.buffer.Unpooled;
import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.renderer.SandevistanImplantVisualClient;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import standin.IntegratedGame;

/** Job 7: players tracking someone learn whether that player has the Sandevistan implant installed. */
class SandevistanImplantVisualTest {
	private static void install(IntegratedGame game, ServerPlayer player) {
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()));
		// The command must report 1; any other result means nothing was installed and the later
		// checks would test the wrong state.
		assertEquals(1, game.runCommand(player, "reaperdork:cyberware install", 2));
	}

	private static AbstractClientPlayer onClient(IntegratedGame game, ServerPlayer player) {
		// The match is cast to the client player type, so it must be a player; if no entity
		// carries the UUID, the test fails.
		return (AbstractClientPlayer) game.clientLevel.entities.stream().filter(e -> e.m_20148_().equals(player.m_20148_())).findFirst()
				.orElseThrow(AssertionError::new);
	}

	/** The implant states a player without a client was sent, as "owner=installed", read back through the packet's own encoder. */
	private static List<String> visualsSentTo(ServerPlayer viewer) {
		return viewer.f_8906_.standInChannelMessages().stream().filter(m -> m instanceof SandevistanImplantVisualPacket).map(m -> {
			FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
			SandevistanImplantVisualPacket.encode((SandevistanImplantVisualPacket) m, buffer);
			// Reads in the order encode wrote: the owner UUID first, then the installed flag.
			UUID owner = buffer.m_130259_();
			return owner + "=" + buffer.readBoolean();
		}).toList();
	}

	@Test
	void theClientLearnsWhenAnotherPlayerInstallsOrRemovesTheImplant() {
		IntegratedGame game = TestGame.game();
		game.login("Dev");
		ServerPlayer other = game.login("Other");
		game.tick(2);
		assertFalse(SandevistanImplantVisualClient.isInstalled(onClient(game, other)));
		install(game, other);
		game.tick(2);
		assertTrue(SandevistanImplantVisualClient.isInstalled(onClient(game, other)));
		// The owner is told too; no change, nothing more is sent.
		List<String> toOther = visualsSentTo(other);
		assertEquals(other.m_20148_() + "=true", toOther.get(toOther.size() - 1));
		game.tick(3);
		assertEquals(toOther.size(), visualsSentTo(other).size());

		assertEquals(1, game.runCommand(other, "reaperdork:cyberware remove sandevistan", 2));
		game.tick(2);
		assertFalse(SandevistanImplantVisualClient.isInstalled(onClient(game, other)));
	}

	@Test
	void aPlayerWhoStartsTrackingIsToldAtOnce() {
		IntegratedGame game = TestGame.game();
		// The game is shared with other test classes, so Dev may already be logged in; in that
		// case the first player from that list is reused rather than logging in a second time.
		ServerPlayer dev = game.server.m_6846_().m_11314_().isEmpty() ? game.login("Dev") : game.server.m_6846_().m_11314_().get(0);
		ServerPlayer owner = game.login("Owner");
		install(game, owner);
		game.tick();
		ServerPlayer late = game.login("Late");
		// Before any tick of the late player, its StartTracking of the others has told it their state.
		assertTrue(visualsSentTo(late).contains(owner.m_20148_() + "=true"));
		// A tracked player without the implant is sent false rather than being skipped.
		assertTrue(visualsSentTo(late).contains(dev.m_20148_() + "=false"));
	}
}
