package unnamed;

/**
 * A camera with at most one image op waiting; the scheduled task (TaskRunnable kind 22) hands it
 * to the camera's op handler under the lock.
 */
public final class Camera {
    public final Object lock = new Object();
    public Runnable scheduledTask;
    public PendingOp pendingOp;
    public final OpHandler opHandler;

    public Camera(OpHandler opHandler) {
        this.opHandler = opHandler;
    }

    /**
     * Runs the op on the calling thread; the scheduled task calls this while holding lock.
     */
    public void runOp(PendingOp op) {
        opHandler.handle(op);
    }

    /**
     * Does the work of an image op; whoever builds the camera hands it in.
     */
    public interface OpHandler {
        void handle(PendingOp op);
    }
}
