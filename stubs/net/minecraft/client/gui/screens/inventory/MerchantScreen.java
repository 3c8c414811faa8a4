// Stand-in for Minecraft 1.20.1's MerchantScreen (not the real game): the villager trading screen and its trade-list scroll offset.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
	private static final ResourceLocation VILLAGER_LOCATION = new ResourceLocation("textures/gui/container/villager2.png");
	int f_99119_; // scrollOff

	public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
		this.f_97726_ = 276;
		this.f_97730_ = 107;
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) { // renderBg
		guiGraphics.m_280411_(VILLAGER_LOCATION, this.f_97735_, this.f_97736_, this.f_97726_, this.f_97727_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 512, 256);
	}
}
