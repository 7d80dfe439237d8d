/*
 * When run, passes the source's state to the completer's set(), reading it at run time rather than
 * when the task is built.
 */
package unnamed;

/**
 * Kind 0: completes the completer with the source's current state.
 */
public final class FetchTask implements Runnable {
    public final ExecutorListenerRegistry source;
    public final Callback completer;
    public final byte kind;

    public FetchTask(ExecutorListenerRegistry source, Callback completer, byte kind) {
        this.source = source;
        this.completer = completer;
        this.kind = kind;
    }

    @Override
    public void run() {
        completer.set(source.state);
    }
}
