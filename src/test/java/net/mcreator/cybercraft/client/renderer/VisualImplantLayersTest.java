/*
 * Checks the implant's layers on rendered players by summing vertex counts per render type for the
 * back piece (BACK) and the overlay (OVERLAY). Two players log in with the camera set behind the
 * local one. install changes slot 0 of a player's server-side InstalledCyberware and marks it for
 * sync, and each step ticks before rendering so the client has the change. Counts are compared as
 * multiples of one player's count, then again once the other player wears a chest item.
 */
package net.mcreator.cybercraft.client.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.FrameRenderer;
import standin.IntegratedGame;

class VisualImplantLayersTest {
	/**
	 * vertices matches batches with ==, so these must be the same RenderType instances the
	 * renderers use.
	 */
	private static final RenderType BACK = RenderType.m_110458_(new ResourceLocation("reaperdork", "textures/models/armor/sandevistan_implant.png"));
	private static final RenderType OVERLAY = RenderType.m_110458_(new ResourceLocation("reaperdork", "textures/entities/sandevistan_overlay.png"));

	private static int vertices(FrameRenderer.Frame frame, RenderType type) {
		// Sums the vertex counts of every batch of that type in the frame; a type with no batches
		// gives 0.
		return frame.batches().stream().filter(b -> b.getKey() == type).mapToInt(b -> b.getValue()).sum();
	}

	private static void install(ServerPlayer player, boolean installed) {
		CybercraftModVariables.PlayerVariables vars = player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
		vars.InstalledCyberware.setStackInSlot(0, installed ? new ItemStack(CybercraftModItems.SANDEVISTAN_IMPLANT.get()) : ItemStack.f_41583_);
		// Marks the variables for sync so the change reaches the clients.
		vars.markSyncDirty();
	}

	@Test
	void playersWithTheImplantAreDrawnWithItsBackPieceUnlessTheirChestIsCovered() {
		IntegratedGame game = TestGame.game();
		ServerPlayer self = game.login("Dev");
		ServerPlayer other = game.login("Other");
		other.m_6034_(0.5D, 0.0D, 4.5D);
		game.client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
		game.tick(2);
		FrameRenderer.Frame none = game.renderFrame(0.0F);
		// Both players are drawn, so a zero layer count here comes from missing implants and not
		// from an empty scene.
		assertEquals(2, none.renderedEntities().size());
		assertEquals(0, vertices(none, BACK) + vertices(none, OVERLAY));

		install(self, true);
		game.tick(2);
		FrameRenderer.Frame one = game.renderFrame(0.0F);
		int back = vertices(one, BACK);
		int overlay = vertices(one, OVERLAY);
		assertTrue(back > 0 && overlay > 0);

		install(other, true); // the other player's client learns it from the server's implant visual packet
		game.tick(2);
		FrameRenderer.Frame both = game.renderFrame(0.0F);
		// Each player with the implant adds the same count, so two of them give exactly double.
		assertEquals(2 * back, vertices(both, BACK));
		assertEquals(2 * overlay, vertices(both, OVERLAY));

		// A chest item on the other player removes only their back piece: BACK drops to one
		// player's count, while OVERLAY stays at two.
		other.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
		game.tick();
		FrameRenderer.Frame covered = game.renderFrame(0.0F);
		assertEquals(back, vertices(covered, BACK));
		assertEquals(2 * overlay, vertices(covered, OVERLAY));
	}
}
