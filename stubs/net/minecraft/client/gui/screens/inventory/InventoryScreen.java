// Stand-in for Minecraft 1.20.1's InventoryScreen (not the real game): only the entity preview the mod draws, recorded as an "entity" draw.
package net.minecraft.client.gui.screens.inventory;

import org.joml.Quaternionf;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

/**
 * The inventory screen; unlike the game's, renderEntityInInventory renders no entity model and
 * only records an "entity" entry with the entity's name.
 */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
	private static final ResourceLocation INVENTORY_LOCATION = new ResourceLocation("textures/gui/container/inventory.png");

	public InventoryScreen(Player player) {
		super(player.f_36095_, player.m_150109_(), net.minecraft.network.chat.Component.m_237115_("container.crafting"));
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) { // renderBg
		guiGraphics.m_280163_(INVENTORY_LOCATION, this.f_97735_, this.f_97736_, 0.0F, 0.0F, this.f_97726_, this.f_97727_, 256, 256);
	}

	public static void m_280432_(GuiGraphics guiGraphics, int x, int y, int scale, Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) { // renderEntityInInventory
		guiGraphics.record("entity", entity.m_7755_().getString(), null, null, x, y, scale, scale, 0xFFFFFFFF);
	}
}
