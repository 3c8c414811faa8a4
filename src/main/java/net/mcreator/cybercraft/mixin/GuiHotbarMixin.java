/*
 * Wraps three calls inside Gui.renderHotbar. While MobCarryClient reports a carried mob, the
 * offhand item lookup returns an item chosen from that mob. The frame blit and slot render are
 * raised by CombatStaminaHud.bottomHudShift(), and the left offhand frame and item move left by
 * OFFHAND_SHIFT when HudEvents.shouldMoveOffhandSlot() holds. While a mob is carried, the frame is
 * drawn dimmed and the slot gets a dark overlay.
 */
package net.mcreator.cybercraft.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.mcreator.cybercraft.client.carry.MobCarryClient;
import net.mcreator.cybercraft.client.hud.CombatStaminaHud;
import net.mcreator.cybercraft.client.hud.HudEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.common.ForgeSpawnEggItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Gui.class)
public abstract class GuiHotbarMixin {
	/**
	 * Pixels the offhand frame and item move left; both wrappers use this value so they stay
	 * aligned.
	 */
	private static final int OFFHAND_SHIFT = 7;

	/**
	 * Present carried mobs as an offhand item.
	 */
	@WrapOperation(
		method = "renderHotbar",
		at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getOffhandItem()Lnet/minecraft/world/item/ItemStack;")
	)
	private ItemStack cybercraft$showCarriedMobInOffhand(Player player, Operation<ItemStack> original) {
		LivingEntity carried = MobCarryClient.getCarriedMobForHud(player);
		if (carried == null) {
			return original.call(player);
		}

		// A carried Player always shows Items.f_42680_, without any egg lookup.
		if (carried instanceof Player) {
			return new ItemStack(Items.f_42680_);
		}

		// The Forge lookup is tried first, and SpawnEggItem.m_43213_ only if it returns null; if
		// both fail, Items.f_42655_ is shown.
		net.minecraft.world.item.SpawnEggItem egg = ForgeSpawnEggItem.fromEntityType(carried.m_6095_());
		if (egg == null) {
			egg = net.minecraft.world.item.SpawnEggItem.m_43213_(carried.m_6095_());
		}
		if (egg != null) {
			return new ItemStack(egg);
		}

		return new ItemStack(Items.f_42655_);
	}

	@WrapOperation(
		method = "renderHotbar",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphics;blit(Lnet/minecraft/resources/ResourceLocation;IIIIII)V")
	)
	private void cybercraft$moveOffhandFrame(GuiGraphics guiGraphics, ResourceLocation texture, int x, int y,
			int textureX, int textureY, int width, int height, Operation<Void> original) {
		int correctedX = x;
		// Every matching blit in renderHotbar passes through here, so all of them are raised by
		// bottomHudShift, not just the offhand frame.
		int correctedY = y - CombatStaminaHud.bottomHudShift();

		if (HudEvents.shouldMoveOffhandSlot()) {
			int screenCenter = Minecraft.m_91087_().m_91268_().m_85445_() / 2;
			// The frame is recognised only by its 29 by 24 size and by lying left of half of
			// m_85445_; a frame of that size on the right is not moved.
			boolean isLeftOffhandFrame = width == 29 && height == 24 && x < screenCenter;
			if (isLeftOffhandFrame) {
				correctedX = x - OFFHAND_SHIFT;
			}
		}

		// Dim the offhand frame at 40% alpha while a mob is carried.
		boolean carriedMobOccupiesOffhand = width == 29 && height == 24
				&& MobCarryClient.isCarryingForHud(Minecraft.m_91087_().f_91074_);
		// This test does not check the side, so any 29 by 24 frame is dimmed while carrying.
		if (carriedMobOccupiesOffhand) {
			guiGraphics.m_280246_(1f, 1f, 1f, 0.40f);
		}

		original.call(guiGraphics, texture, correctedX, correctedY, textureX, textureY, width, height);

		// Alpha is reset to full after the draw, so later blits in the hotbar are not dimmed.
		if (carriedMobOccupiesOffhand) {
			guiGraphics.m_280246_(1f, 1f, 1f, 1f);
		}
	}

	@WrapOperation(
		method = "renderHotbar",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/Gui;renderSlot(Lnet/minecraft/client/gui/GuiGraphics;IIFLnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/item/ItemStack;I)V"
		)
	)
	private void cybercraft$moveOffhandItem(Gui gui, GuiGraphics guiGraphics, int x, int y, float partialTick, Player player,
			ItemStack itemStack, int seed, Operation<Void> original) {
		int correctedX = x;
		int correctedY = y - CombatStaminaHud.bottomHudShift();

		int screenCenter = Minecraft.m_91087_().m_91268_().m_85445_() / 2;
		// Slots within 90 pixels of the centre on either side are not treated as offhand.
		boolean isOffhandSlot = Math.abs(x - screenCenter) > 90;
		// The item moves only when the setting holds and the slot is on the left, matching the
		// frame shift.
		if (HudEvents.shouldMoveOffhandSlot() && isOffhandSlot && x < screenCenter) {
			correctedX = x - OFFHAND_SHIFT;
		}

		original.call(gui, guiGraphics, correctedX, correctedY, partialTick, player, itemStack, seed);
		if (isOffhandSlot && MobCarryClient.isCarryingForHud(player)) {
			int highlightPadding = 3;
			// Drawn after the item so it darkens it: a 16-pixel slot padded by 3 on each side
			// gives a 22-pixel square filled with 0x99000000.
			guiGraphics.m_280509_(correctedX - highlightPadding, correctedY - highlightPadding,
					correctedX + 16 + highlightPadding, correctedY + 16 + highlightPadding, 0x99000000);
		}
	}
}
