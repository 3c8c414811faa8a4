// Stand-in for Minecraft 1.20.1's LocalPlayer (not the real game): the client's own player, moved by its input.
package net.minecraft.client.player;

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
	 * Stand-in: every message shown to this player, oldest first.
	 */
	public List<Component> standInShownMessages() {
		return Collections.unmodifiableList(this.shownMessages);
	}
}
