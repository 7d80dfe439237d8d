/*
 * Multiplexes many unrelated callbacks and helpers in one class: the byte kind picks the branch
 * that handleResult, onFailure and attachCompleter run, and target holds the object that branch
 * casts and works on, so kind and target type must agree. The constructors fill target from kind.
 * Encoder input buffers go through handleResult kind 4, which hooks a kind-3 handler to the
 * buffer's termination future so a failure reaches the same encoder's error handler. The remaining
 * methods each assume one target type: JPEG length trimming and repair, localized string lookup
 * for a method channel, callback removal, pending-state flushing and completer attachment.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import androidx.camera.camera2.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A method whose cast does not match target's actual type throws ClassCastException, so each
 * instance serves in one role only.
 */
public final class DispatchHandler implements ResultCallback, AsyncTransform, CompleterResolver, MethodHandler {
    /**
     * Selector read by the switch statements; it is final and never changes after construction.
     */
    public final byte kind;
    /**
     * The object the chosen branch operates on; its type depends on kind and on which constructor
     * ran, and it is null when a looked-up quirk is absent.
     */
    public Object target;

    /**
     * Kind 28 builds a LinkedHashMap in access order (third argument true), so each get moves an
     * entry to the end and iteration runs from least to most recently accessed.
     */
    public DispatchHandler(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 12:
                target = new AtomicBoolean(false);
                break;
            case 18:
                // Null when the large-JPEG quirk is absent; getJpegLength then skips trimming
                // entirely.
                target = CoreQuirks.quirks.get(LargeJpegImageQuirk.class);
                break;
            case 28:
                target = new LinkedHashMap(0, 0.75F, true);
                break;
            default:
                // Any other kind stores the display size quirk from the device quirk set, again
                // null when absent.
                target = DeviceQuirks.all().get(SmallDisplaySizeQuirk.class);
                break;
        }

    }

    /**
     * Wraps an existing object directly; handleResult uses this with kind 3 to build the error
     * callback for an encoder buffer.
     */
    public DispatchHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 21 keeps in target the ComponentHost that it registers as the handler of the
     * "flutter/localization" channel, using the JSON codec, so a LocalizationPlugin can reach it.
     */
    public DispatchHandler(MessengerHost messenger) {
        kind = 21;
        ComponentHost host = new ComponentHost(this);
        target = host;
        Channel channel = new Channel(messenger, "flutter/localization", JsonCodec.INSTANCE);
        channel.setHandler(host);
    }

    /**
     * Kind 19 stores the JPEG metadata quirk (null when absent); any other kind stores a nested
     * kind-19 handler, which is the shape createImageProxyWithRotation reads through
     * target.target.
     */
    public DispatchHandler(QuirkSet quirks, byte kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                target = quirks.get(IncorrectJpegMetadataQuirk.class);
                break;
            default:
                target = new DispatchHandler(quirks, (byte) 19);

        }
    }

    /**
     * Leaves target null, so it has to be assigned before any method that casts it is called.
     */
    public DispatchHandler(byte kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * True for the ASCII codes of the digits 0 to 9 (48 to 57), '#' (35) and '*' (42); for example
     * 53 ('5') passes and 65 ('A') does not.
     */
    public static boolean isDtmfKey(int code) {
        return 48 <= code && code <= 57 || code == 35 || code == 42;
    }

    /**
     * Encodes the packet's image to JPEG with crop, quality and rotation applied, reads Exif back
     * from the encoded bytes, and returns a JPEG packet whose geometry describes only the cropped
     * area.
     */
    public static ImagePacket createJpegImageProxy(PacketInput input) throws CaptureException {
        ImagePacket packet = input.packet;
        PendingOp image = (PendingOp) packet.data;
        Rect cropRect = packet.cropRect;
        int jpegQuality = input.jpegQuality;
        int rotationDegrees = packet.rotationDegrees;

        byte[] jpegBytes;
        try {
            jpegBytes = Results.encodeJpeg(image, cropRect, jpegQuality, rotationDegrees);
        } catch (EncodeException e) {
            // Encoding failures become CaptureException code 1 and Exif read failures code 0, each
            // keeping its cause.
            throw new CaptureException(1, "Failed to encode the image to JPEG.", e);
        }

        ExifData exif;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(jpegBytes);
            exif = new ExifData(new ExifReader(stream));
        } catch (IOException e) {
            throw new CaptureException(0, "Failed to extract Exif from YUV-generated JPEG", e);
        }

        // Size and crop rect take the crop's width and height with the origin at zero, because the
        // encoded bytes already contain only the cropped region.
        Size size = new Size(cropRect.width(), cropRect.height());
        Rect rect = new Rect(0, 0, cropRect.width(), cropRect.height());
        int rotation = packet.rotationDegrees;
        RectF normalizedRect = TransformUtils.NORMALIZED_RECT;
        // The transform is copied before translating so the input packet's matrix stays untouched;
        // a crop at left 100, top 50 shifts it by (-100, -50), putting the crop corner at the
        // origin.
        Matrix transform = new Matrix(packet.transform);
        transform.postTranslate(-cropRect.left, -cropRect.top);

        return new ImagePacket(jpegBytes, exif, ImageFormat.JPEG, size, rect, rotation, transform, packet.captureResult);
    }

    /**
     * Success callback chosen by kind; kinds 3, 15, 16 and any unlisted kind ignore the result.
     */
    @Override
    public void handleResult(Object result) {
        switch (kind) {
            case 3:
                break;
            case 4:
                InputBuffer buffer = (InputBuffer) result;
                MediaEncoder encoder = (MediaEncoder) target;
                // Stamps the buffer with the encoder clock's current uptime in microseconds.
                buffer.setTimestamp(encoder.timeProvider.uptimeUs());
                // A buffer that is already submitted or cancelled is refused through
                // StateChecks.fail.
                if (buffer.terminated.get()) {
                    StateChecks.fail("The buffer is submitted or canceled.");
                    break;
                } else {
                    // The end-of-stream flag is set before submit, so the submitted buffer carries
                    // it.
                    buffer.endOfStream = true;
                    buffer.submit();
                    // The termination future is passed through
                    // FutureUtils.nonCancellationPropagating, then a kind-3 handler wrapping this
                    // one is attached on the encoder's executor; its onFailure reaches the encoder
                    // through this handler's target.
                    AsyncResult termination = FutureUtils.nonCancellationPropagating(buffer.terminationFuture);
                    DispatchHandler errorHandler = new DispatchHandler(this, (byte) 3);
                    FutureUtils.addCallback(termination, errorHandler, encoder.executor);
                    break;
                }
            case 11:
                // Forwards the value to the completer; if set itself throws, the throwable goes to
                // setException instead.
                Callback completer = (Callback) target;

                try {
                    completer.set(result);
                } catch (Throwable e) {
                    completer.setException(e);
                    break;
                }

                return;
            case 15:
                break;
            case 16:
                break;
            default:
                break;
        }

    }

    /**
     * Runs the transform synchronously on the calling thread and wraps its value in an
     * already-completed future; an exception from transform escapes apply instead of failing the
     * future.
     */
    @Override
    public AsyncResult apply(Object input) throws Exception {
        ValueFunction function = (ValueFunction) target;
        return FutureUtils.immediateFuture(function.transform(input));
    }

    /**
     * Looks up a string resource by name for an optional locale tag, returning null when no string
     * of that name exists.
     */
    public String getLocalizedString(String key, String localeTag) {
        LocalizationPlugin plugin = (LocalizationPlugin) target;
        Context baseContext = plugin.context;
        Context context;
        // With a tag, a copy of the current configuration gets the parsed locale and a
        // configuration context is derived from it, so the app-wide configuration is left
        // unchanged.
        if (localeTag != null) {
            Locale locale = LocalizationPlugin.localeFromString(localeTag);
            Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = baseContext.createConfigurationContext(configuration);
        } else {
            context = baseContext;
        }

        // The package name comes from the base context; getIdentifier returns 0 when the name is
        // not a string resource of that package, and that case maps to null.
        String packageName = baseContext.getPackageName();
        int identifier = context.getResources().getIdentifier(key, "string", packageName);
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }

        return null;
    }

    /**
     * Returns how many leading bytes make up the image, ending just after the first end-of-image
     * marker found past start-of-scan, or the full length when trimming does not apply or no end
     * marker turns up.
     */
    public int getJpegLength(byte[] jpeg) {
        // Trimming is attempted only when the quirk is present and either the device matches or
        // the array exceeds 10,000,000 bytes. Otherwise the full array length is returned.
        if (target != null && ("Samsung".equalsIgnoreCase(Build.BRAND)
                && LargeJpegImageQuirk.SAMSUNG_MODELS.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.isVivoDevice()
                || jpeg.length > 10000000)) {
            int end = -1;
            // Scanning starts at offset 2, past the two-byte start-of-image marker; the walk also
            // stops when a segment does not begin with 0xFF or fewer than four bytes remain,
            // leaving end at -1.
            int pos = 2;
            // walk the marker segments up to start-of-scan, then look for the end-of-image marker
            while (pos + 4 <= jpeg.length && jpeg[pos] == -1) {
                // Segment length is a big-endian 16-bit value that counts its own two bytes but
                // not the marker; bytes 0x00 0x10 give 16, moving pos from 2 to 20.
                int segmentLength = (jpeg[pos + 2] & 0xff) << 8 | jpeg[pos + 3] & 0xff;
                // -38 is 0xDA as a signed byte; past start-of-scan the data has no segment
                // lengths, so a byte-by-byte search takes over.
                if (jpeg[pos + 1] == -38) {
                    int scan = pos + 2;
                    while (scan + 2 <= jpeg.length) {
                        // -1 then -39 is 0xFF 0xD9; end is set just past the pair, so any bytes
                        // after the first such pair are dropped.
                        if (jpeg[scan] == -1 && jpeg[scan + 1] == -39) {
                            end = scan + 2;
                            break;
                        }
                        scan++;
                    }
                    break;
                }
                pos += segmentLength + 2;
            }

            if (end != -1) {
                return end;
            }
            return jpeg.length;
        }

        return jpeg.length;
    }

    /**
     * Target must be a ResourceOwner; its shared resources object is released.
     */
    public void releaseResources() {
        ResourceOwner owner = (ResourceOwner) target;
        owner.resources.release();
    }

    /**
     * Retained registrations are left in place; the others are removed while synchronized on the
     * callbacks list itself.
     */
    public void unregisterCallback(Registration registration) {
        if (!registration.retained) {
            CallbackRegistry registry = (CallbackRegistry) target;
            synchronized (registry.callbacks) {
                registry.callbacks.remove(registration);
            }
        }
    }

    /**
     * Copies the first plane of the image into a new array and returns a packet with the given
     * format and the input's metadata; when the metadata quirk is present, the copy may be cut to
     * start at a recovered start-of-image marker.
     */
    public ImagePacket createImageProxyWithRotation(PacketInput input, int format) {
        ImagePacket packet = input.packet;
        DispatchHandler quirkHolder = (DispatchHandler) target;
        PendingOp image = (PendingOp) packet.data;
        IncorrectJpegMetadataQuirk quirk = (IncorrectJpegMetadataQuirk) quirkHolder.target;
        int start = 0;
        byte[] bytes;
        if (quirk != null) {
            // The whole capacity is copied after rewind, whatever the buffer's current position
            // was.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            int capacity = buffer.capacity();
            bytes = new byte[capacity];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
            int searchPos = 2;
            int pos = 2;

            while (true) {
                byte marker;
                if (pos + 4 <= capacity && (marker = bytes[pos]) == -1) {
                    // Non-scan segments are skipped by their length; reaching start-of-scan means
                    // the chain is intact, so start stays 0 and only bytes past the buffer's limit
                    // are cut.
                    if (marker != -1 || bytes[pos + 1] != -38) {
                        pos += ((bytes[pos + 2] & 0xff) << 8 | bytes[pos + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // the segment chain is broken: search for the start-of-image marker
                    while (true) {
                        // Looks for 0xFF 0xD8 from offset 2; if it is first found at offset 6, the
                        // result runs from byte 6 to the limit.
                        int next = searchPos + 1;
                        if (next >= capacity) {
                            start = -1;
                            break;
                        }
                        if (bytes[searchPos] == -1 && bytes[next] == -40) {
                            start = searchPos;
                            break;
                        }
                        searchPos = next;
                    }
                    // No start marker found: the full copy is kept untrimmed.
                    if (start == -1) {
                        break;
                    }
                }
                bytes = Arrays.copyOfRange(bytes, start, buffer.limit());
                break;
            }
        } else {
            // Without the quirk the full capacity is copied as is.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            bytes = new byte[buffer.capacity()];
            ((Buffer) buffer).rewind();
            buffer.get(bytes);
        }

        ExifData exif = packet.exif;
        // The input packet must already carry Exif data; a null here throws NullPointerException.
        Objects.requireNonNull(exif);
        Size size = packet.size;
        Rect cropRect = packet.cropRect;
        int rotationDegrees = packet.rotationDegrees;
        Matrix transform = packet.transform;
        CaptureResultInfo captureResult = packet.captureResult;
        return new ImagePacket(bytes, exif, format, size, cropRect, rotationDegrees, transform, captureResult);
    }

    /**
     * Takes and clears the pending value atomically under its own lock; refresh runs only when a
     * value was pending and differs from currentValue, so pending 3 with current 3 is just
     * cleared.
     */
    public void flushPendingState() {
        StateTracker tracker = (StateTracker) target;
        synchronized (tracker.pendingValue) {
            Integer pending = tracker.pendingValue.getAndSet(null);
            if (pending != null) {
                if (pending.intValue() != tracker.currentValue()) {
                    tracker.refresh();
                }
                return;
            }
        }
    }

    /**
     * Failure callback for the same kinds as handleResult; the whole switch is wrapped so that any
     * throwable, checked or not, leaves through rethrow unchanged.
     */
    @Override
    public void onFailure(Throwable error) {
        try {
            switch (kind) {
                case 3:
                    // Kind 3 wraps the kind-4 handler built in handleResult, so the encoder sits
                    // two targets away; codec exceptions are reported with code 1 and everything
                    // else with code 0.
                    if (error instanceof MediaCodec.CodecException) {
                        MediaCodec.CodecException codecException = (MediaCodec.CodecException) error;
                        ((MediaEncoder) ((DispatchHandler) target).target).handleEncodeError(1, codecException.getMessage(), codecException);
                        break;
                    } else {
                        ((MediaEncoder) ((DispatchHandler) target).target).handleEncodeError(0, error.getMessage(), error);
                        break;
                    }
                // The input buffer itself could not be obtained; reported with code 0.
                case 4:
                    ((MediaEncoder) target).handleEncodeError(0, "Unable to acquire InputBuffer.", error);
                    break;
                case 11:
                    ((Callback) target).setException(error);
                    break;
                // Kinds 15 and 16 only close their target when the awaited work fails.
                case 15:
                    ((PendingOp) target).close();
                    break;
                case 16:
                    ((Closeable) target).close();
                    break;
                default:
                    // Any other kind shuts down a CameraProvider: it runs a shutdown task on the
                    // main thread, removes the provider's registry entries, asks the store to shut
                    // down, then resets the provider's state.
                    CameraProvider provider = (CameraProvider) target;
                    TaskRunnable shutdownTask = new TaskRunnable(provider, (byte) 23);
                    // On the main thread the task runs inline; elsewhere it is posted and the
                    // caller blocks up to 30000 ms, failing with IllegalStateException on timeout
                    // and wrapping an interruption in an unchecked exception.
                    if (Results.isMainThread()) {
                        shutdownTask.run();
                    } else {
                        CountDownLatch latch = new CountDownLatch(1);
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        Runnable postedTask = () -> {
                            shutdownTask.run();
                            latch.countDown();
                        };
                        boolean posted = mainHandler.post(postedTask);
                        // Handler.post returns false when the main looper cannot take the message,
                        // and the state check then fails at once instead of waiting out the
                        // timeout.
                        CameraFontUtils.checkStateWithMessage("Unable to post to main thread", posted);

                        try {
                            boolean finished = latch.await(30000L, TimeUnit.MILLISECONDS);
                            if (!finished) {
                                throw new IllegalStateException("Timeout to wait main thread execution");
                            }
                        } catch (InterruptedException e) {
                            throw new UncheckedInterruptedException(e);
                        }
                    }

                    Store store = provider.store;
                    AsyncResult shutdownFuture;
                    if (store != null) {
                        OwnerRegistry registry = store.registry;
                        CopyOnWriteArrayList entries = registry.entries;
                        int index = 0;
                        int last = entries.size() - 1;
                        // drop every entry owned by this provider, compacting the list in place
                        if (last >= 0) {
                            // Kept entries are shifted down over removed ones; for [A(p), B(q),
                            // C(p)] with provider p, B moves to slot 0, kept ends at 1 and index
                            // becomes 1.
                            int kept = 0;
                            while (true) {
                                Object entry = entries.get(index);
                                if (!((OwnerEntry) entry).owner.equals(provider)) {
                                    if (kept != index) {
                                        entries.set(kept, entry);
                                    }
                                    kept++;
                                }
                                if (index == last) {
                                    index = kept;
                                    break;
                                }
                                index++;
                            }
                        }

                        // The leftover tail from index onward is removed back to front so earlier
                        // indices stay valid; [B, B, C] becomes [B].
                        if (index < entries.size()) {
                            int removeAt = entries.size() - 1;
                            if (index <= removeAt) {
                                while (true) {
                                    entries.remove(removeAt);
                                    if (removeAt == index) {
                                        break;
                                    }
                                    removeAt--;
                                }
                            }
                        }

                        Store currentStore = provider.store;
                        Object lock = currentStore.lock;
                        synchronized (lock) {
                            // Pending callbacks tagged with the retry token are dropped before the
                            // state is read, all under the store lock.
                            currentStore.handler.removeCallbacksAndMessages("retry_token");
                            // Ordinal 0 sets state 5 and uses an already-finished future; 1
                            // refuses with an exception; 2 or 3 set state 5, quit the worker and
                            // start a new shutdown future; any other value reuses the future
                            // already stored.
                            int state = StringUtil.ordinal(currentStore.state);
                            if (state != 0) {
                                if (state == 1) {
                                    throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                                }

                                if (state == 2 || state == 3) {
                                    currentStore.state = 5;
                                    Store.quit(currentStore.worker);
                                    currentStore.shutdownFuture = CameraUtils.runAndCapture(new ShutdownResolver(currentStore, (byte) 3));
                                }

                                shutdownFuture = currentStore.shutdownFuture;
                            } else {
                                currentStore.state = 5;
                                shutdownFuture = ImmediateFuture.EMPTY;
                            }
                        }
                    } else {
                        shutdownFuture = ImmediateFuture.EMPTY;
                    }

                    // Null check on the future before it is stored.
                    shutdownFuture.getClass();
                    // Under the provider's lock the init future is dropped, the shutdown future
                    // kept, and the use-case and camera records cleared.
                    synchronized (provider.lock) {
                        provider.initFuture = null;
                        provider.shutdownFuture = shutdownFuture;
                        provider.useCases.clear();
                        provider.cameras.clear();
                    }
                    provider.bind(null, null);
                    return;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Kind 9 expects a ChainedFuture and every other kind a CombinedFuture; the completer is
     * stored at most once, a second call fails the state check, and a label string describing the
     * future is returned.
     */
    @Override
    public Object attachCompleter(Callback completer) {
        switch (kind) {
            case 9:
                ChainedFuture chain = (ChainedFuture) target;
                CameraFontUtils.checkStateWithMessage("The result can only set once!", chain.completer == null);
                chain.completer = completer;
                return "FutureChain[" + chain + "]";
            default:
                CombinedFuture combined = (CombinedFuture) target;
                CameraFontUtils.checkStateWithMessage("The result can only set once!", combined.completer == null);
                combined.completer = completer;
                return "ListFuture[" + this + "]";
        }
    }

    /**
     * Serves Localization.getStringResource: reads key and an optional locale from the JSON
     * arguments and replies with the looked-up string, which may be null. Other method names get
     * notImplemented and JSON errors an error reply; while the host has no localizer the call
     * returns without any reply.
     */
    @Override
    public void onMethodCall(MethodCallInfo call, MethodResult result) {
        ComponentHost host = (ComponentHost) target;
        if (host.localizer == null) {
            return;
        }

        if (!call.method.equals("Localization.getStringResource")) {
            result.notImplemented();
            return;
        }

        JSONObject arguments = (JSONObject) call.arguments;
        try {
            String key = arguments.getString("key");
            String locale = arguments.has("locale") ? arguments.getString("locale") : null;
            String value = host.localizer.getLocalizedString(key, locale);
            result.success(value);
        } catch (JSONException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable, checked ones
     * included, is thrown unchanged without wrapping; the RuntimeException return type only lets
     * callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
