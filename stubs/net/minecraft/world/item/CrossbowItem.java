// Stand-in for Minecraft 1.20.1's CrossbowItem (not the real game): a crossbow whose charged state lives in the stack's tag; using it fires a charged one or starts charging.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
	public CrossbowItem(Item.Properties properties) {
		super(properties);
	}

	public static boolean m_40932_(ItemStack stack) { // isCharged
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128471_("Charged");
	}

	/**
	 * A charged crossbow shoots and is no longer charged (the stand-in spawns no projectile); otherwise the
	 * player starts charging it (the stand-in does not look for ammunition).
	 */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) { // use
		ItemStack stack = player.m_21120_(hand);
		if (m_40932_(stack))
			stack.m_41784_().m_128379_("Charged", false);
		else
			player.m_6672_(hand);
		return new InteractionResultHolder<>(InteractionResult.CONSUME, stack);
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return UseAnim.CROSSBOW;
	}

	/** The charge duration (25 ticks without Quick Charge) and 3 more. */
	@Override
	public int m_8105_(ItemStack stack) { // getUseDuration
		return 25 + 3;
	}
}
