/*
 * Checks what the client draws for the village theft marks and the Ripperdoc's clothes. It covers
 * a robbed villager's locked offer crossed out on the merchant screen with its time left, the
 * WANTED bar drawn in place of the vanilla one, and the Ripperdoc profession texture on the
 * villager and zombie-villager layers. Each test gets the server's copy of the client's player
 * through local() and spawns a villager holding one offer through villager(). It robs by sneaking
 * with an emerald-like payment item in hand before interacting (rob()), then renders a frame and
 * searches its recorded draws or buffer batches.
 */
package net.mcreator.cybercraft.client.village;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.mcreator.cybercraft.village.OmenSystem;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.layers.VillagerProfessionLayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import org.junit.jupiter.api.Test;
import standin.IntegratedGame;

/** The client's marks: locked offers on the merchant screen and the WANTED bar; and the Ripperdoc's clothes, as a villager and as a zombie villager. */
class OmenClientTest {
	private final IntegratedGame game = TestGame.game();

	/**
	 * Logs Dev in only when the client has no player yet, so later calls reuse that login. Returns
	 * the server's player, matched by the client player's UUID.
	 */
	private ServerPlayer local() {
		if (this.game.localPlayer() == null)
			this.game.login("Dev");
		return this.game.server.m_6846_().m_11259_(this.game.localPlayer().m_20148_());
	}

