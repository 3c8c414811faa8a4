// Stand-in for Minecraft 1.20.1's AbstractClientPlayer (not the real game): a player as the client sees it, with its skin and game mode.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public abstract class AbstractClientPlayer extends Player {
	private GameType gameMode = GameType.SURVIVAL;

	/**
	 * The game places the player at the level's shared spawn; the stand-in at the origin until it is moved.
	 */
	public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, new BlockPos(0, 0, 0), 0.0F, profile);
	}

	/** The player's animation stack advances with its tick, as PlayerAnimator does it in the game. */
	@Override
	public void m_8119_() { // tick
		super.m_8119_();
		PlayerAnimationAccess.getPlayerAnimLayer(this).tick();
	}

	/**
	 * The game reads the mode from the player list the server sends; the host mirrors it here.
	 */
	public void standInSetGameMode(GameType gameMode) {
		this.gameMode = gameMode;
	}

	@Override
	public boolean m_5833_() { // isSpectator
		return this.gameMode == GameType.SPECTATOR;
	}

	@Override
	public boolean m_7500_() { // isCreative
		return this.gameMode == GameType.CREATIVE;
	}

	/**
	 * The default skin the game picks from the player's id (the stand-in loads no downloaded skins).
	 */
	public ResourceLocation m_108560_() { // getSkinTextureLocation
		return this.isSlim() ? new ResourceLocation("textures/entity/player/slim/alex.png") : new ResourceLocation("textures/entity/player/wide/steve.png");
	}

	public String m_108564_() { // getModelName
		return this.isSlim() ? "slim" : "default";
	}

	private boolean isSlim() {
		return (this.m_20148_().hashCode() & 1) == 1;
	}
}
