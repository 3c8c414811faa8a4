/*
 * Drives the Ripperdoc surgery menu the way a client would. The player right-clicks a villager to
 * open the screen, shift-clicks the implant into the menu, presses Upgrade or closes the screen.
 * GAME and PLAYER are static and shared by every test. Each test spawns its own doctor, and
 * cleanUp closes any screen and removes the doctor. It also clears effects, installed cyberware,
 * the capacity used and the inventory, so the next test starts from nothing. The refusal test
 * relies on the upgrade checks running in a fixed order, changing one condition at a time.
 */
package net.mcreator.cybercraft.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import com.mojang.authlib.GameProfile;

import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.client.screens.RipperdocSurgeryScreen;
import net.mcreator.cybercraft.init.CybercraftModItems;
import net.mcreator.cybercraft.init.CybercraftModMobEffects;
import net.mcreator.cybercraft.init.RipperdorkModVillagers;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.util.FakePlayer;
import standin.IntegratedGame;

/** The client's player right-clicks a Ripperdoc, works the surgery screen and closes it. */
class RipperdocSurgeryTest {
	/**
	 * Logging the patient in once for the class keeps the same server player across tests, so
	 * every test must undo its changes in cleanUp.
	 */
	private static final IntegratedGame GAME = TestGame.game();
	private static final ServerPlayer PLAYER = GAME.login("Patient");
	private static final Item SANDEVISTAN = CybercraftModItems.SANDEVISTAN_IMPLANT.get();

	private Villager doctor;

