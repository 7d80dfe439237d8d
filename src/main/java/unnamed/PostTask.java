package unnamed;

/**
 * Kind 2: posts its value to the session (TaskRunnable kind 5 dispatches it).
 */
public final class PostTask implements Runnable {
    public final byte kind;
    public final Session session;
    public final Object value;

    public PostTask(Session session, Object value, byte kind) {
        this.kind = kind;
        this.session = session;
        this.value = value;
    }

    @Override
    public final void run() {
        // value is stored before posted is raised, and a later post overwrites a value that was
        // never delivered.
        session.value = value;
        session.posted = true;
    }
}
