// Stand-in for Minecraft 1.20.1's BowItem (not the real game): a bow, drawn while in use.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BowItem extends ProjectileWeaponItem {
	public BowItem(Item.Properties properties) {
		super(properties);
	}

	/** The player starts drawing the bow (the stand-in does not look for arrows). */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
		player.m_6672_(hand);
		return new InteractionResultHolder<>(InteractionResult.CONSUME, player.m_21120_(hand));
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return UseAnim.BOW;
	}

	@Override
	public int m_8105_(ItemStack stack) { // getUseDuration
		return 72000;
	}
}