	private static PlayerVariables vars() {
		return PLAYER.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/** A villager of the profession two blocks in front of the player, who stands at the origin looking at it. */
	private Villager villager(VillagerProfession profession) {
		this.doctor = new Villager(EntityType.f_20492_, GAME.overworld);
		this.doctor.m_34375_(new VillagerData(profession, 1));
		// Yaw 180 faces -Z, so the doctor at z 2.5 faces the player at the origin.
		this.doctor.m_7678_(0.5D, 0.0D, 2.5D, 180.0F, 0.0F);
		GAME.overworld.m_7967_(this.doctor);
		// One tick sends the new villager to the client so the right click can target it.
		GAME.tick(); // the client sees it
		return this.doctor;
	}

	/** Emeralds in hotbar slot 1 and the implant (if any) in hotbar slot 5, on the server. */
	private static void give(int emeralds, Item implant) {
		PLAYER.m_150109_().f_35974_.set(1, new ItemStack(Items.f_42616_, emeralds));
		// A null implant leaves slot 5 empty, so a test can run with no implant.
		PLAYER.m_150109_().f_35974_.set(5, implant == null ? ItemStack.f_41583_ : new ItemStack(implant));
	}

	private static void rightClick() {
		GAME.pressMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		GAME.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
		// Three ticks cover the click reaching the server and the opened screen coming back to the
		// client.
		GAME.tick(3);
	}

	/** A left click at a point of the open container screen, in the screen's own coordinates (shift held if asked). */
	private static void click(int x, int y, boolean shift) {
		RipperdocSurgeryScreen screen = (RipperdocSurgeryScreen) GAME.client.f_91080_;
		double scale = GAME.client.m_91268_().m_85449_();
		// Screen coordinates are multiplied by the GUI scale to get window pixels; for example,
		// with scale 2, guiLeft 100 and x 10, the cursor goes to 220.
		GAME.client.f_91067_.setCursor((screen.getGuiLeft() + x) * scale, (screen.getGuiTop() + y) * scale);
		if (shift)
			GAME.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		GAME.pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		GAME.releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
		if (shift)
			GAME.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		GAME.tick(2);
	}

	/** Shift-clicks the implant in hotbar slot 5 (menu slot 28 + 5) into the implant slot. */
	private static void offerImplant() {
		// The +8 moves the click to the middle of the 16-pixel slot, five grid steps from the left
		// of the player's hotbar row.
		click(RipperdocSurgeryMenu.PLAYER_GRID_X + 5 * RipperdocSurgeryMenu.GRID_SPACING + 8, RipperdocSurgeryMenu.PLAYER_HOTBAR_Y + 8, true);
	}

	private static String lastMessage() {
		List<Component> messages = PLAYER.f_8906_.standInSystemMessages();
		// Takes the newest system message sent to the player; it throws if none was sent.
		return messages.get(messages.size() - 1).getString();
	}

	private static int emeralds() {
		// Adds up emerald counts across the inventory list that give writes to.
		return PLAYER.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42616_)).mapToInt(ItemStack::m_41613_).sum();
	}

	@AfterEach
	void cleanUp() {
		// Closes a screen left open by a failed test before the doctor is removed.
		if (GAME.client.f_91080_ != null)
			GAME.client.f_91080_.m_7379_();
		GAME.tick();
		this.doctor.m_146870_();
		// Removing all effects also removes any Sandevistan boost a test applied.
		PLAYER.m_21219_();
		PlayerVariables v = vars();
		v.CyberwareCapacityUsed = 0;
		// Installed cyberware is cleared slot by slot, because the refusal test fills up to eight
		// slots.
		for (int slot = 0; slot < v.InstalledCyberware.getSlots(); slot++)
			v.InstalledCyberware.setStackInSlot(slot, ItemStack.f_41583_);
		PLAYER.m_150109_().f_35974_.replaceAll(stack -> ItemStack.f_41583_);
		GAME.tick();
	}

	@Test
	void upgradeInstallsTheOfferedSandevistanForTwentyEmeralds() {
		villager(RipperdorkModVillagers.RIPPERDOC.get());
		give(25, SANDEVISTAN);
		rightClick();
		RipperdocSurgeryScreen screen = assertInstanceOf(RipperdocSurgeryScreen.class, GAME.client.f_91080_);
		assertInstanceOf(RipperdocSurgeryMenu.class, PLAYER.f_36096_);
		assertSame(PLAYER, this.doctor.m_7962_());

		offerImplant();
		// The implant must show in menu slot 0 on both the server and the client screen.
		assertTrue(PLAYER.f_36096_.m_38853_(0).m_7993_().m_150930_(SANDEVISTAN));
		assertTrue(screen.m_6262_().m_38853_(0).m_7993_().m_150930_(SANDEVISTAN));

		// Clicks the Upgrade button at (176, 81) in the screen's own coordinates.
		click(136 + 40, 70 + 11, false); // the Upgrade button
		// 25 emeralds minus the 20-emerald price leaves 5, and the implant uses 10 capacity.
		assertEquals(5, emeralds());
		assertEquals(10, vars().CyberwareCapacityUsed);
		assertTrue(vars().InstalledCyberware.getStackInSlot(0).m_150930_(SANDEVISTAN));
		assertEquals("Sandevistan installed. Paid 20 emeralds. Press G to activate it.", lastMessage());
		// After the upgrade the player is back in the inventory menu, and the doctor is freed from
		// trading.
		assertSame(PLAYER.f_36095_, PLAYER.f_36096_);
		assertNull(GAME.client.f_91080_);
		assertEquals(0, PLAYER.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(SANDEVISTAN)).count());
		assertNull(this.doctor.m_7962_());
	}

	@Test
	void theDoctorStaysStillWhileTheMenuIsOpenAndClosingGivesTheImplantBack() {
		villager(RipperdorkModVillagers.RIPPERDOC.get());
		give(20, SANDEVISTAN);
		rightClick();
		// Asks the doctor to walk to (8.5, 0, 8.5) while the menu is open.
		this.doctor.m_21573_().m_26519_(8.5D, 0.0D, 8.5D, 1.0D);
		GAME.tick(10);
		// After ten ticks the doctor is still at z 2.5 and its navigation has finished, so the
		// open menu keeps it in place.
		assertEquals(2.5D, this.doctor.m_20189_(), 1.0E-6);
		assertTrue(this.doctor.m_21573_().m_26571_());

		offerImplant();
		// The shift-click moves the implant out of slot 5; closing the screen then returns it, and
		// no emeralds are spent.
		assertTrue(PLAYER.m_150109_().f_35974_.get(5).m_41619_());
		GAME.pressKey(GLFW.GLFW_KEY_ESCAPE);
		GAME.releaseKey(GLFW.GLFW_KEY_ESCAPE);
		GAME.tick();
		assertNull(GAME.client.f_91080_);
		assertSame(PLAYER.f_36095_, PLAYER.f_36096_);
		assertEquals(1, PLAYER.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(SANDEVISTAN)).count());
		assertNull(this.doctor.m_7962_());
		assertEquals(20, emeralds());
	}

	@Test
	void upgradeIsRefusedInTheCodesOrderAndNothingIsPaid() {
		villager(RipperdorkModVillagers.RIPPERDOC.get());
		give(20, SANDEVISTAN);
		rightClick();
		RipperdocSurgeryMenu menu = (RipperdocSurgeryMenu) PLAYER.f_36096_;
		Runnable upgrade = () -> {
			// Sends button 0 for the menu's container id straight from the client, whether or not
			// the button is enabled.
			GAME.client.f_91072_.m_105208_(menu.f_38840_, 0); // the button's packet, sent whatever the button shows
			GAME.tick(2);
		};
		upgrade.run();
		assertEquals("Insert a Sandevistan implant first.", lastMessage());

		offerImplant();
		// A FakePlayer has no player-variables capability, so the menu's button handler returns
		// false and reports that it cannot read cyberware data.
		FakePlayer fake = new FakePlayer(GAME.overworld, new GameProfile(null, "Fake"));
		fake.m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		assertEquals(false, menu.m_6366_(fake, 0));
		assertEquals("Unable to access cyberware data.", fake.f_8906_.standInSystemMessages().get(0).getString());

		// An implant already installed in any slot, here slot 3, blocks the upgrade; the slot is
		// cleared again after the check.
		vars().InstalledCyberware.setStackInSlot(3, new ItemStack(SANDEVISTAN));
		upgrade.run();
		assertEquals("You already have a Sandevistan installed.", lastMessage());
		vars().InstalledCyberware.setStackInSlot(3, ItemStack.f_41583_);

		vars().CyberwareCapacityUsed = 15;
		upgrade.run();
		// The message shows the sum: 15 used plus 10 for the implant is over the limit of 20.
		assertEquals("Not enough cyberware capacity: 15 + 10 > 20", lastMessage());
		vars().CyberwareCapacityUsed = 0;

		// One emerald short of the 20-emerald price triggers the price refusal; the stack is then
		// set back to 20.
		PLAYER.m_150109_().f_35974_.get(1).m_41764_(19);
		upgrade.run();
		assertEquals("The Ripperdoc requires 20 emeralds.", lastMessage());
		PLAYER.m_150109_().f_35974_.get(1).m_41764_(20);

		// Fills slots 0 to 7 so no slot is left for the implant; this is the last check, after
		// every earlier one passes.
		for (int slot = 0; slot < 8; slot++)
			vars().InstalledCyberware.setStackInSlot(slot, new ItemStack(Items.f_42616_));
		upgrade.run();
		assertEquals("Cyberware storage is full.", lastMessage());
		// After all refusals nothing was paid, the menu is still open and the implant is still in
		// its slot.
		assertEquals(20, emeralds());
		assertSame(menu, PLAYER.f_36096_);
		assertTrue(menu.m_38853_(0).m_7993_().m_150930_(SANDEVISTAN));
	}

	@Test
	void onlyARipperdocOpensTheSurgeryAndABoostedPlayerMustSneak() {
		// A villager of a profession other than the Ripperdoc does not open the surgery screen.
		villager(VillagerProfession.f_35585_);
		rightClick();
		assertNull(GAME.client.f_91080_);
		this.doctor.m_146870_();

		villager(RipperdorkModVillagers.RIPPERDOC.get());
		// With the boost on, a plain right click opens nothing, but the same click while sneaking
		// does.
		PLAYER.m_7292_(new MobEffectInstance(CybercraftModMobEffects.SANDEVISTAN_BOOST.get(), 200));
		rightClick();
		assertNull(GAME.client.f_91080_);
		GAME.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		// One tick lets the held shift key reach the server as sneaking before the click.
		GAME.tick();
		rightClick();
		GAME.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		assertInstanceOf(RipperdocSurgeryScreen.class, GAME.client.f_91080_);
	}
}
