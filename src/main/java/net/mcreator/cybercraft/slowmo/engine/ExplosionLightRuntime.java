/*
 * Lights up explosions on the server: each detonation sends one f_123747_ particle at its centre
 * and, a tick later, places Blocks.f_152480_ with LightBlock.f_153657_ at 15 there, if the block
 * there passes m_60795_. Placed lights go into a static map from dimension and position to a
 * remaining lifetime. The end-of-tick handler counts each lifetime down, ten times slower where
 * BlockTemporalHooks.shouldFreeze holds. A light is removed at zero or at shutdown, and only if
 * the block is still f_152480_.
 */
package net.mcreator.cybercraft.slowmo.engine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.mcreator.cybercraft.ReaperDork;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "reaperdork", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ExplosionLightRuntime {

	/**
	 * Starting countdown in ticks, kept as a double so frozen positions can subtract fractional
	 * steps.
	 */
	private static final double LIGHT_LIFETIME_TICKS = 8.0D;
	private static final int BLOCK_UPDATE_FLAGS = 3;

	private static final BlockState EXPLOSION_LIGHT = Blocks.f_152480_.m_49966_().m_61124_(LightBlock.f_153657_, 15);
	/**
	 * Keyed by dimension plus immutable position, so explosions in the same block share one entry
	 * and one light.
	 */
	private static final Map<TemporaryLight, Double> TEMPORARY_LIGHTS = new HashMap<>();

	private ExplosionLightRuntime() {
	}

	@SubscribeEvent
	public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		// Detonations on a non-server level produce neither particles nor lights.
		if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
			return;
		}

		Vec3 explosionPosition = event.getExplosion().getPosition();
		double x = explosionPosition.f_82479_;
		double y = explosionPosition.f_82480_;
		double z = explosionPosition.f_82481_;

		serverLevel.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);

		// The light is placed one server tick after the detonation.
		ReaperDork.queueServerWork(1, () -> createTemporaryLight(serverLevel, x, y, z));
	}

	private static void createTemporaryLight(ServerLevel level, double x, double y, double z) {
		BlockPos position = BlockPos.m_274561_(x, y, z);
		TemporaryLight temporaryLight = new TemporaryLight(level.m_46472_(), position.m_7949_());

		// A repeat explosion on a tracked light only refreshes its countdown; stored values never
		// exceed 8, so the max always resets it to 8.
		Double existingLifetime = TEMPORARY_LIGHTS.get(temporaryLight);
		if (existingLifetime != null) {
			TEMPORARY_LIGHTS.put(temporaryLight, Math.max(existingLifetime.doubleValue(), LIGHT_LIFETIME_TICKS));
			return;
		}

		BlockState currentState = level.m_8055_(position);
		// If the block fails m_60795_, nothing is placed or tracked.
		if (!currentState.m_60795_()) {
			return;
		}

		level.m_7731_(position, EXPLOSION_LIGHT, BLOCK_UPDATE_FLAGS);
		TEMPORARY_LIGHTS.put(temporaryLight, LIGHT_LIFETIME_TICKS);
	}

	@SubscribeEvent
	public static void onServerTick(TickEvent.ServerTickEvent event) {
		if (event.phase != TickEvent.Phase.END) {
			return;
		}

		MinecraftServer server = event.getServer();
		Iterator<Map.Entry<TemporaryLight, Double>> iterator = TEMPORARY_LIGHTS.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<TemporaryLight, Double> entry = iterator.next();
			TemporaryLight temporaryLight = entry.getKey();
			ServerLevel level = server.m_129880_(temporaryLight.dimension());

			// The dimension no longer resolves, so the entry is dropped without touching any
			// block.
			if (level == null) {
				iterator.remove();
				continue;
			}

			BlockPos position = temporaryLight.position();
			// Positions failing m_46805_ keep their entry with the countdown paused.
			if (!level.m_46805_(position)) {
				continue;
			}

			// Example: steps of 1.0 take 8.0 to 0 and remove the light on the eighth tick; steps
			// of 0.1 stretch this to about 80 ticks.
			double lifetimeStep = BlockTemporalHooks.shouldFreeze(level, position) ? 0.1D : 1.0D;
			double remainingLifetime = entry.getValue().doubleValue() - lifetimeStep;
			if (remainingLifetime > 0.0D) {
				entry.setValue(remainingLifetime);
				continue;
			}

			removeLightIfStillThere(level, position);
			iterator.remove();
		}
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Light blocks still in the world at shutdown are removed before the tracking is
		// dropped.
		MinecraftServer server = event.getServer();
		for (TemporaryLight temporaryLight : TEMPORARY_LIGHTS.keySet()) {
			ServerLevel level = server.m_129880_(temporaryLight.dimension());
			if (level == null) {
				continue;
			}
			removeLightIfStillThere(level, temporaryLight.position());
		}
		TEMPORARY_LIGHTS.clear();
	}

	/**
	 * Clears the position only if it still holds f_152480_, so a block placed there meanwhile is
	 * left alone.
	 */
	private static void removeLightIfStillThere(ServerLevel level, BlockPos position) {
		if (level.m_8055_(position).m_60713_(Blocks.f_152480_)) {
			level.m_7731_(position, Blocks.f_50016_.m_49966_(), BLOCK_UPDATE_FLAGS);
		}
	}

	private record TemporaryLight(ResourceKey<Level> dimension, BlockPos position) {
	}
}
