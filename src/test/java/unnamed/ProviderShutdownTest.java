package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderShutdownTest {
    final List<Thread> reads = new ArrayList<>();
    final Thread main = Thread.currentThread();
    Store store;
    List<OwnerEntry> others;

    Binder bound(Binder provider, int state) {
        quit();
        store = new Store();
        store.state = state;
        Binder other = new Binder();
        Key mine = new Key(), theirs = new Key();
        others = List.of(new OwnerEntry(other, theirs), new OwnerEntry(other, new Key()));
        store.registry.entries.addAll(List.of(new OwnerEntry(provider, mine), others.get(0), new OwnerEntry(provider, new Key()), others.get(1)));
        provider.tracker.entries.put(mine, new TrackedEntry(() -> reads.add(Thread.currentThread())));
        provider.tracker.entries.put(theirs, new TrackedEntry(() -> reads.add(Thread.currentThread())));
        provider.bind(store, RuntimeEnvironment.getApplication());
        provider.initFuture = new AsyncResult();
        provider.useCases.put(1, 1);
        provider.cameras.add(1);
        return provider;
    }

    static void shutDown(Binder provider) {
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
        Binder provider = bound(ProviderHolder.DEFAULT.provider, 3);
        shutDown(provider);
        assertEquals(List.of(main, main, main), reads);
        assertEquals(others, store.registry.entries);
        assertEquals(5, store.state);
        assertSame(store.shutdownFuture, provider.shutdownFuture);
        assertNull(provider.shutdownFuture.get());
        assertFalse(store.worker.isAlive());
        assertNull(provider.initFuture);
        assertTrue(provider.useCases.isEmpty() && provider.cameras.isEmpty());
        assertNull(provider.store);
        assertNull(provider.context);
    }

    @Test
    public void eachStoreStateShutsDownItsOwnWay() {
        Binder provider = bound(new Binder(), 1);
        Runnable retry = () -> { };
        store.handler.postAtTime(retry, "retry_token", SystemClock.uptimeMillis() + 60000);
        shutDown(provider);
        assertFalse(store.handler.hasCallbacks(retry));
        assertEquals(5, store.state);
        assertSame(ImmediateFuture.EMPTY, provider.shutdownFuture);

        AsyncResult existing = new AsyncResult();
        bound(provider, 5).store.shutdownFuture = existing;
        shutDown(provider);
        assertSame(existing, provider.shutdownFuture);
        shutDown(provider);
        assertSame(ImmediateFuture.EMPTY, provider.shutdownFuture);

        bound(provider, 2);
        assertEquals("CameraX could not be shutdown when it is initializing.",
                assertThrows(IllegalStateException.class, () -> shutDown(provider)).getMessage());
    }

    @Test
    public void fromAnotherThreadTheActionIsPostedToTheMainLooper() throws Exception {
        Binder provider = bound(new Binder(), 1);
        Thread thread = new Thread(() -> shutDown(provider));
        thread.start();
        while (thread.isAlive()) {
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(List.of(main, main, main), reads);
        assertNull(provider.store);

        Throwable[] thrown = {null};
        Binder waiting = bound(new Binder(), 1);
        thread = new Thread(() -> {
            Thread.currentThread().interrupt();
            try {
                shutDown(waiting);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertTrue(thrown[0] instanceof UncheckedInterruptedException);
    }
}
