// Stand-in for Minecraft 1.20.1's ItemEntity (not the real game): a dropped item stack with its pickup delay and age, falling and sliding like the game's, and picked up by the players who touch it.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.f_41583_;
	private int age;
	private int pickupDelay;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2D - 0.1D, 0.2D, level.f_46441_.m_188500_() * 0.2D - 0.1D);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.f_20461_, level);
		this.m_6034_(x, y, z);
		this.m_20334_(dx, dy, dz);
		this.m_32045_(stack);
	}

	public ItemStack m_32055_() { // getItem
		return this.item;
	}

	public void m_32045_(ItemStack stack) { // setItem
		this.item = stack;
	}

	public void m_32060_() { // setDefaultPickUpDelay
		this.pickupDelay = 10;
	}

	public void m_32010_(int ticks) { // setPickUpDelay
		this.pickupDelay = ticks;
	}

	public boolean m_32063_() { // hasPickUpDelay
		return this.pickupDelay > 0;
	}

	public int m_32059_() { // getAge
		return this.age;
	}

	/** Falls (0.04 per tick), moves with collision, slows by friction, and is removed when empty or 6000 ticks old. */
	@Override
	public void m_8119_() { // tick
		if (this.item.m_41619_()) {
			this.m_146870_();
			return;
		}
		super.m_8119_();
		if (this.pickupDelay > 0 && this.pickupDelay != 32767)
			this.pickupDelay--;
		if (!this.m_20068_())
			this.m_20256_(this.m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
		this.m_6478_(MoverType.SELF, this.m_20184_());
		double friction = this.m_20096_() ? 0.6D * 0.98D : 0.98D;
		Vec3 motion = this.m_20184_().m_82542_(friction, 0.98D, friction);
		if (this.m_20096_() && motion.f_82480_ < 0.0D)
			motion = motion.m_82542_(1.0D, -0.5D, 1.0D);
		this.m_20256_(motion);
		if (this.age != -32768)
			this.age++;
		if (!this.m_9236_().f_46443_ && this.age >= 6000)
			this.m_146870_();
	}
	/**
	 * A player touches the item on the server once its pickup delay is over: Forge's EntityItemPickupEvent first (a
	 * cancel leaves the item), then what fits goes into the inventory and Forge's ItemPickupEvent tells what was taken.
	 */
	public void m_6123_(net.minecraft.world.entity.player.Player player) { // playerTouch
		if (this.m_9236_().f_46443_ || this.pickupDelay > 0)
			return;
		if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.EntityItemPickupEvent(player, this)))
			return;
		ItemStack copy = this.item.m_41777_();
		int count = this.item.m_41613_();
		if (!player.m_150109_().m_36054_(this.item))
			return;
		copy.m_41764_(count - this.item.m_41613_());
		net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.ItemPickupEvent(player, this, copy));
		if (this.item.m_41619_())
			this.m_146870_();
	}
}
