// Stand-in for Minecraft 1.20.1's Fluid (not the real game): a fluid type with its default state and the tags bound to it.
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public abstract class Fluid {
	/** The tags this fluid is bound to (the stand-in's tag data). */
	public final Set<TagKey<Fluid>> tags = new HashSet<>();
	private FluidState defaultFluidState;

	protected Fluid() {
	}

	/** The state a full source (or, for the empty fluid, nothing) of this fluid has. */
	protected abstract int sourceAmount();

	public final FluidState m_76145_() { // defaultFluidState
		if (this.defaultFluidState == null)
			this.defaultFluidState = new FluidState(this, this.sourceAmount());
		return this.defaultFluidState;
	}

	protected void m_6292_(Level level, BlockPos pos, FluidState state) { // tick
	}

	public boolean m_6212_(Fluid fluid) { // isSame
		return fluid == this;
	}

	public boolean m_205067_(TagKey<Fluid> tag) { // is
		return this.tags.contains(tag);
	}
}
