/*
 * Client-side container screen for the surgery menu: it draws a 256x256 panel texture, fades a
 * tinted box in and out over the implant area as the cursor enters or leaves, and hosts a custom
 * Upgrade button. The button is enabled only while menu slot 0 holds an item and the player's
 * inventory holds at least 20 items matching Items.f_42616_. m_7856_ sets that state once and
 * m_181908_ re-checks it on each call. Pressing the button sends button id 0 for the open menu.
 * Hover detection for the 16x16 slot at 52,73 is widened to the same box the highlight covers.
 */
package net.mcreator.cybercraft.client.screens;

import net.mcreator.cybercraft.village.RipperdocSurgeryMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class RipperdocSurgeryScreen extends AbstractContainerScreen<RipperdocSurgeryMenu> {

    private static final ResourceLocation GUI_TEXTURE =
            new ResourceLocation("reaperdork", "textures/gui_hud/ripperdoc_surgery.png");

    // Texture-space layout of the surgery panel.
    private static final int TEXTURE_SIZE = 256;
    /**
     * Panel-relative box (x 47 to 73, y 68 to 92) shared by the highlight fill, the hover test in
     * updateImplantHighlight and the widened slot hit area in m_6774_; change all uses together.
     */
    private static final int HIGHLIGHT_X = 47;
    private static final int HIGHLIGHT_Y = 68;
    private static final int HIGHLIGHT_WIDTH = 27;
    private static final int HIGHLIGHT_HEIGHT = 25;
    private static final int HIGHLIGHT_RGB = 0x395D4E;
    private static final float HIGHLIGHT_FADE_SECONDS = 1.00f;

    /**
     * Ranges 0 to 1 and survives between frames, so the fade continues smoothly instead of
     * restarting on each draw.
     */
    private float implantHighlightAlpha = 0.0f;
    /**
     * -1 means no frame drawn yet, so the first frame counts as zero elapsed time.
     */
    private long lastHighlightFrameNanos = -1L;
    private CyberUpgradeButton upgradeButton;

    public RipperdocSurgeryScreen(RipperdocSurgeryMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // Both sizes are 256 so the background draw copies the whole texture at 1:1.
        this.f_97726_ = TEXTURE_SIZE;
        this.f_97727_ = TEXTURE_SIZE;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Placed relative to the panel origin f_97735_/f_97736_, which must already be set by
        // super.m_7856_() above. On press it passes the menu's f_38840_ and button id 0 to
        // m_105208_, and only when the client and f_91072_ exist.
        this.upgradeButton = this.m_142416_(new CyberUpgradeButton(this.f_97735_ + 136, this.f_97736_ + 70, 80, 22, button -> {
            if (this.f_96541_ != null && this.f_96541_.f_91072_ != null) {
                this.f_96541_.f_91072_.m_105208_(this.f_97732_.f_38840_, 0);
            }
        }));
        this.upgradeButton.f_93623_ = isUpgradeReady();
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        if (this.upgradeButton != null) {
            // Null check covers calls made before m_7856_ has created the button.
            this.upgradeButton.f_93623_ = isUpgradeReady();
        }
    }

    private boolean isUpgradeReady() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return false;
        // Both conditions must hold: slot 0 not empty and at least 20 counted items, e.g. 19 plus
        // an item in slot 0 still leaves the button disabled.
        return this.f_97732_.m_38853_(0).m_6657_() && countEmeralds() >= 20;
    }

    private int countEmeralds() {
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) return 0;
        int total = 0;
        // Sums the counts of every matching stack in f_35974_, so two stacks of 12 give 24.
        for (ItemStack stack : this.f_96541_.f_91074_.m_150109_().f_35974_) {
            if (stack.m_150930_(Items.f_42616_)) total += stack.m_41613_();
        }
        return total;
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.m_280163_(GUI_TEXTURE, this.f_97735_, this.f_97736_, 0.0f, 0.0f, this.f_97726_, this.f_97727_, TEXTURE_SIZE, TEXTURE_SIZE);
        updateImplantHighlight(mouseX, mouseY);
        // Maps alpha to 0 to 255, e.g. 0.5 rounds to 128, giving argb 0x80395D4E after the shift
        // below; nothing is drawn once the value rounds to 0.
        int alphaByte = Math.round(255.0f * implantHighlightAlpha);
        if (alphaByte > 0) {
            int argb = (alphaByte << 24) | HIGHLIGHT_RGB;
            graphics.m_285944_(RenderType.m_286086_(), this.f_97735_ + HIGHLIGHT_X, this.f_97736_ + HIGHLIGHT_Y, this.f_97735_ + HIGHLIGHT_X + HIGHLIGHT_WIDTH, this.f_97736_ + HIGHLIGHT_Y + HIGHLIGHT_HEIGHT, argb);
            graphics.m_280262_();
        }
    }

    private void updateImplantHighlight(int mouseX, int mouseY) {
        long now = System.nanoTime();
        if (lastHighlightFrameNanos < 0) lastHighlightFrameNanos = now;
        // Elapsed time only advances while the screen draws, so after a long gap the alpha jumps
        // straight to 0 or 1, held there by the clamps below.
        float elapsedSeconds = Math.max(0.0f, (now - lastHighlightFrameNanos) / 1_000_000_000.0f);
        lastHighlightFrameNanos = now;
        final int relativeX = mouseX - this.f_97735_;
        final int relativeY = mouseY - this.f_97736_;
        // Fade the highlight in while the cursor is over the implant area and out otherwise.
        boolean hovering = relativeX >= HIGHLIGHT_X && relativeX < HIGHLIGHT_X + HIGHLIGHT_WIDTH && relativeY >= HIGHLIGHT_Y && relativeY < HIGHLIGHT_Y + HIGHLIGHT_HEIGHT;
        // With a 1 second fade, a 0.016 s frame moves alpha by 0.016, so a full fade-in takes
        // about 63 such frames.
        final float step = elapsedSeconds / HIGHLIGHT_FADE_SECONDS;
        if (hovering) implantHighlightAlpha = Math.min(1.0f, implantHighlightAlpha + step);
        else implantHighlightAlpha = Math.max(0.0f, implantHighlightAlpha - step);
    }

    @Override
    public int getSlotColor(int index) {
        // Index 0 gets 0, a fully transparent ARGB value; every other index keeps the parent's
        // colour.
        return index == 0 ? 0 : super.getSlotColor(index);
    }

    @Override
    protected boolean m_6774_(int slotX, int slotY, int slotWidth, int slotHeight, double mouseX, double mouseY) {
        // Matches only a 16x16 rectangle at 52,73 and swaps in the larger highlight box, so
        // hovering the tinted border also counts as hovering that slot.
        if (slotX == 52 && slotY == 73 && slotWidth == 16 && slotHeight == 16) {
            return super.m_6774_(HIGHLIGHT_X, HIGHLIGHT_Y, HIGHLIGHT_WIDTH, HIGHLIGHT_HEIGHT, mouseX, mouseY);
        }
        return super.m_6774_(slotX, slotY, slotWidth, slotHeight, mouseX, mouseY);
    }

    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are panel-relative, not screen-relative.
        graphics.m_280056_(this.f_96547_, "RIPPERDOC // SURGERY", 28, 24, 0xFF80EAF2, false);
        graphics.m_280056_(this.f_96547_, "IMPLANT", 87, 73, 0xFFC4D9DD, false);
        graphics.m_280056_(this.f_96547_, "Cost: 20 Emeralds", 88, 95, 0xFF55E59E, false);
        graphics.m_280056_(this.f_96547_, "Inventory", 35, 119, 0xFFD3E0E3, false);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // m_280273_ draws first so everything from super lands on top of it, and m_280072_ runs
        // last so its output is drawn above the panel and slots.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        m_280072_(graphics, mouseX, mouseY);
    }

    private static final class CyberUpgradeButton extends Button {
        private static final float GREEN_PULSE_SECONDS = 2.0f;
        private static final float MIN_GREEN_BRIGHTNESS = 0.30f;
        private static final int READY_GREEN_RGB = 0x55E59E;

        /**
         * -1 means the pulse has not started; reset while the button is disabled.
         */
        private long greenPulseStartNanos = -1L;

        private CyberUpgradeButton(int x, int y, int width, int height, Button.OnPress onPress) {
            super(x, y, width, height, Component.m_237113_("Upgrade"), onPress, f_252438_);
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            int x = this.m_252754_();
            int y = this.m_252907_();
            int w = this.m_5711_();
            int h = this.m_93694_();
            // Hover is computed locally with half-open bounds and only changes colours.
            boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            // Outline and fill come from the f_93623_ flag, which the screen sets from
            // isUpgradeReady, so a disabled button always shows the grey pair regardless of text
            // pulse.
            int outline = hovered ? 0xFFFFFFFF : (!this.f_93623_ ? 0xFF395860 : 0xFF27D6E4);
            int fill = !this.f_93623_ ? 0xFF16272D : (hovered ? 0xFF245057 : 0xFF102C34);
            int text = this.f_93623_ ? getPulsingGreenTextColor() : 0xFF74898D;
            if (!this.f_93623_) {
                // Restart the pulse from full brightness once the button becomes ready again.
                greenPulseStartNanos = -1L;
            }
            graphics.m_280509_(x, y, x + w, y + h, outline);
            graphics.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, fill);
            // Text is centred on x + w/2; for the 22-pixel-high button, y + (22 - 8) / 2 places
            // its top 7 pixels down.
            graphics.m_280653_(Minecraft.m_91087_().f_91062_, this.m_6035_(), x + w / 2, y + (h - 8) / 2, text);
        }

        private int getPulsingGreenTextColor() {
            long now = System.nanoTime();
            if (greenPulseStartNanos < 0) greenPulseStartNanos = now;
            double elapsedSeconds = (now - greenPulseStartNanos) / 1_000_000_000.0;
            double angle = (Math.PI * 2.0) * elapsedSeconds / GREEN_PULSE_SECONDS;
            // Brightness runs from 1.0 at start down to 0.3 at 1 s and back to 1.0 at 2 s,
            // following (1 + cos) / 2.
            double brightness = MIN_GREEN_BRIGHTNESS
                    + (1.0 - MIN_GREEN_BRIGHTNESS) * ((1.0 + Math.cos(angle)) * 0.5);
            // At the 0.3 minimum the channels round to 26, 69 and 47; at 1.0 they equal 0x55, 0xE5
            // and 0x9E.
            int red = (int) Math.round(0x55 * brightness);
            int green = (int) Math.round(0xE5 * brightness);
            int blue = (int) Math.round(0x9E * brightness);
            return 0xFF000000 | (red << 16) | (green << 8) | blue;
        }
    }
}
