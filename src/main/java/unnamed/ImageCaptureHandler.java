/*
 * Turns one channel message into a call on the ImageCaptureApi method chosen by the kind byte,
 * then replies with the wrapped result, or with ServiceError's reply when the call throws.
 */
package unnamed;

import java.util.List;

/**
 * Serves the ImageCapture channels, kinds 0 to 3 in channel order. Kind 0's message is [id]; the
 * others' start with the capture object.
 */
public final class ImageCaptureHandler implements ChannelHandler {
    public final ImageCaptureApi api;
    public final byte kind;

    public ImageCaptureHandler(ImageCaptureApi api, byte kind) {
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
                    // The new object is registered under the message's id before the empty success
                    // reply; a failure in either step is caught and reported in its place.
                    api.registrar.recorder.register((Long) args.get(0), api.pigeon_defaultConstructor());
                    reply = Results.wrap(null);
                    break;
                case 1:
                    api.setFlashMode(args.get(0), args.get(1));
                    reply = Results.wrap(null);
                    break;
                case 2:
                    reply = Results.wrap(api.takePicture(args.get(0)));
                    break;
                // Every kind other than 0, 1 and 2 lands here, so any other kind value is handled
                // as setTargetRotation.
                default:
                    api.setTargetRotation(args.get(0), (Long) args.get(1));
                    reply = Results.wrap(null);
                    break;
            }
        } catch (Throwable e) {
            reply = ServiceError.reply(e);
        }
        responder.reply(reply);
    }
}
