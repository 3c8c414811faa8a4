// Stand-in for Minecraft 1.20.1's LocalPlayer (not the real game): the client's own player, moved by its input.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
	public Input f_108618_ = new Input(); // input
	private final List<Component> shownMessages = new ArrayList<>();

	/**
	 * The real constructor takes the client, its connection, stats and recipe book; the stand-in needs only the level and
	 * the profile.
	 */
	public LocalPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	/**
	 * As the game's: the input reads the keys and Forge's MovementInputUpdateEvent may change it; sprinting starts
	 * with the sprint key while moving forward and stops when forward stops; then the input drives the move.
	 */
	@Override
	public void m_8107_() { // aiStep
		if (this.f_108618_ instanceof KeyboardInput keyboard)
			keyboard.m_214106_(this.m_6144_() || this.m_20089_() == Pose.CROUCHING, 0.3F);
		MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, this.f_108618_));
		Options options = Minecraft.m_91087_() != null ? Minecraft.m_91087_().f_91066_ : null;
		if (options != null && options.f_92091_.m_90857_() && this.f_108618_.f_108567_ > 0.0F && !this.m_6144_())
			this.m_6858_(true);
		if (this.m_20142_() && this.f_108618_.f_108567_ <= 0.0F)
			this.m_6858_(false);
		this.f_20900_ = this.f_108618_.f_108566_;
		this.f_20902_ = this.f_108618_.f_108567_;
		this.f_20899_ = this.f_108618_.f_108572_;
		super.m_8107_();
	}

	/**
	 * Sneaking follows the input's shift key, as in the game.
	 */
	@Override
	public boolean m_6144_() { // isShiftKeyDown
		return this.f_108618_ != null && this.f_108618_.f_108573_;
	}

	/**
	 * The game puts the message in the chat or (overlay) above the hotbar; the stand-in keeps it.
	 */
	@Override
	public void m_5661_(Component message, boolean overlay) { // displayClientMessage
		this.shownMessages.add(message);
	}

	/**
	 * As the game's: the server is told (through the client's game mode here), the menu falls back to the inventory
	 * menu and the screen closes.
	 */
	@Override
	public void m_6915_() { // closeContainer
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft.f_91072_ != null)
			minecraft.f_91072_.standInSendContainerClose(this.f_36096_.f_38840_);
		super.m_6915_();
		minecraft.m_91152_(null);
	}

	/**
	 * Stand-in: every message shown to this player, oldest first.
	 */
	public List<Component> standInShownMessages() {
		return Collections.unmodifiableList(this.shownMessages);
	}
}
