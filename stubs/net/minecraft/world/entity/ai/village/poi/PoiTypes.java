// Stand-in for Minecraft 1.20.1's PoiTypes (not the real game): which point-of-interest type each registered block state belongs to.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.block.state.BlockState;

public class PoiTypes {
	private static final Map<BlockState, Holder<PoiType>> TYPE_BY_STATE = new HashMap<>();

	/** Maps each state to the type; a state already mapped to another type is refused, as in the game. */
	private static void m_218077_(Holder<PoiType> type, Set<BlockState> states) { // registerBlockStates
		for (BlockState state : states) {
			Holder<PoiType> previous = TYPE_BY_STATE.put(state, type);
			if (previous != null && previous != type)
				throw new IllegalStateException("Point of interest types " + previous + " and " + type + " both list " + state + " in their blockstates, this is not allowed. Blockstates can only have one point of interest type each.");
		}
	}

	/** Stand-in: Forge's registry callback maps a registered type's states, as Forge does for every POI type. */
	public static void standInMapStates(Holder<PoiType> type) {
		m_218077_(type, type.m_203334_().standInMatchingStates());
	}

	public static Optional<Holder<PoiType>> m_218075_(BlockState state) { // forState
		return Optional.ofNullable(TYPE_BY_STATE.get(state));
	}
}
