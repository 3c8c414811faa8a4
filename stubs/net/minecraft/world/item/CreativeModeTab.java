// Stand-in for Minecraft 1.20.1's CreativeModeTab (not the real game): a creative inventory tab and the Output that fills it.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
	/**
	 * Receives the stacks a tab shows.
	 */
	public interface Output {
		void m_246267_(ItemStack stack, CreativeModeTab.TabVisibility visibility); // accept

		default void m_246326_(ItemLike item) { // accept
			this.m_246267_(new ItemStack(item), CreativeModeTab.TabVisibility.PARENT_AND_SEARCH_TABS);
		}
	}

	public enum TabVisibility {
		PARENT_AND_SEARCH_TABS,
		PARENT_TAB_ONLY,
		SEARCH_TAB_ONLY;
	}
}
