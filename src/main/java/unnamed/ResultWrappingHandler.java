/*
 * Answers resource-control messages: the byte kind picks whether the resource named in the message
 * is closed (kind 0 and any unlisted kind), paused (1) or resumed (2), and the outcome goes back
 * through the responder as a list. Success replies with Results.wrap(null), and a failure becomes
 * a three-element error list instead of an exception, so each call that passes the argument checks
 * gets exactly one reply. The four branches differ only in the action taken.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class ResultWrappingHandler implements MessageHandler {
    public final byte kind;
    /**
     * The API object is only null-checked here; pause and resume are static calls and close goes
     * to the resource itself.
     */
    public final ResourceApi delegate;

    public ResultWrappingHandler(ResourceApi delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void invokeMethod(Object message, Responder responder) {
        ResourceApi api = delegate;
        switch (kind) {
            case 0:
                {
                    // The message must be a non-null list whose first element is a
                    // ManagedResource; getClass() serves as a null check, and its
                    // NullPointerException, like a ClassCastException from the casts, is thrown
                    // before the try and so escapes instead of becoming an error reply.
                    message.getClass();
                    Object first = ((List) message).get(0);
                    first.getClass();
                    ManagedResource resource = (ManagedResource) first;
                    List reply;
                    try {
                        api.getClass();
                        resource.close();
                        reply = Results.wrap(null);
                    } catch (Throwable e) {
                        // A ServiceError supplies its own code, message and details as the three
                        // elements; any other throwable gives its simple class name, its toString
                        // text and a string built from its cause and stack trace, so an
                        // IllegalStateException yields "IllegalStateException" first.
                        if (e instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) e;
                            reply = Arrays.asList(serviceError.code, serviceError.message, serviceError.details);
                        } else {
                            reply = Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                                    StringUtil.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e)));
                        }
                    }
                    // The reply is sent outside the try, so a failure inside reply is not turned
                    // into an error list.
                    responder.reply(reply);
                    return;
                }
            case 1:
                {
                    message.getClass();
                    Object first = ((List) message).get(0);
                    first.getClass();
                    ManagedResource resource = (ManagedResource) first;
                    List reply;
                    try {
                        api.getClass();
                        // Same argument checks and error mapping as kind 0; the action here is the
                        // static ResourceApi.pause.
                        ResourceApi.pause(resource);
                        reply = Results.wrap(null);
                    } catch (Throwable e) {
                        if (e instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) e;
                            reply = Arrays.asList(serviceError.code, serviceError.message, serviceError.details);
                        } else {
                            reply = Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                                    StringUtil.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e)));
                        }
                    }
                    responder.reply(reply);
                    return;
                }
            case 2:
                {
                    message.getClass();
                    Object first = ((List) message).get(0);
                    first.getClass();
                    ManagedResource resource = (ManagedResource) first;
                    List reply;
                    try {
                        api.getClass();
                        // Likewise, with the static ResourceApi.resume as the action.
                        ResourceApi.resume(resource);
                        reply = Results.wrap(null);
                    } catch (Throwable e) {
                        if (e instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) e;
                            reply = Arrays.asList(serviceError.code, serviceError.message, serviceError.details);
                        } else {
                            reply = Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                                    StringUtil.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e)));
                        }
                    }
                    responder.reply(reply);
                    return;
                }
            default:
                {
                    message.getClass();
                    Object first = ((List) message).get(0);
                    first.getClass();
                    ManagedResource resource = (ManagedResource) first;
                    List reply;
                    try {
                        api.getClass();
                        // Unlisted kinds behave exactly like kind 0 and close the resource.
                        resource.close();
                        reply = Results.wrap(null);
                    } catch (Throwable e) {
                        if (e instanceof ServiceError) {
                            ServiceError serviceError = (ServiceError) e;
                            reply = Arrays.asList(serviceError.code, serviceError.message, serviceError.details);
                        } else {
                            reply = Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                                    StringUtil.concat("Cause: ", e.getCause(), ", Stacktrace: ", Log.getStackTraceString(e)));
                        }
                    }
                    responder.reply(reply);
                    return;
                }
        }
    }
}
