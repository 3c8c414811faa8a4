// Stand-in for Forge 47's NetworkHooks (not the real game): openScreen makes the menu on the server, makes it the player's open menu and hands the client's part (window id, menu, extra data) to the host's opener, or records it.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
	/** What the client gets to open its screen: the window id, the title, the server's menu (for its type) and the extra data. */
	public record OpenScreen(ServerPlayer player, int windowId, Component title, AbstractContainerMenu serverMenu, FriendlyByteBuf extraData) {
	}

	private static final Map<ServerPlayer, Integer> WINDOW_IDS = new WeakHashMap<>();
	private static final List<OpenScreen> OPENED = new ArrayList<>();
	private static Consumer<OpenScreen> clientOpener;

	/** Host side: opens the client's screen for each opened menu; null records them instead. */
	public static void setClientOpener(Consumer<OpenScreen> opener) {
		clientOpener = opener;
	}

	/** Menus opened while no client opener was set, oldest first. */
	public static List<OpenScreen> getOpenedScreens() {
		return Collections.unmodifiableList(OPENED);
	}

	public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
		FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
		extraDataWriter.accept(extraData);
		if (extraData.readableBytes() > 32600)
			throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + extraData.readableBytes() + " bytes");
		int windowId;
		synchronized (WINDOW_IDS) {
			// Window ids run 1..100 per player, as the game's container counter does.
			windowId = WINDOW_IDS.getOrDefault(player, 0) % 100 + 1;
			WINDOW_IDS.put(player, windowId);
		}
		AbstractContainerMenu menu = containerSupplier.m_7208_(windowId, player.m_150109_(), player);
		if (menu == null)
			return;
		player.f_36096_ = menu;
		OpenScreen open = new OpenScreen(player, windowId, containerSupplier.m_5446_(), menu, extraData);
		if (clientOpener != null)
			clientOpener.accept(open);
		else
			OPENED.add(open);
	}
}
