// Stand-in for FML's common setup event; enqueued work runs on the loader's thread after the event.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.neoforged.bus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final Executor workQueue;

    public FMLCommonSetupEvent(Executor workQueue) {
        this.workQueue = workQueue;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        workQueue.execute(() -> {
            work.run();
            future.complete(null);
        });
        return future;
    }
}
