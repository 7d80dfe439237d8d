/*
 * Takes a call's argument list, runs the api method that its kind selects, and replies with the
 * result wrapped by Results.wrap. Any Throwable raised on the way, including a failed cast of an
 * argument, is turned into the error list from ServiceError.reply instead.
 */
package unnamed;

import java.util.List;

/**
 * Serves the SystemServicesManager channels, kinds 0 to 2 in channel order. Kind 0's message is
 * [id]; the others' start with the manager.
 */
public final class SystemServicesHandler implements ChannelHandler {
    public final SystemServicesManagerApi api;
    public final byte kind;

    public SystemServicesHandler(SystemServicesManagerApi api, byte kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void handle(Object message, Responder responder) {
        List args = (List) message;
        List reply;
        try {
            switch (kind) {
                case 0:
                    // The manager that the api makes is registered under the id that the caller
                    // sent.
                    api.registrar.recorder.register((Long) args.get(0), api.pigeon_defaultConstructor());
                    reply = Results.wrap(null);
                    break;
                case 1:
                    reply = Results.wrap(api.requestCameraPermissions(args.get(0), (Boolean) args.get(1)));
                    break;
                // Every kind other than 0 and 1 lands here.
                default:
                    reply = Results.wrap(api.getTempFilePath(args.get(0), (String) args.get(1), (String) args.get(2)));
                    break;
            }
        } catch (Throwable e) {
            reply = ServiceError.reply(e);
        }
        responder.reply(reply);
    }
}
