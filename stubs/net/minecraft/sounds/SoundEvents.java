// Stand-in for Minecraft 1.20.1's SoundEvents (not the real game): the vanilla sounds the mod plays, by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
	public static final SoundEvent f_11686_ = register("entity.arrow.hit_player"); // ARROW_HIT_PLAYER
	public static final SoundEvent f_11777_ = register("block.bubble_column.whirlpool_inside"); // BUBBLE_COLUMN_WHIRLPOOL_INSIDE
	public static final SoundEvent f_11937_ = register("block.fire.extinguish"); // FIRE_EXTINGUISH
	public static final SoundEvent f_12019_ = register("entity.item.pickup"); // ITEM_PICKUP
	public static final SoundEvent f_12313_ = register("entity.player.attack.crit"); // PLAYER_ATTACK_CRIT
	public static final SoundEvent f_12314_ = register("entity.player.attack.knockback"); // PLAYER_ATTACK_KNOCKBACK
	public static final SoundEvent f_12316_ = register("entity.player.attack.strong"); // PLAYER_ATTACK_STRONG
	public static final SoundEvent f_12317_ = register("entity.player.attack.sweep"); // PLAYER_ATTACK_SWEEP
	public static final SoundEvent f_12346_ = register("item.shield.block"); // SHIELD_BLOCK
	public static final SoundEvent f_12506_ = register("entity.villager.hurt"); // VILLAGER_HURT
	public static final SoundEvent f_12507_ = register("entity.villager.no"); // VILLAGER_NO
	public static final SoundEvent f_12510_ = register("entity.villager.work_armorer"); // VILLAGER_WORK_ARMORER
	public static final SoundEvent f_12517_ = register("item.trident.riptide_1"); // TRIDENT_RIPTIDE_1
	// The game's name for f_12601_ could not be checked here; the mod plays it when a kick bursts a wooden door open.
	public static final SoundEvent f_12601_ = register("entity.zombie.attack_wooden_door"); // ZOMBIE_ATTACK_WOODEN_DOOR (unverified)

	private static SoundEvent register(String id) {
		return SoundEvent.m_262824_(new ResourceLocation(id));
	}
}
