// Stand-in for Minecraft 1.20.1's Level (not the real game): blocks in a map (air elsewhere), entities in a list, game time, random, dimension; sounds, particles, level events and explosions are recorded; scheduled ticks wait in a list until the server level runs them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public abstract class Level implements LevelAccessor {
	public boolean f_46443_; // isClientSide
	public RandomSource f_46441_; // random
	/** Non-air blocks by (immutable) position; every other position in the build range is air. */
	public final Map<BlockPos, BlockState> blocks = new HashMap<>();
	public final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	public final List<Entity> entities = new ArrayList<>();
	public long gameTime;
	public final List<PlayedSound> playedSounds = new ArrayList<>();
	public final List<AddedParticle> addedParticles = new ArrayList<>();
	public final List<LevelEvent> levelEvents = new ArrayList<>();
	public final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	public final List<Explosion> explosions = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final WorldBorder worldBorder = new WorldBorder();
	private final ChunkSource chunkSource;
	private final int minBuildHeight;
	private final int maxBuildHeight;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide, RandomSource random) {
		this.dimension = dimension;
		this.f_46443_ = isClientSide;
		this.f_46441_ = random;
		this.minBuildHeight = -64;
		this.maxBuildHeight = 320;
		this.chunkSource = new ChunkSource(this) {
		};
	}

	/** A sound played through this level (recorded, not played). */
	public record PlayedSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/** A particle added to this level (recorded, not drawn). */
	public record AddedParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
	}

	/** A level event (block-break effects and the like), recorded. */
	public record LevelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
	}

	/** A block or fluid tick asked for, due at the given game time (pending until the server level runs it). */
	public record ScheduledTick(BlockPos pos, Object type, long triggerTick) {
	}

	public enum ExplosionInteraction {
		NONE,
		BLOCK,
		MOB,
		TNT;
	}

	public ResourceKey<Level> m_46472_() { // dimension
		return this.dimension;
	}

	public long m_46467_() { // getGameTime
		return this.gameTime;
	}

	@Override
	public boolean m_5776_() { // isClientSide
		return this.f_46443_;
	}

	@Override
	public RandomSource m_213780_() { // getRandom
		return this.f_46441_;
	}

	@Override
	@Nullable
	public MinecraftServer m_7654_() { // getServer
		return null;
	}

	@Override
	public ChunkSource m_7726_() { // getChunkSource
		return this.chunkSource;
	}

	@Override
	public WorldBorder m_6857_() { // getWorldBorder
		return this.worldBorder;
	}

	@Override
	public int m_141937_() { // getMinBuildHeight
		return this.minBuildHeight;
	}

	@Override
	public int m_151558_() { // getMaxBuildHeight
		return this.maxBuildHeight;
	}

	private boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.m_123342_() < this.minBuildHeight || pos.m_123342_() >= this.maxBuildHeight;
	}

	/** Every chunk of a map-held world is present, so a position is loaded when it is inside the build range. */
	public boolean m_46805_(BlockPos pos) { // isLoaded
		return !this.isOutsideBuildHeight(pos);
	}

	@Override
	public BlockState m_8055_(BlockPos pos) { // getBlockState
		BlockState state = this.isOutsideBuildHeight(pos) ? null : this.blocks.get(pos);
		return state != null ? state : Blocks.f_50016_.m_49966_();
	}

	@Override
	public FluidState m_6425_(BlockPos pos) { // getFluidState
		return this.m_8055_(pos).m_60819_();
	}

	@Override
	@Nullable
	public BlockEntity m_7702_(BlockPos pos) { // getBlockEntity
		return this.blockEntities.get(pos);
	}

	public void m_151523_(BlockEntity blockEntity) { // setBlockEntity
		this.blockEntities.put(blockEntity.m_58899_().m_7949_(), blockEntity);
	}

	/**
	 * Stores the state (air clears the entry); false outside the build range or when nothing changes. Unless flag 16
	 * (UPDATE_KNOWN_SHAPE) is set, the six neighbours then update their shape against it, as the game does.
	 */
	@Override
	public boolean m_7731_(BlockPos pos, BlockState state, int flags) { // setBlock
		return this.m_6933_(pos, state, flags, 512);
	}

	public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) { // setBlock
		if (this.isOutsideBuildHeight(pos))
			return false;
		BlockPos key = pos.m_7949_();
		BlockState old = this.m_8055_(key);
		if (old == state)
			return false;
		if (state.m_60795_())
			this.blocks.remove(key);
		else
			this.blocks.put(key, state);
		if (old.m_60734_() != state.m_60734_())
			this.blockEntities.remove(key);
		if (!this.f_46443_)
			state.m_60696_(this, key, old, (flags & 64) != 0); // onPlace, as the game's chunk does on the server
		if ((flags & 16) == 0 && recursionLeft > 0)
			this.updateNeighbourShapes(key, state, flags & -34, recursionLeft - 1);
		return true;
	}

	/**
	 * The game's BlockState.updateNeighbourShapes and Block.updateOrDestroy: each neighbour's updateShape against the
	 * changed block; a neighbour that turns to air is destroyed (on the server), any other new shape is set.
	 */
	private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		for (net.minecraft.core.Direction direction : new net.minecraft.core.Direction[] { net.minecraft.core.Direction.WEST, net.minecraft.core.Direction.EAST,
				net.minecraft.core.Direction.NORTH, net.minecraft.core.Direction.SOUTH, net.minecraft.core.Direction.DOWN, net.minecraft.core.Direction.UP }) {
			BlockPos neighborPos = pos.m_121945_(direction);
			BlockState neighbor = this.m_8055_(neighborPos);
			BlockState updated = neighbor.m_60728_(direction.m_122424_(), state, this, neighborPos, pos);
			if (updated == neighbor)
				continue;
			if (updated.m_60795_()) {
				if (!this.f_46443_)
					this.m_46953_(neighborPos, (flags & 32) == 0, null);
			} else {
				this.m_6933_(neighborPos, updated, flags & -33, recursionLeft);
			}
		}
	}

	@Override
	public boolean m_7471_(BlockPos pos, boolean isMoving) { // removeBlock
		return this.m_7731_(pos, this.m_6425_(pos).m_76188_(), 3 | (isMoving ? 64 : 0));
	}

	/** Replaces the block with its fluid (or air) and records the break effect; drops are not simulated. */
	@Override
	public boolean m_46953_(BlockPos pos, boolean dropBlock, @Nullable Entity entity) { // destroyBlock
		BlockState state = this.m_8055_(pos);
		if (state.m_60795_())
			return false;
		this.m_5898_(null, 2001, pos, Block.m_49956_(state));
		return this.m_7731_(pos, this.m_6425_(pos).m_76188_(), 3);
	}

	/** Tells the block at pos that a neighbour changed, as the game does after a redstone change. */
	public void m_46586_(BlockPos pos, Block sourceBlock, BlockPos sourcePos) { // neighborChanged
		if (!this.f_46443_)
			this.m_8055_(pos).m_60690_(this, pos, sourceBlock, sourcePos, false);
	}

	public boolean m_7966_(Player player, BlockPos pos) { // mayInteract
		return true;
	}

	@Override
	public void m_186460_(BlockPos pos, Block block, int delay) { // scheduleTick
		if (!this.hasScheduledTick(pos, block))
			this.scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, this.gameTime + delay));
	}

	@Override
	public void m_186469_(BlockPos pos, Fluid fluid, int delay) { // scheduleTick
		if (!this.hasScheduledTick(pos, fluid))
			this.scheduledTicks.add(new ScheduledTick(pos.m_7949_(), fluid, this.gameTime + delay));
	}

	/** One pending tick per position and block or fluid, as the game's tick lists keep. */
	private boolean hasScheduledTick(BlockPos pos, Object type) {
		for (ScheduledTick tick : this.scheduledTicks) {
			if (tick.type() == type && tick.pos().equals(pos))
				return true;
		}
		return false;
	}

	@Override
	public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) { // levelEvent
		this.levelEvents.add(new LevelEvent(player, type, pos.m_7949_(), data));
	}

	@Nullable
	public Entity m_6815_(int id) { // getEntity
		for (Entity entity : this.entities) {
			if (entity.m_19879_() == id && !entity.m_213877_())
				return entity;
		}
		return null;
	}

	/** Entities of the class, not removed, whose box intersects the area, that pass the predicate. */
	@Override
	public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) { // getEntitiesOfClass
		List<T> found = new ArrayList<>();
		for (Entity entity : new ArrayList<>(this.entities)) {
			if (!type.isInstance(entity) || entity.m_213877_() || !entity.m_20191_().m_82381_(box))
				continue;
			T typed = type.cast(entity);
			if (predicate.test(typed))
				found.add(typed);
		}
		return found;
	}

	public void m_7106_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) { // addParticle
		this.addedParticles.add(new AddedParticle(options, x, y, z, xSpeed, ySpeed, zSpeed));
	}

	public void m_6263_(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
		this.playedSounds.add(new PlayedSound(player, x, y, z, sound, source, volume, pitch));
	}

	public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { // playSound
		this.m_6263_(player, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, sound, source, volume, pitch);
	}

	public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) { // playLocalSound
		this.playedSounds.add(new PlayedSound(null, x, y, z, sound, source, volume, pitch));
	}

	/**
	 * Creates and records an explosion and posts Forge's ExplosionEvent.Detonate with the entities in its
	 * reach (as the game does); blocks and entities are left as they are.
	 */
	public Explosion m_254849_(@Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) { // explode
		Explosion explosion = new Explosion(this, source, x, y, z, radius, false,
				interaction == Level.ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
		this.explosions.add(explosion);
		double reach = radius * 2.0F + 1.0D;
		AABB area = new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach);
		List<Entity> affected = this.m_6443_(Entity.class, area, entity -> entity != source);
		MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, affected));
		return explosion;
	}
}
