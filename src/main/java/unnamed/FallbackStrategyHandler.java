package unnamed;

import java.util.List;

/**
 * Serves the FallbackStrategy channels, kinds 0 to 3 in channel order. A message is [id, quality]:
 * the strategy the API makes is registered under the id, and the reply is wrap(null).
 */
public final class FallbackStrategyHandler implements ChannelHandler {
    public final FallbackStrategyApi api;
    public final byte kind;

    public FallbackStrategyHandler(FallbackStrategyApi api, byte kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void handle(Object message, Responder responder) {
        // The message must be a list of at least two items; this cast and get(1) run before the
        // try, so failing them throws to the caller without a reply.
        List args = (List) message;
        Object quality = args.get(1);
        List reply;
        try {
            Object strategy;
            // Any kind other than 0 to 2 falls to lowerQualityThan.
            switch (kind) {
                case 0:
                    strategy = api.higherQualityOrLowerThan(quality);
                    break;
                case 1:
                    strategy = api.higherQualityThan(quality);
                    break;
                case 2:
                    strategy = api.lowerQualityOrHigherThan(quality);
                    break;
                default:
                    strategy = api.lowerQualityThan(quality);
                    break;
            }
            // Registered only after the API call returns, so an API that throws registers nothing;
            // the id must be a Long.
            api.registrar.recorder.register((Long) args.get(0), strategy);
            reply = Results.wrap(null);
        } catch (Throwable e) {
            // Any Throwable, a failed cast included, becomes an error reply, so the responder gets
            // exactly one reply.
            reply = ServiceError.reply(e);
        }
        responder.reply(reply);
    }
}
