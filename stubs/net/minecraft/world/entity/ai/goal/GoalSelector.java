// Stand-in for Minecraft 1.20.1's GoalSelector (not the real game): prioritised goals, run one per control flag as the game's selector does.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
	private final List<GoalSelector.Entry> availableGoals = new ArrayList<>();
	private final Map<Goal.Flag, GoalSelector.Entry> lockedFlags = new EnumMap<>(Goal.Flag.class);

	public void m_25352_(int priority, Goal goal) { // addGoal
		this.availableGoals.add(new GoalSelector.Entry(priority, goal));
		this.availableGoals.sort(Comparator.comparingInt(entry -> entry.priority));
	}

	public void m_25363_(Goal goal) { // removeGoal
		for (GoalSelector.Entry entry : List.copyOf(this.availableGoals)) {
			if (entry.goal == goal) {
				if (entry.running)
					this.stop(entry);
				this.availableGoals.remove(entry);
			}
		}
	}

	/**
	 * One tick: running goals that may not continue stop; a goal that can be used starts when each of its
	 * flags is free or held by an interruptable goal of lower priority (which stops); running goals tick.
	 */
	public void m_25373_() { // tick
		for (GoalSelector.Entry entry : this.availableGoals)
			if (entry.running && !entry.goal.m_8045_())
				this.stop(entry);
		for (GoalSelector.Entry entry : this.availableGoals) {
			if (entry.running || !this.flagsFreeFor(entry) || !entry.goal.m_8036_())
				continue;
			for (Goal.Flag flag : entry.goal.m_7684_()) {
				GoalSelector.Entry holder = this.lockedFlags.get(flag);
				if (holder != null && holder.running)
					this.stop(holder);
				this.lockedFlags.put(flag, entry);
			}
			entry.running = true;
			entry.goal.m_8056_();
		}
		for (GoalSelector.Entry entry : this.availableGoals)
			if (entry.running)
				entry.goal.m_8037_();
	}

	private boolean flagsFreeFor(GoalSelector.Entry entry) {
		for (Goal.Flag flag : entry.goal.m_7684_()) {
			GoalSelector.Entry holder = this.lockedFlags.get(flag);
			if (holder != null && holder.running && (holder.priority <= entry.priority || !holder.goal.m_6767_()))
				return false;
		}
		return true;
	}

	private void stop(GoalSelector.Entry entry) {
		entry.running = false;
		entry.goal.m_8041_();
		this.lockedFlags.values().removeIf(holder -> holder == entry);
	}

	private static final class Entry {
		final int priority;
		final Goal goal;
		boolean running;

		Entry(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}
	}
}
