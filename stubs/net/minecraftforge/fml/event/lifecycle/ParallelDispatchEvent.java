// Stand-in for Forge 47's ParallelDispatchEvent (not the real game): a mod-loading event whose enqueueWork runs the work after the event, on the loading thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
	private final List<Runnable> queued = new ArrayList<>();
	private final List<Throwable> failures = new ArrayList<>();

	/** The work runs on the loading thread once every listener of this event has run, as Forge's deferred work queue does. */
	public CompletableFuture<Void> enqueueWork(Runnable work) {
		return this.enqueueWork(() -> {
			work.run();
			return null;
		});
	}

	public <T> CompletableFuture<T> enqueueWork(Supplier<T> work) {
		CompletableFuture<T> future = new CompletableFuture<>();
		this.queued.add(() -> {
			try {
				future.complete(work.get());
			} catch (RuntimeException | Error e) {
				future.completeExceptionally(e);
				this.failures.add(e);
			}
		});
		return future;
	}

	/** Host side: runs the queued work in order; a failing task does not stop the others (Forge reports it as a loading error). */
	public List<Throwable> runEnqueuedWork() {
		for (Runnable work : this.queued)
			work.run();
		this.queued.clear();
		return this.failures;
	}
}
