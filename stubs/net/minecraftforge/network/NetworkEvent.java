// Stand-in for Forge 47's NetworkEvent (not the real game): the Context a message handler gets (direction, sender, main-thread work, handled flag).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
	public static class Context {
		private final NetworkDirection direction;
		private final ServerPlayer sender;
		private final Executor mainThread;
		private boolean packetHandled;

		/** A context whose enqueued work runs at once: delivery already happens on the receiving side's main thread. */
		public Context(NetworkDirection direction, ServerPlayer sender) {
			this(direction, sender, null);
		}

		/** A context whose enqueued work goes to mainThread (null: run at once). */
		public Context(NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
			this.direction = direction;
			this.sender = sender;
			this.mainThread = mainThread;
		}

		public NetworkDirection getDirection() {
			return direction;
		}

		/** The player who sent a message to the server; null on the client. */
		public ServerPlayer getSender() {
			return sender;
		}

		public CompletableFuture<Void> enqueueWork(Runnable runnable) {
			if (mainThread == null) {
				runnable.run();
				return CompletableFuture.completedFuture(null);
			}
			return CompletableFuture.runAsync(runnable, mainThread);
		}

		public void setPacketHandled(boolean packetHandled) {
			this.packetHandled = packetHandled;
		}

		public boolean getPacketHandled() {
			return packetHandled;
		}
	}
}
