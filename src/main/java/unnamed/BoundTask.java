package unnamed;

import java.util.Map;

/**
 * Kind 24 tells a listener (first: its map entry, observer to executor) the state in second;
 * kind 25 removes the observer in second from the registry in first.
 */
public final class BoundTask implements Runnable {
    public final Object first;
    public final Object second;
    public final byte kind;

    public BoundTask(Object first, Object second, byte kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Every kind other than 24 takes the removal branch.
        switch (kind) {
            case 24:
                ((SourceObserver) ((Map.Entry) first).getKey()).onNewData((SourceState) second);
                break;
            default:
                ((ExecutorListenerRegistry) first).executorListeners.remove(second);
                break;
        }
    }
}
