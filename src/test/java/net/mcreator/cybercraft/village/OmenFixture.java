package net.mcreator.cybercraft.village;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import standin.IntegratedGame;

/** What the omen tests share: the client's player, a trading villager, golems, the sneak-use of a robbery, and the clean-up after each test. */
final class OmenFixture {
	private OmenFixture() {
	}

	/** The client's player on the server, Dev logged in first if nobody is yet. */
	static ServerPlayer local(IntegratedGame game) {
		if (game.localPlayer() == null)
			game.login("Dev");
		return game.server.m_6846_().m_11259_(game.localPlayer().m_20148_());
	}

	/** A villager selling 2 fire charges for 3 emeralds (used once of 12), showing that trade in its hand. */
	static Villager villager(IntegratedGame game, double x, double z) {
		Villager villager = new Villager(EntityType.f_20492_, game.overworld);
		villager.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		MerchantOffer offer = new MerchantOffer(new ItemStack(Items.f_42616_, 3), new ItemStack(Items.f_42655_), new ItemStack(Items.f_42613_, 2), 1, 12, 1, 0.05F);
		villager.m_6616_().add(offer);
		villager.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42613_, 2));
		game.overworld.m_7967_(villager);
		return villager;
	}

	static IronGolem golem(IntegratedGame game, double x, double z) {
		IronGolem golem = new IronGolem(EntityType.f_20460_, game.overworld);
		golem.m_7678_(x, 0.0D, z, 0.0F, 0.0F);
		game.overworld.m_7967_(golem);
		return golem;
	}

	/** The golems in the overworld that are not removed. */
	static List<IronGolem> golems(IntegratedGame game) {
		List<IronGolem> golems = new ArrayList<>();
		for (Entity entity : game.overworld.entities) {
			if (entity instanceof IronGolem golem && !golem.m_213877_())
				golems.add(golem);
		}
		return golems;
	}

	/** Sneak + right click at what the client's player faces, as a robbery is done. */
	static void sneakUse(IntegratedGame game) {
		game.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game.tick();
		game.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		game.tick(2);
		game.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
	}

	/** Discards every entity but the client's player and drops every other player from the server's list. */
	static void removeAllButTheClientsPlayer(IntegratedGame game) {
		for (Entity entity : new ArrayList<>(game.overworld.entities)) {
			if (entity.m_19879_() != game.localPlayer().m_19879_())
				entity.m_146870_();
		}
		game.server.m_6846_().m_11314_().removeIf(player -> player.m_19879_() != game.localPlayer().m_19879_());
	}
}
