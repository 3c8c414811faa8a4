// Stand-in for Minecraft 1.20.1's MerchantOffer (not the real game): one trade's costs, result, uses and price adjustment.
package net.minecraft.world.item.trading;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * Holds one trade's costs, result and uses; unlike the game, where updateDemand and the
 * special-price methods change them, demand here stays as constructed and the special price
 * difference stays 0, so getCostA adds only the demand surcharge.
 */
public class MerchantOffer {
	private final ItemStack baseCostA;
	private final ItemStack costB;
	private final ItemStack result;
	private int uses;
	private final int maxUses;
	private int specialPriceDiff;
	private int demand;
	private final float priceMultiplier;
	private final int xp;

	public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
	}

	public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(costA, costB, result, 0, maxUses, xp, priceMultiplier);
	}

	public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
		this(costA, costB, result, uses, maxUses, xp, priceMultiplier, 0);
	}

	public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
		this.baseCostA = costA;
		this.costB = costB;
		this.result = result;
		this.uses = uses;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = priceMultiplier;
		this.demand = demand;
	}

	/** The first cost after demand and special-price adjustment, between 1 and a full stack. */
	public ItemStack m_45358_() { // getCostA
		int count = this.baseCostA.m_41613_();
		ItemStack cost = this.baseCostA.m_41777_();
		int demandExtra = Math.max(0, (int) Math.floor((float) (count * this.demand) * this.priceMultiplier));
		cost.m_41764_(Mth.m_14045_(count + demandExtra + this.specialPriceDiff, 1, this.baseCostA.m_41741_()));
		return cost;
	}

	public ItemStack m_45364_() { // getCostB
		return this.costB;
	}

	public ItemStack m_45368_() { // getResult
		return this.result;
	}

	public int m_45371_() { // getUses
		return this.uses;
	}

	public void m_45372_() { // resetUses
		this.uses = 0;
	}

	public int m_45373_() { // getMaxUses
		return this.maxUses;
	}

	public void m_45374_() { // increaseUses
		this.uses++;
	}

	public boolean m_45380_() { // isOutOfStock
		return this.uses >= this.maxUses;
	}

	public void m_45381_() { // setToOutOfStock
		this.uses = this.maxUses;
	}
}
