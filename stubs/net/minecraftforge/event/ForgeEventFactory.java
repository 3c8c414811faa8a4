// Stand-in for Forge 47's ForgeEventFactory (not the real game): posts the projectile impact event on the game bus and reports what its listeners decided.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public class ForgeEventFactory {
	/** True when the default impact must not run: the event was cancelled or given a result other than DEFAULT. */
	public static boolean onProjectileImpact(Projectile projectile, HitResult ray) {
		ProjectileImpactEvent event = new ProjectileImpactEvent(projectile, ray);
		boolean canceled = MinecraftForge.EVENT_BUS.post(event);
		return canceled || event.getImpactResult() != ProjectileImpactEvent.ImpactResult.DEFAULT;
	}

	/** The impact result the listeners chose (DEFAULT when none did); this stand-in always posts, so never null. */
	public static ProjectileImpactEvent.ImpactResult onProjectileImpactResultNullable(Projectile projectile, HitResult ray) {
		ProjectileImpactEvent event = new ProjectileImpactEvent(projectile, ray);
		MinecraftForge.EVENT_BUS.post(event);
		return event.getImpactResult();
	}

	public static void onPlayerPreTick(Player player) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
	}

	public static void onPlayerPostTick(Player player) {
		MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
	}
}
