/*
 * Holds the UUIDs of Creepers whose fuse is frozen. freeze adds the UUID and calls m_32283_(0),
 * unfreeze removes it, and isFrozen reports whether it is present. freeze and isFrozen ignore
 * creepers whose m_9236_().f_46443_ is true.
 */
package net.mcreator.cybercraft.combat;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.monster.Creeper;

/** Server-side registry of Creepers whose fuse is held frozen. */
public final class CreeperCinematicFuseRuntime {
	private static final Set<UUID> FROZEN = new HashSet<>();

	private CreeperCinematicFuseRuntime() {
	}

	public static void freeze(Creeper creeper) {
		if (creeper == null || creeper.m_9236_().f_46443_)
			return;

		FROZEN.add(creeper.m_20148_());
		creeper.m_32283_(0);
	}

	public static void unfreeze(Creeper creeper) {
		if (creeper != null)
			FROZEN.remove(creeper.m_20148_());
	}

	public static boolean isFrozen(Creeper creeper) {
		return creeper != null && !creeper.m_9236_().f_46443_ && FROZEN.contains(creeper.m_20148_());
	}
}
