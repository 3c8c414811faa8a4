// Stand-in for Minecraft 1.20.1's Merchant (not the real game): something that trades offers with a player.
package net.minecraft.world.item.trading;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
	void m_7189_(@Nullable Player player); // setTradingPlayer

	@Nullable
	Player m_7962_(); // getTradingPlayer

	MerchantOffers m_6616_(); // getOffers

	int m_7809_(); // getVillagerXp
}
