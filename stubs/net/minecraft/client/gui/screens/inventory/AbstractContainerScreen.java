// Stand-in for Minecraft 1.20.1's AbstractContainerScreen (not the real game): a screen around a container menu, centred by its image size; draws background, widgets and labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected int f_97726_ = 176; // imageWidth
	protected int f_97727_ = 166; // imageHeight
	protected int f_97728_ = 8; // titleLabelX
	protected int f_97729_ = 6; // titleLabelY
	protected int f_97730_ = 8; // inventoryLabelX
	protected int f_97731_; // inventoryLabelY
	protected final T f_97732_; // menu
	protected final Component f_169604_; // playerInventoryTitle
	protected int f_97735_; // leftPos
	protected int f_97736_; // topPos
	protected int slotColor = -2130706433;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.f_97732_ = menu;
		this.f_169604_ = Component.m_237115_("container.inventory"); // what Inventory.getDisplayName gives
		this.f_97731_ = this.f_97727_ - 94;
	}

	@Override
	protected void m_7856_() { // init
		this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
		this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
	}

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { // render
		this.m_7286_(guiGraphics, partialTick, mouseX, mouseY);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
		guiGraphics.m_280168_().m_85836_();
		guiGraphics.m_280168_().m_252880_(this.f_97735_, this.f_97736_, 0.0F);
		this.m_280003_(guiGraphics, mouseX, mouseY);
		guiGraphics.m_280168_().m_85849_();
	}

	protected abstract void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY); // renderBg

	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) { // renderLabels
		guiGraphics.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, 0x404040, false);
		guiGraphics.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, 0x404040, false);
	}

	protected void m_280072_(GuiGraphics guiGraphics, int mouseX, int mouseY) { // renderTooltip (the stand-in tracks no hovered slot, so there is no item tooltip)
	}

	protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) { // isHovering
		double relX = mouseX - this.f_97735_;
		double relY = mouseY - this.f_97736_;
		return relX >= x - 1 && relX < x + width + 1 && relY >= y - 1 && relY < y + height + 1;
	}

	/**
	 * A click the widgets do not take goes to a slot (the first whose 16x16 box isHovering accepts): a shift-click with
	 * shift held, else a pick-up.
	 */
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
		if (super.m_6375_(mouseX, mouseY, button))
			return true;
		for (net.minecraft.world.inventory.Slot slot : this.f_97732_.f_38839_) {
			if (this.m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
				this.m_6597_(slot, slot.f_40219_, button, m_96638_() ? net.minecraft.world.inventory.ClickType.QUICK_MOVE : net.minecraft.world.inventory.ClickType.PICKUP);
				return true;
			}
		}
		return false;
	}

	protected void m_6597_(net.minecraft.world.inventory.Slot slot, int slotId, int button, net.minecraft.world.inventory.ClickType clickType) { // slotClicked
		if (slot != null)
			slotId = slot.f_40219_;
		if (this.f_96541_.f_91072_ != null)
			this.f_96541_.f_91072_.m_171799_(this.f_97732_.f_38840_, slotId, button, clickType, this.f_96541_.f_91074_);
	}

	/** The player closes the menu (which tells the server), then the screen closes. */
	@Override
	public void m_7379_() { // onClose
		this.f_96541_.f_91074_.m_6915_();
		super.m_7379_();
	}

	public void m_181908_() { // containerTick
	}

	@Override
	public final void m_86600_() { // tick
		super.m_86600_();
		this.m_181908_();
	}

	@Override
	public boolean m_7043_() { // isPauseScreen
		return false;
	}

	@Override
	public T m_6262_() { // getMenu
		return this.f_97732_;
	}

	public int getGuiLeft() {
		return this.f_97735_;
	}

	public int getGuiTop() {
		return this.f_97736_;
	}

	public int getSlotColor(int index) {
		return this.slotColor;
	}
}
