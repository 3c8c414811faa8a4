// Stand-in for Forge 47's ForgeHooks (not the real game): onBlockBreakEvent posts BlockEvent.BreakEvent and gives -1 when a listener cancels it, else the experience to drop.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingSwapItemsEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ForgeHooks {
	/**
	 * The game also pre-cancels for spectators, players who may not build and tools that cannot break the block; this
	 * stand-in leaves that to the listeners and only posts the event.
	 */
	public static int onBlockBreakEvent(Level level, GameType gameType, ServerPlayer entityPlayer, BlockPos pos) {
		BlockState state = level.m_8055_(pos); // getBlockState
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, entityPlayer);
		MinecraftForge.EVENT_BUS.post(event);
		return event.isCanceled() ? -1 : event.getExpToDrop();
	}

	/** True when the living tick was cancelled (the entity then skips its tick). */
	public static boolean onLivingTick(LivingEntity entity) {
		return MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(entity));
	}

	/** False when the attack was cancelled. */
	public static boolean onLivingAttack(LivingEntity entity, DamageSource source, float amount) {
		return !MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(entity, source, amount));
	}

	/** The amount the listeners leave, or 0 when cancelled. */
	public static float onLivingHurt(LivingEntity entity, DamageSource source, float amount) {
		LivingHurtEvent event = new LivingHurtEvent(entity, source, amount);
		return MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
	}

	/** The amount the listeners leave, or 0 when cancelled. */
	public static float onLivingDamage(LivingEntity entity, DamageSource source, float amount) {
		LivingDamageEvent event = new LivingDamageEvent(entity, source, amount);
		return MinecraftForge.EVENT_BUS.post(event) ? 0.0F : event.getAmount();
	}

	/** True when the death was cancelled. */
	public static boolean onLivingDeath(LivingEntity entity, DamageSource source) {
		return MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(entity, source));
	}

	public static void onLivingJump(LivingEntity entity) {
		MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(entity));
	}

	/** False when the attack was cancelled. */
	public static boolean onPlayerAttackTarget(Player player, Entity target) {
		return !MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target));
	}

	/** The cancellation result when cancelled, else null (the interaction goes on). */
	public static InteractionResult onInteractEntity(Player player, Entity entity, InteractionHand hand) {
		PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, entity);
		return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : null;
	}

	/** The cancellation result when cancelled, else null (the use goes on). */
	public static InteractionResult onItemRightClick(Player player, InteractionHand hand) {
		PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
		return MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : null;
	}

	/** Posts the right click on a block; the caller stops (with its cancellation result) when it is cancelled. */
	public static PlayerInteractEvent.RightClickBlock onRightClickBlock(Player player, InteractionHand hand, BlockPos pos, net.minecraft.world.phys.BlockHitResult hitVec) {
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hitVec);
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	/** Posts the left click on a block (starting to break it); the caller stops when it is cancelled. */
	public static PlayerInteractEvent.LeftClickBlock onLeftClickBlock(Player player, BlockPos pos, net.minecraft.core.Direction face, PlayerInteractEvent.LeftClickBlock.Action action) {
		PlayerInteractEvent.LeftClickBlock event = new PlayerInteractEvent.LeftClickBlock(player, pos, face, action);
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	/** The event, whose items the swap takes; cancelled keeps the hands as they are. */
	public static LivingSwapItemsEvent.Hands onLivingSwapHandItems(LivingEntity entity) {
		LivingSwapItemsEvent.Hands event = new LivingSwapItemsEvent.Hands(entity, entity.m_21120_(InteractionHand.OFF_HAND), entity.m_21120_(InteractionHand.MAIN_HAND));
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}
}
