/*
 * Checks how CameraProvider shuts down against a Store whose integer state picks the path. bound()
 * makes a fresh store and fills its registry with entries owned by the provider and by other
 * providers. It also tracks two keys whose callbacks record whether they ran on the main thread.
 * shutDown() starts the shutdown through the failure callback of a DispatchHandler.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.*;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderShutdownTest {
    final List<Boolean> reads = new ArrayList<>();
    Store store;
    List<OwnerEntry> others;

    CameraProvider bound(CameraProvider provider, int state) {
        // Stops the worker of the previous store first, because one test can call bound more than
        // once.
        quit();
        store = new Store();
        store.state = state;
        Key mine = new Key(), theirs = new Key();
        others = List.of(new OwnerEntry(new CameraProvider(), theirs), new OwnerEntry(new CameraProvider(), new Key()));
        // The provider's entries are mixed in between the other providers' entries, so the test
        // can check that shutdown removes only its own and keeps the others in their order.
        store.registry.entries.addAll(List.of(new OwnerEntry(provider, mine), others.get(0), new OwnerEntry(provider, new Key()), others.get(1)));
        for (Key key : List.of(mine, theirs)) {
            provider.tracker.entries.put(key, new TrackedEntry(() -> reads.add(Results.isMainThread())));
        }
        provider.bind(store, RuntimeEnvironment.getApplication());
        // A non-null init future and one use case give shutdown something to clear, and the test
        // checks both afterwards.
        provider.initFuture = new AsyncResult();
        provider.useCases.put(1, 1);
        return provider;
    }

    static void shutDown(CameraProvider provider) {
        new DispatchHandler(provider, (byte) 0).onFailure(new Exception());
    }

    @After
    public void quit() {
        if (store != null) {
            store.worker.quit();
        }
    }

    @Test
    public void shutsDownTheDefaultProviderOnTheMainThread() throws Exception {
        var provider = bound(ProviderHolder.DEFAULT.provider, 3);
        // Shutdown runs on a background thread while this loop keeps idling the main looper until
        // the future completes, so work posted to the main thread gets to run.
        CompletableFuture<Void> done = CompletableFuture.runAsync(() -> shutDown(provider));
        while (!done.isDone()) {
            shadowOf(getMainLooper()).idle();
        }
        done.join();
        // Every recorded callback ran on the main thread.
        assertEquals(List.of(true, true, true), reads);
        assertEquals(others, store.registry.entries);
        // Starting from state 3, shutdown leaves the store in state 5.
        assertEquals(5, store.state);
        assertNull(provider.shutdownFuture.get());
        assertNull(provider.initFuture);
        assertTrue(provider.useCases.isEmpty());
        assertNull(provider.store);
        // With the interrupt flag already set on this worker thread, shutting down a fresh
        // provider surfaces as UncheckedInterruptedException.
        CompletableFuture.runAsync(() -> {
            Thread.currentThread().interrupt();
            assertThrows(UncheckedInterruptedException.class, () -> shutDown(new CameraProvider()));
        }).join();
    }

    @Test
    public void eachStoreStateShutsDownItsOwnWay() {
        CameraProvider provider = bound(new CameraProvider(), 1), second = new CameraProvider();
        second.bind(store, null);
        // A delayed message with this token lets the test check that shutdown from state 1 removes
        // pending messages.
        store.handler.postDelayed(() -> { }, "retry_token", 60000);
        shutDown(provider);
        assertFalse(store.handler.hasMessages(0, "retry_token"));
        assertEquals(5, store.state);
        assertSame(ImmediateFuture.EMPTY, provider.shutdownFuture);
        shutDown(second);
        assertSame(ImmediateFuture.EMPTY, second.shutdownFuture);
        // A second provider bound to the same store also ends with the empty future and drops its
        // store reference.
        assertNull(second.store);
        // A repeated shutdown of an already shut-down provider must not throw.
        shutDown(second);

        bound(provider, 2);
        // State 2 is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> shutDown(provider));
    }
}
