// Stand-in for Minecraft 1.20.1's AbstractVillager (not the real game): a trader's offers, trading player and unhappy counter.
package net.minecraft.world.entity.npc;

import javax.annotation.Nullable;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends net.minecraft.world.entity.AgeableMob implements Merchant {
	@Nullable
	private Player tradingPlayer;
	@Nullable
	protected MerchantOffers f_35261_; // offers
	private int unhappyCounter;

	protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
		super(type, level);
	}

	public int m_35303_() { // getUnhappyCounter
		return this.unhappyCounter;
	}

	public void m_35319_(int counter) { // setUnhappyCounter
		this.unhappyCounter = counter;
	}

	@Override
	public void m_7189_(@Nullable Player player) { // setTradingPlayer
		this.tradingPlayer = player;
	}

	@Override
	@Nullable
	public Player m_7962_() { // getTradingPlayer
		return this.tradingPlayer;
	}

	/** The offers; the stand-in makes no vanilla trades, so a new trader's list starts empty. */
	@Override
	public MerchantOffers m_6616_() { // getOffers
		if (this.f_35261_ == null)
			this.f_35261_ = new MerchantOffers();
		return this.f_35261_;
	}

	@Override
	public int m_7809_() { // getVillagerXp
		return 0;
	}
}
