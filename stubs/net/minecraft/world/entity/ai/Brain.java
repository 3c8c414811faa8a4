// Stand-in for Minecraft 1.20.1's Brain (not the real game): a living entity's memories; the stand-in runs no brain behaviours that would fill them.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class Brain<E extends LivingEntity> {
	private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

	public void m_21936_(MemoryModuleType<?> type) { // eraseMemory
		this.memories.remove(type);
	}
}
