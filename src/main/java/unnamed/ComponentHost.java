package unnamed;

/**
 * The handler that DispatchHandler(MessengerHost) registers on the localization channel. It hands
 * each call to that kind-21 DispatchHandler, whose target is this host; onMethodCall answers only
 * once a LocalizationPlugin has set the localizer.
 */
public final class ComponentHost implements MethodHandler {
    public final DispatchHandler handler;
    // A DispatchHandler whose target is the LocalizationPlugin.
    public DispatchHandler localizer;
    public VideoRecorder recorderState;

    public ComponentHost(DispatchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onMethodCall(MethodCallInfo call, MethodResult result) {
        // Passes every call on unchanged; whether it is answered is the handler's decision.
        handler.onMethodCall(call, result);
    }
}
