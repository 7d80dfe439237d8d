package unnamed;

/**
 * Something started and stopped as its owner becomes ready or not: dispatch() brings it in line
 * with ready, calling start() or stop() once per change.
 */
public abstract class Lifecycle {
    public boolean ready;
    private boolean started;

    public void dispatch() {
        if (ready != started) {
            // started changes before the callback runs, so a dispatch made from inside start() or
            // stop() finds nothing to do.
            started = ready;
            if (ready) {
                start();
            } else {
                stop();
            }
        }
    }

    public abstract void start();

    public abstract void stop();
}
