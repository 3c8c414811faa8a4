// Stand-in for Minecraft 1.20.1's MerchantOffers (not the real game): a merchant's list of offers.
package net.minecraft.world.item.trading;

public class MerchantOffers extends java.util.ArrayList<net.minecraft.world.item.trading.MerchantOffer> {
	public MerchantOffers() {
	}
}
