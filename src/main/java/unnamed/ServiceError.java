package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * A failure that an API reports to the channel's caller with its own code, message and details.
 */
public final class ServiceError extends RuntimeException {
    public final String code;
    /**
     * Kept apart from getMessage() so the reply carries exactly the message that was passed in.
     */
    public final String message;
    public final Object details;

    public ServiceError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }

    /**
     * The error reply the handlers send: [code, message, details] for a ServiceError, else
     * [simple class name, toString(), "Cause: ..., Stacktrace: ..."].
     */
    public static List reply(Throwable e) {
        if (e instanceof ServiceError) {
            ServiceError error = (ServiceError) e;
            return Arrays.asList(error.code, error.message, error.details);
        }
        // A missing cause shows as "Cause: null", because StringBuilder appends null as text.
        return Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                StringUtil.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e)));
    }
}
