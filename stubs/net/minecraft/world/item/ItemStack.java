// Stand-in for Minecraft 1.20.1's ItemStack (not the real game): an item, a count and an NBT tag (damage lives in the tag, as in the game).
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack((Item) null); // EMPTY

	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = asItem(item);
		this.count = count;
	}

	private static Item asItem(ItemLike like) {
		if (like == null)
			return null;
		if (like instanceof Item item)
			return item;
		return Item.f_41373_.getOrDefault(like, Items.f_41852_);
	}

	public boolean m_41619_() { // isEmpty
		return this == f_41583_ || this.item == null || this.item == Items.f_41852_ || this.count <= 0;
	}

	public Item m_41720_() { // getItem
		return this.m_41619_() ? Items.f_41852_ : this.item;
	}

	public boolean m_150930_(Item item) { // is
		return this.m_41720_() == item;
	}

	public int m_41613_() { // getCount
		return this.m_41619_() ? 0 : this.count;
	}

	public void m_41764_(int count) { // setCount
		this.count = count;
	}

	public void m_41769_(int amount) { // grow
		this.m_41764_(this.count + amount);
	}

	public void m_41774_(int amount) { // shrink
		this.m_41769_(-amount);
	}

	public int m_41741_() { // getMaxStackSize
		return this.m_41720_().m_41459_();
	}

	public boolean m_41753_() { // isStackable
		return this.m_41741_() > 1 && (!this.m_41763_() || !this.m_41768_());
	}

	/**
	 * Takes up to amount off this stack into a new stack.
	 */
	public ItemStack m_41620_(int amount) { // split
		int taken = Math.min(amount, this.m_41613_());
		if (taken <= 0)
			return f_41583_;
		ItemStack part = this.m_41777_();
		part.m_41764_(taken);
		this.m_41774_(taken);
		return part;
	}

	public ItemStack m_41777_() { // copy
		if (this.m_41619_())
			return f_41583_;
		ItemStack copy = new ItemStack(this.item, this.count);
		if (this.tag != null)
			copy.tag = this.tag.m_6426_();
		return copy;
	}

	public boolean m_41782_() { // hasTag
		return !this.m_41619_() && this.tag != null && !this.tag.m_128456_();
	}

	public CompoundTag m_41783_() { // getTag
		return this.tag;
	}

	public CompoundTag m_41784_() { // getOrCreateTag
		if (this.tag == null)
			this.tag = new CompoundTag();
		return this.tag;
	}

	public void m_41751_(CompoundTag tag) { // setTag
		this.tag = tag;
	}

	public boolean m_41763_() { // isDamageableItem
		if (this.m_41619_() || this.m_41720_().m_41462_() <= 0)
			return false;
		return this.tag == null || !this.tag.m_128471_("Unbreakable");
	}

	public boolean m_41768_() { // isDamaged
		return this.m_41763_() && this.m_41773_() > 0;
	}

	public int m_41773_() { // getDamageValue
		return this.tag == null ? 0 : this.tag.m_128451_("Damage");
	}

	public void m_41721_(int damage) { // setDamageValue
		this.m_41784_().m_128405_("Damage", Math.max(0, damage));
	}

	public int m_41776_() { // getMaxDamage
		return this.m_41720_().m_41462_();
	}

	public UseAnim m_41780_() { // getUseAnimation
		return this.m_41720_().m_6164_(this);
	}

	public int m_41779_() { // getUseDuration
		return this.m_41619_() ? 0 : this.m_41720_().m_8105_(this);
	}

	public ItemStack m_41671_(net.minecraft.world.level.Level level, net.minecraft.world.entity.LivingEntity entity) { // finishUsingItem
		return this.m_41720_().m_5922_(this, level, entity);
	}

	/** The item's use on a block (placing, spawning...). */
	public net.minecraft.world.InteractionResult m_41661_(net.minecraft.world.item.context.UseOnContext context) { // useOn
		return this.m_41619_() ? net.minecraft.world.InteractionResult.PASS : this.m_41720_().m_6225_(context);
	}

	public Component m_41786_() { // getHoverName
		return this.m_41720_().m_7626_(this);
	}

	public static boolean m_150942_(ItemStack first, ItemStack second) { // isSameItemSameTags
		if (!first.m_150930_(second.m_41720_()))
			return false;
		if (first.m_41619_() && second.m_41619_())
			return true;
		return Objects.equals(first.tag, second.tag);
	}

	/**
	 * Writes id, Count and tag as the game does (the game writes Count as a byte; the stand-in as an int, which the game
	 * also reads).
	 */
	public CompoundTag m_41739_(CompoundTag out) { // save
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(this.m_41720_());
		out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
		out.m_128405_("Count", this.count);
		if (this.tag != null)
			out.m_128365_("tag", this.tag.m_6426_());
		return out;
	}

	/**
	 * Reads a stack written by m_41739_; an unknown id gives the empty stack.
	 */
	public static ItemStack m_41712_(CompoundTag in) { // of
		// Touching Items registers the vanilla items first.
		Item item = Items.f_41852_ == null ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
		if (item == null)
			return f_41583_;
		ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
		if (in.m_128425_("tag", 10))
			stack.tag = in.m_128469_("tag").m_6426_();
		return stack;
	}

	@Override
	public String toString() {
		return this.m_41613_() + " " + this.m_41720_();
	}
}
