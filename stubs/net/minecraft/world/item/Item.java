// Stand-in for Minecraft 1.20.1's Item (not the real game): an item kind with its stack size and durability; its id is the name it is registered under in the item registry.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
	/**
	 * The item each block places (filled by BlockItem), as the real game keeps it.
	 */
	public static final Map<Block, Item> f_41373_ = new HashMap<>(); // BY_BLOCK

	private final int maxStackSize;
	private final int maxDamage;

	public Item(Item.Properties properties) {
		this.maxStackSize = properties.maxStackSize;
		this.maxDamage = properties.maxDamage;
	}

	public Item m_5456_() { // asItem
		return this;
	}

	public int m_41459_() { // getMaxStackSize
		return this.maxStackSize;
	}

	public int m_41462_() { // getMaxDamage
		return this.maxDamage;
	}

	/** Using the item on a block: most items do nothing there. */
	public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) { // useOn
		return net.minecraft.world.InteractionResult.PASS;
	}

	public UseAnim m_6164_(ItemStack stack) { // getUseAnimation
		return UseAnim.NONE;
	}

	/** Using the item in the air (a right click): most items do nothing there. */
	public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { // use
		return new net.minecraft.world.InteractionResultHolder<>(net.minecraft.world.InteractionResult.PASS, player.m_21120_(hand));
	}

	/** How many ticks a use of the item lasts; 0 for an item that isn't used over time. */
	public int m_8105_(ItemStack stack) { // getUseDuration
		return 0;
	}

	/** When a use runs its whole duration (eaten, drunk): what the hand holds afterwards. */
	public ItemStack m_5922_(ItemStack stack, net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) { // finishUsingItem
		return stack;
	}

	/**
	 * "item." + namespace + "." + path of the id it is registered under.
	 */
	public String m_5524_() { // getDescriptionId
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
		if (id == null)
			return "item.unregistered";
		return "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
	}

	public String m_5671_(ItemStack stack) { // getDescriptionId
		return this.m_5524_();
	}

	public Component m_7626_(ItemStack stack) { // getName
		return Component.m_237115_(this.m_5671_(stack));
	}

	@Override
	public String toString() {
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(this);
		return id == null ? "unregistered_item" : id.m_135815_();
	}

	public static class Properties {
		int maxStackSize = 64;
		int maxDamage;

		public Item.Properties m_41487_(int maxStackSize) { // stacksTo
			if (this.maxDamage > 0)
				throw new RuntimeException("Unable to have damage AND stack.");
			this.maxStackSize = maxStackSize;
			return this;
		}

		public Item.Properties m_41503_(int maxDamage) { // durability
			this.maxDamage = maxDamage;
			this.maxStackSize = 1;
			return this;
		}
	}
}
