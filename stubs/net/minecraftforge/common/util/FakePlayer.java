// Stand-in for Forge 47's FakePlayer (not the real game): a server player without a client, for machines and mods acting in the world.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class FakePlayer extends ServerPlayer {
	public FakePlayer(ServerLevel level, GameProfile name) {
		super(level.m_7654_(), level, name);
	}

	/**
	 * A fake player harms no player, is shown no messages and does not tick, as in Forge.
	 */
	@Override
	public boolean m_7099_(Player player) { // canHarmPlayer
		return false;
	}

	@Override
	public void m_5661_(Component message, boolean overlay) { // displayClientMessage
	}

	@Override
	public void m_8119_() { // tick
	}
}
