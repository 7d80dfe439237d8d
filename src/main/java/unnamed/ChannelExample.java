package unnamed;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The README's example: it plays the host, keeping each channel's handler and delivering messages
 * to it, and, as the library's caller, hands in a small SystemServicesManager API. One message is
 * answered, the other makes the API throw a ServiceError; both replies are printed decoded.
 */
public final class ChannelExample implements MessengerHost {
    private final HashMap<String, BiConsumer<ByteBuffer, Consumer<ByteBuffer>>> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, BiConsumer<ByteBuffer, Consumer<ByteBuffer>> handler) {
        // A null handler clears the channel, so later messages on it find no handler.
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public static void main(String[] args) {
        ApiRegistrar registrar = new ApiRegistrar();
        SystemServicesManagerApi api = new SystemServicesManagerApi(registrar) {
            @Override
            public Object pigeon_defaultConstructor() {
                return new Object();
            }

            @Override
            public Object requestCameraPermissions(Object manager, boolean enableAudio) {
                throw new ServiceError("CameraAccessDenied", "The user refused camera access", null);
            }

            @Override
            public String getTempFilePath(Object manager, String prefix, String suffix) {
                // For the call below this gives /tmp/IMG_0001.jpg.
                return "/tmp/" + prefix + "0001" + suffix;
            }
        };
        ChannelExample host = new ChannelExample();
        CameraUtils.setUpSystemServicesManager(host, api);

        // Both sides know the manager by its id, as if made earlier through pigeon_defaultConstructor.
        Object manager = new Object();
        // Registered in the recorder that the codec below shares, so encoding finds the manager by
        // its id.
        registrar.recorder.register(1L, manager);
        StandardCodec codec = registrar.codec();
        String prefix = "dev.flutter.pigeon.camera_android_camerax.SystemServicesManager.";
        // Arguments go as a list with the manager first, in the order the handler reads them.
        host.handlers.get(prefix + "getTempFilePath").accept(codec.encode(Arrays.asList(manager, "IMG_", ".jpg")),
                reply -> System.out.println("getTempFilePath -> " + codec.decode(reply)));
        // The API throws ServiceError here, yet a reply still arrives and is printed decoded.
        host.handlers.get(prefix + "requestCameraPermissions").accept(codec.encode(Arrays.asList(manager, true)),
                reply -> System.out.println("requestCameraPermissions -> " + codec.decode(reply)));
    }
}