	private Villager villager(double x, double z) {
		Villager villager = new Villager(EntityType.f_20492_, this.game.overworld);
		villager.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		// A single offer, so the tests can always read it at index 0.
		villager.m_6616_().add(new MerchantOffer(new ItemStack(Items.f_42616_, 3), new ItemStack(Items.f_42613_, 2), 12, 1, 0.05F));
		villager.m_6616_().get(0).m_45374_();
		// The villager holds two of the offer's result item in its main hand.
		villager.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42613_, 2));
		this.game.overworld.m_7967_(villager);
		return villager;
	}

	private void rob(ServerPlayer player, Villager villager) {
		// Sneaking is switched on only for the interaction and switched off after it, so it does
		// not leak into later steps; the test below asserts this makes the player wanted.
		player.m_20260_(true);
		player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42616_));
		player.m_36157_(villager, InteractionHand.MAIN_HAND);
		player.m_20260_(false);
	}

	/**
	 * Rebuilds an offer from the source's costs, result and next value, with 1 and 0.05 as its
	 * last two arguments.
	 */
	private static MerchantOffer copy(MerchantOffer offer) {
		return new MerchantOffer(offer.m_45358_(), offer.m_45364_(), offer.m_45368_().m_41777_(), offer.m_45371_(), offer.m_45373_(), 1, 0.05F);
	}

	@Test
	void theMerchantScreenCrossesALockedOfferAndShowsTheTimeLeft() {
		local();
		Villager villager = villager(2.5D, 5.5D);
		IronGolem golem = new IronGolem(EntityType.f_20460_, this.game.overworld);
		golem.m_7678_(20.5D, 0.0D, 20.5D, 0.0F, 0.0F);
		this.game.overworld.m_7967_(golem);
		// A separate player, Robber, does the robbing, so the local client only displays the
		// result.
		rob(this.game.login("Robber"), villager);
		this.game.tick(20);

		// The client's offers, as the game's merchant-offers packet carries them: the locked one, and one whose lock ran out.
		Villager shown = null;
		// Finds the client's copy of the villager by entity id.
		for (Entity entity : this.game.clientLevel.entities) {
			if (entity.m_19879_() == villager.m_19879_())
				shown = (Villager) entity;
		}
		MerchantOffer expired = copy(villager.m_6616_().get(0));
		// The unlock time is one tick before the client's current game time, so this offer's lock
		// has already run out.
		expired.m_45368_().m_41784_().m_128356_(OmenSystem.STOLEN_TRADE_UNLOCK_AT_TAG, this.game.clientLevel.m_46467_() - 1);
		shown.m_6616_().add(copy(villager.m_6616_().get(0)));
		shown.m_6616_().add(expired);
		Inventory inventory = this.game.localPlayer().m_150109_();
		// The screen is built on the client's villager, so it shows both added offers.
		MerchantScreen screen = new MerchantScreen(new MerchantMenu(1, inventory, shown), inventory, Component.m_237113_("Villager"));
		this.game.client.m_91152_(screen);
		GuiGraphics gui = this.game.renderFrame(0.0F).gui();
		// The screen is closed once its single frame has been captured.
		this.game.client.m_91152_(null);

		long left = villager.m_6616_().get(0).m_45368_().m_41783_().m_128454_(OmenSystem.STOLEN_TRADE_UNLOCK_AT_TAG) - this.game.clientLevel.m_46467_();
		// Remaining ticks are rounded up to whole seconds. For example, 1201 ticks left gives
		// (1201 + 19) / 20 = 61 s, shown as "1:01".
		String timer = String.format("%d:%02d", (left + 19) / 20 / 60, (left + 19) / 20 % 60);
		List<GuiGraphics.Drawn> crosses = gui.drawn().stream().filter(d -> "X".equals(d.text())).toList();
		// Only the still-locked offer is crossed out; the expired one is not.
		assertEquals(1, crosses.size());
		assertEquals(screen.getGuiLeft() + 78, crosses.get(0).x());
		assertEquals(screen.getGuiTop() + 18 + 5, crosses.get(0).y());
		assertEquals(0xFFFF4040, crosses.get(0).color());
		assertTrue(gui.drawn().stream().anyMatch(d -> timer.equals(d.text()) && d.x() < screen.getGuiLeft()), timer);
		// Drawing the expired offer reset it: the value read back is 2 and the result stack has no
		// tag left.
		assertEquals(2, expired.m_45371_());
		assertFalse(expired.m_45368_().m_41782_());
	}

	@Test
	void theWantedBarReplacesTheVanillaBarWithItsOwnRedWhileSeen() throws InterruptedException {
		ServerPlayer player = local();
		Villager villager = villager(2.5D, 0.5D);
		IronGolem golem = new IronGolem(EntityType.f_20460_, this.game.overworld);
		golem.m_7678_(6.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		this.game.overworld.m_7967_(golem);
		rob(player, villager);
		assertTrue(OmenSystem.isWanted(player));
		this.game.tick(3);

		GuiGraphics gui = null;
		// Eight frames are drawn with 50 ms of real time between them, and only the last frame's
		// draws are checked.
		for (int frame = 0; frame < 8; frame++) {
			gui = this.game.renderFrame(0.0F).gui();
			Thread.sleep(50L);
		}
		assertTrue(gui.drawn().stream().noneMatch(d -> "image".equals(d.kind()) && d.texture().m_135815_().contains("bars")));
		GuiGraphics.Drawn title = gui.drawn().stream().filter(d -> "WANTED".equals(d.text())).findFirst().orElseThrow();
		assertEquals(2, title.y());
		// The fill colour is compared with its alpha masked off, and the width must be exactly
		// 180.
		assertTrue(gui.drawn().stream().anyMatch(d -> "fill".equals(d.kind()) && (d.color() & 0xFFFFFF) == 0xD84646 && d.width() == 180));
	}

	/** A Ripperdoc villager drawn in the frame wears one of the two Ripperdoc textures, chosen by its UUID's last bit. */
	@Test
	void aRipperdocVillagerWearsItsOwnProfessionTexture() {
		local();
		Villager villager = villager(4.5D, 4.5D);
		// Switches the villager's profession to the Ripperdoc.
		villager.m_34375_(villager.m_7141_().m_35565_(RipperdorkModVillagers.RIPPERDOC.get()));
		this.game.tick();
		String texture = (villager.m_20148_().getLeastSignificantBits() & 1L) == 0L ? "reaperdork:textures/entity/villager/profession/ripperdoc.png"
				: "reaperdork:textures/entity/villager/profession/ripperdoc_variant_2.png";
		Map<String, Integer> drawn = new HashMap<>();
		// The same render type can appear in several batches, so their counts are summed per type
		// name.
		this.game.renderFrame(0.0F).batches().forEach(batch -> drawn.merge(batch.getKey().toString(), batch.getValue(), Integer::sum));
		assertTrue(drawn.keySet().stream().anyMatch(type -> type.contains(texture) && drawn.get(type) > 0), texture + " in " + drawn.keySet());
		assertTrue(drawn.keySet().stream().anyMatch(type -> type.contains("minecraft:textures/entity/villager/profession_level/stone.png")),
				"the level badge keeps the vanilla path");

		// The game's zombie-villager renderer makes the same layer with its own folder: the badge is the zombie villager's.
		VillagerRenderer renderer = (VillagerRenderer) this.game.client.m_91290_().m_114382_(villager);
		VillagerProfessionLayer<Villager, VillagerModel<Villager>> zombieLayer = new VillagerProfessionLayer<>(renderer, this.game.client.m_91098_(), "zombie_villager");
		// The batches drawn so far are counted, so skip() leaves only those this layer adds.
		int batches = MultiBufferSource.BufferSource.drawnBatches().size();
		MultiBufferSource.BufferSource buffers = MultiBufferSource.m_109898_(new BufferBuilder(256));
		zombieLayer.m_6494_(new PoseStack(), buffers, 0xF000F0, villager, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
		// Ending the batch flushes the layer's draws into the recorded batch list.
		buffers.m_109911_();
		List<String> zombie = MultiBufferSource.BufferSource.drawnBatches().stream().skip(batches).map(batch -> batch.getKey().toString()).toList();
		assertTrue(zombie.stream().anyMatch(type -> type.contains(texture)), texture + " in " + zombie);
		assertTrue(zombie.stream().anyMatch(type -> type.contains("minecraft:textures/entity/zombie_villager/profession_level/stone.png")), zombie.toString());
		// The villager is removed and ticked out so it does not remain for later tests.
		villager.m_146870_();
		this.game.tick();
	}
}
