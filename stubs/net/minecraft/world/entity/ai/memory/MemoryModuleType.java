// Stand-in for Minecraft 1.20.1's MemoryModuleType (not the real game): the key of a brain memory.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
	public static final MemoryModuleType<Object> f_26370_ = new MemoryModuleType<>("walk_target"); // WALK_TARGET
	private final String name;

	private MemoryModuleType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
