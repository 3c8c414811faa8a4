// Stand-in for Minecraft 1.20.1's ServerLevel (not the real game): a server-side Level with its server, players (the ServerPlayers among its entities), POI manager; runs the due scheduled ticks and the block entity tickers; particles sent are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level implements WorldGenLevel {
	public final List<SentParticles> sentParticles = new ArrayList<>();
	/** The raids going on in this level, each with its centre (the game's Raids manager keeps the same). */
	public final Map<Raid, BlockPos> raids = new LinkedHashMap<>();
	private final MinecraftServer server;
	private final ServerChunkCache chunkCache;
	private final PoiManager poiManager = new PoiManager();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false, RandomSource.m_216327_());
		this.server = server;
		this.chunkCache = new ServerChunkCache(this);
	}

	/** One sendParticles call (recorded; nothing is drawn). */
	public record SentParticles(ParticleOptions options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
	}

	@Override
	public MinecraftServer m_7654_() { // getServer
		return this.server;
	}

	@Override
	public ServerChunkCache m_7726_() { // getChunkSource
		return this.chunkCache;
	}

	public PoiManager m_8904_() { // getPoiManager
		return this.poiManager;
	}

	@Override
	public List<ServerPlayer> m_6907_() { // players
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity entity : this.entities) {
			if (entity instanceof ServerPlayer player && !player.m_213877_())
				players.add(player);
		}
		return players;
	}

	@Nullable
	public Entity m_8791_(UUID uuid) { // getEntity
		for (Entity entity : this.entities) {
			if (uuid.equals(entity.m_20148_()) && !entity.m_213877_())
				return entity;
		}
		return null;
	}

	/** Adds the entity to this level's list (once), unless a listener cancels Forge's EntityJoinLevelEvent. */
	@Override
	public boolean m_7967_(Entity entity) { // addFreshEntity
		if (this.entities.contains(entity) || entity.m_213877_())
			return false;
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)))
			return false;
		this.entities.add(entity);
		// The stand-in's tracking: every player in a level tracks every other entity in it, so the new pairs start here.
		for (Entity other : new ArrayList<>(this.entities)) {
			if (other == entity || other.m_213877_())
				continue;
			if (other instanceof ServerPlayer viewer)
				MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(viewer, entity));
			if (entity instanceof ServerPlayer viewer)
				MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.StartTracking(viewer, other));
		}
		return true;
	}

	/** True within one section of a section holding a village point of interest. */
	public boolean m_8802_(BlockPos pos) { // isVillage
		return this.poiManager.m_27098_(SectionPos.m_123199_(pos)) <= 1;
	}

	/** The nearest active raid whose centre is within 96 blocks, or null. */
	@Nullable
	public Raid m_8832_(BlockPos pos) { // getRaidAt
		Raid nearest = null;
		double nearestDistance = 9216.0D;
		for (Map.Entry<Raid, BlockPos> entry : this.raids.entrySet()) {
			BlockPos center = entry.getValue();
			double dx = center.m_123341_() - pos.m_123341_(), dy = center.m_123342_() - pos.m_123342_(), dz = center.m_123343_() - pos.m_123343_();
			double distance = dx * dx + dy * dy + dz * dz;
			if (entry.getKey().m_37782_() && distance < nearestDistance) {
				nearest = entry.getKey();
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	/** Records the particles; returns how many players are close enough (32 blocks) to be sent them. */
	public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) { // sendParticles
		this.sentParticles.add(new SentParticles(options, x, y, z, count, xDist, yDist, zDist, speed));
		int receivers = 0;
		for (ServerPlayer player : this.m_6907_()) {
			if (player.m_20275_(x, y, z) <= 32.0D * 32.0D)
				receivers++;
		}
		return receivers;
	}

	/**
	 * The game's block and fluid ticks (ServerLevel.tick): every scheduled tick that is due leaves the list and runs,
	 * when its block or fluid is still at its position; block ticks first, then fluid ticks.
	 */
	public void runScheduledTicks() {
		List<Level.ScheduledTick> due = new ArrayList<>();
		for (Level.ScheduledTick tick : this.scheduledTicks) {
			if (tick.triggerTick() <= this.gameTime)
				due.add(tick);
		}
		this.scheduledTicks.removeAll(due);
		for (Level.ScheduledTick tick : due) {
			BlockState state = this.m_8055_(tick.pos());
			if (tick.type() instanceof Block block && state.m_60713_(block))
				state.m_222963_(this, tick.pos(), this.f_46441_);
		}
		for (Level.ScheduledTick tick : due) {
			FluidState fluidState = this.m_6425_(tick.pos());
			if (tick.type() instanceof Fluid fluid && fluidState.m_76152_() == fluid)
				fluidState.m_76163_(this, tick.pos());
		}
	}

	/** The game's block entity tickers (Level.tickBlockEntities): each block entity runs the ticker its block hands out. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void tickBlockEntities() {
		for (BlockEntity blockEntity : new ArrayList<>(this.blockEntities.values())) {
			BlockPos pos = blockEntity.m_58899_();
			BlockState state = this.m_8055_(pos);
			BlockEntityTicker ticker = state.m_155944_(this, (BlockEntityType) blockEntity.m_58903_());
			if (ticker != null)
				ticker.m_155252_(this, pos, state, blockEntity);
		}
	}

	@Override
	public boolean m_7966_(Player player, BlockPos pos) { // mayInteract
		return this.m_6857_().m_61937_(pos);
	}
}
