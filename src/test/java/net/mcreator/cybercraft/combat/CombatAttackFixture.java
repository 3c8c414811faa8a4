package net.mcreator.cybercraft.combat;

import net.mcreator.cybercraft.ReaperDork;
import net.mcreator.cybercraft.TestGame;
import net.mcreator.cybercraft.network.CybercraftModVariables;
import net.mcreator.cybercraft.network.CybercraftModVariables.PlayerVariables;
import net.mcreator.cybercraft.network.CombatAnimationSyncPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import org.lwjgl.glfw.GLFW;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import standin.IntegratedGame;

/** The combat attack tests' shared start: one fighter (the client's player) in combat mode, and mobs placed ahead of it. */
public final class CombatAttackFixture {
	private static ServerPlayer fighter;
	private static ServerPlayer watcher;

	private CombatAttackFixture() {
	}

	public static IntegratedGame game() {
		return TestGame.game();
	}

	public static PlayerVariables vars(Player player) {
		return player.getCapability(CybercraftModVariables.PLAYER_VARIABLES).orElseThrow(AssertionError::new);
	}

	/**
	 * The client's player, logged in once per test JVM, with combat mode switched on on the server (synced to its client);
	 * each call clears the mobs, puts the player back at the origin facing +Z and refills stamina.
	 */
	public static synchronized ServerPlayer fighter() {
		IntegratedGame game = game();
		if (fighter == null) {
			fighter = game.login("Fighter");
			vars(fighter).Combat_mode = true;
			vars(fighter).markSyncDirty();
			watcher = game.login("Watcher");
			watcher.m_7678_(-20.5D, 0.0D, -20.5D, 0.0F, 0.0F);
		}
		for (Entity entity : game.overworld.entities) {
			if (!(entity instanceof Player))
				entity.m_146870_(); // discard: the runtimes drop what they keep of it
		}
		game.overworld.blocks.keySet().removeIf(pos -> pos.m_123342_() >= 0);
		game.localPlayer().m_7678_(0.5D, 0.0D, 0.5D, 0.0F, 0.0F);
		game.localPlayer().m_20256_(Vec3.f_82478_);
		vars(fighter).Stamina = 100.0D;
		vars(fighter).StaminaExhausted = false;
		game.tick(40);
		return fighter;
	}

	/** A zombie standing on the floor the given distance ahead of the player (along its facing). */
	public static Zombie zombieAhead(double distance) {
		return place(new Zombie(EntityType.f_20501_, game().overworld), distance);
	}

	public static <T extends LivingEntity> T place(T mob, double distance) {
		Entity player = fighter;
		Vec3 look = player.m_20252_(1.0F);
		mob.m_7678_(player.m_20185_() + look.f_82479_ * distance, player.m_20186_(), player.m_20189_() + look.f_82481_ * distance, 180.0F, 0.0F);
		game().overworld.m_7967_(mob);
		return mob;
	}

	/** A second player, far off, without a client: its connection keeps what it is sent. */
	public static ServerPlayer watcher() {
		return watcher;
	}

	/** How many messages the watcher has been sent so far. */
	public static int mark() {
		return watcher.f_8906_.standInChannelMessages().size();
	}

	/** The combat animations (mode and id path, e.g. "0:jab") the watcher was told the fighter played since the mark. */
	public static List<String> animationsSince(int mark) {
		List<Object> messages = watcher.f_8906_.standInChannelMessages();
		List<String> animations = new ArrayList<>();
		for (Object message : messages.subList(mark, messages.size())) {
			if (message instanceof CombatAnimationSyncPacket sync && sync.actorId() == fighter.m_19879_())
				animations.add(sync.animationId().m_135815_());
		}
		return animations;
	}

	/** A left click as the player makes it: pressed for one tick, then released. */
	public static void click() {
		press();
		game().tick();
		release();
	}

	/** A forward drop kick by keys: sprinting forward, a jump, then shift + left click in the air. */
	public static void forwardDropKick() {
		game().pressKey(GLFW.GLFW_KEY_W);
		game().pressKey(GLFW.GLFW_KEY_LEFT_CONTROL);
		game().tick(5);
		game().pressKey(GLFW.GLFW_KEY_SPACE);
		game().tick();
		game().releaseKey(GLFW.GLFW_KEY_SPACE);
		game().tick(2);
		game().pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		click();
		game().releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
		game().releaseKey(GLFW.GLFW_KEY_W);
		game().releaseKey(GLFW.GLFW_KEY_LEFT_CONTROL);
	}

	public static void press() {
		game().pressMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
	}

	public static void release() {
		game().releaseMouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
	}

	public static void block(int x, int y, int z, Block block) {
		game().overworld.blocks.put(new BlockPos(x, y, z), block.m_49966_());
	}

	/** Sends a message as the client does; the server handles it at the start of the next tick. */
	public static void send(Object message) {
		ReaperDork.PACKET_HANDLER.sendToServer(message);
	}
}
