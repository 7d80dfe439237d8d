/*
 * Bundles mostly independent static helpers into the companion of an abstract Lifecycle subclass
 * whose own start, stop and withOption do nothing. The one multi-step path is the timeout pair:
 * withTimeoutOrNull builds a TimeoutCoroutine inside suspendCoroutineUninterceptedOrReturn and
 * hands it to runCoroutineBody, which arms the timer, runs the block and resolves the outcome.
 * findSegment walks and extends a lock-free linked list of segments and uses closedMarker as its
 * closed sentinel. getOrCreate synchronizes on the shared Registration registry. The other helpers
 * transform bitmaps and buffers, map codes, test device conditions or register Pigeon message
 * handlers.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ImageWriter
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.Surface

import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk

import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

abstract class CameraUtils : Lifecycle() {

    /**
     * Empty, so subclasses need not override the lifecycle start and stop hooks.
     */
    override fun start() {}

    override fun stop() {}

    /**
     * Ignores both arguments and returns the same instance, which allows call chaining; subclasses
     * may override it to apply the option.
     */
    open fun withOption(name: String, value: OptionValue): CameraUtils {
        return this
    }

    abstract fun value(): Any?

    companion object {
        // Sentinel that findSegment compares by identity against a segment's next link and returns
        // as-is to signal a closed list.
        @JvmField val closedMarker: LabeledKind = LabeledKind("CLOSED", 17.toByte())
        @JvmField val emptyResult: Holder = Holder(null, null, null)
        @JvmField val lock: Any = Any()

        // Returns null at once for a non-positive timeout without running the block. Otherwise the
        // body either returns a value directly or suspends. The TimeoutCoroutine is kept in a
        // local so the catch below can tell this call's timeout apart from an outer one.
        @JvmStatic
        suspend fun withTimeoutOrNull(milliseconds: Long, block: (Any?, Any?) -> Any?): Any? {
            if (milliseconds <= 0L) return null

            var timeoutCoroutine: TimeoutCoroutine? = null

            try {
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val await = TimeoutCoroutine(milliseconds, uCont)
                    timeoutCoroutine = await
                    runCoroutineBody(await, block)
                }
            } catch (e: TimeoutCancellationException) {
                // Only the timeout raised by this call turns into null
                if (e.coroutine !== timeoutCoroutine) throw e
                return null
            }
        }

        // Returns a CompletableValue that is already completed with the given value, which may be
        // null.
        @JvmStatic
        fun wrapValue(value: Any?): CompletableValue {
            return CompletableValue().apply { complete(value) }
        }

        // Orientations 1, 3, 6 and 8 return the input unchanged. Orientations 2 and 7 mirror left
        // to right and 4 and 5 mirror top to bottom, each about the image centre. Any other value
        // is logged and returned unchanged. When a new bitmap is produced, the input is recycled,
        // so callers must use only the returned bitmap.
        @JvmStatic
        fun rotateBitmapByExif(bitmap: Bitmap?, exifOrientation: Int): Bitmap? {
            if (bitmap == null) return null
            return when (exifOrientation) {
                1, 3, 6, 8 -> bitmap
                5, 4, 2, 7 -> {
                    val width = bitmap.width
                    val height = bitmap.height
                    val matrix = Matrix()
                    when (exifOrientation) {
                        2 -> matrix.setScale(-1f, 1f, width / 2f, height / 2f)
                        4 -> matrix.setScale(1f, -1f, width / 2f, height / 2f)
                        5 -> matrix.setScale(1f, -1f, width / 2f, height / 2f)
                        7 -> matrix.setScale(-1f, 1f, width / 2f, height / 2f)
                        else -> return bitmap
                    }
                    Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true).also { result ->
                        if (result != bitmap) bitmap.recycle()
                    }
                }
                else -> {
                    Log.e("ImageUtils", "Unknown EXIF orientation: $exifOrientation")
                    bitmap
                }
            }
        }

        // Formats the bytes between position and limit as space-separated uppercase hex, e.g.
        // bytes 0x0A and 0xFF give "0A FF". An empty remainder gives an empty string. Reading
        // moves the position, so the finally block restores it and the caller's buffer ends with
        // the same position and limit. Calling through Buffer binds to the base-class position
        // method.
        @JvmStatic
        fun bufferToHexString(buffer: ByteBuffer?): String {
            if (buffer == null) return "null"

            val originalPos = buffer.position()
            return try {
                val data = ByteArray(buffer.remaining())
                buffer.get(data)
                val sb = StringBuilder()
                for (b in data) {
                    sb.append(String.format("%02X ", b))
                }
                sb.toString().trim { it <= ' ' }
            } finally {
                (buffer as Buffer).position(originalPos)
            }
        }

        // Under the registry's monitor, returns the existing entry for the affinity or creates and
        // stores one. check throws IllegalStateException when an existing entry's config does not
        // equal the requested one, so each affinity maps to a single config.
        @JvmStatic
        fun getOrCreate(affinity: String, config: RegistrationConfig): Registration {
            val map = Registration.registry

            synchronized(map) {
                val entry = map.getOrPut(affinity) { Registration(affinity, config) }
                check(entry.config == config)
                return entry
            }
        }

        // Below API 29 the format is only logged, and the writer is built with the two-argument
        // newInstance and a maximum of one image; capacity then affects just the log text and the
        // wrapper. From API 29 on, the format is passed through. The wrapper is registered as the
        // release listener, so release callbacks reach it on the handler's thread.
        @JvmStatic
        fun createImageWriter(input: Surface, capacity: Int, imageFormat: StreamFormat, handler: Handler): ImageWriterWrapper {
            val api = Build.VERSION.SDK_INT
            val format = imageFormat.value

            val writer = if (api < 29) {
                Log.w("CXCP", "Ignoring format (" + StreamFormat.nameOf(format) + ") for " + ("Input-" + capacity) + ". " +
                        "Android " + api + " does not support creating ImageWriters with formats. " +
                        "This may lead to unexpected behaviors.")
                ImageWriter.newInstance(input, 1)
            } else {
                ImageWriters.create(format, input)
            }

            val wrapper = ImageWriterWrapper(writer, capacity)
            writer.setOnImageReleasedListener(wrapper, handler)
            return wrapper
        }

        // Returns the first segment at or after node whose id is at least segmentId and that is
        // not removed, or closedMarker if the walk meets a closed link. When the tail is reached,
        // createNew builds a segment with the next id and it is linked by compare-and-swap. For
        // example, with segments 0 and 1 and segmentId 3, it appends 2, then 3, and returns 3.
        @JvmStatic
        fun findSegment(node: Segment, segmentId: Long, createNew: (Any?, Any?) -> Any?): Any? {
            var curr = node
            while (true) {
                if (curr.id >= segmentId && !curr.isRemoved()) {
                    return curr
                }

                val next = UnsafeHolder.UNSAFE.getObjectVolatile(curr, Segment.NEXT_OFFSET)
                if (next === closedMarker) {
                    return closedMarker
                }

                if (next != null) {
                    curr = next as Segment
                    continue
                }

                // The candidate is created before the CAS, so if another thread links first, this
                // object is dropped and never becomes reachable.
                val newSeg = createNew.invoke(curr.id + 1L, curr) as Segment
                while (true) {
                    if (UnsafeHolder.UNSAFE.compareAndSwapObject(curr, Segment.NEXT_OFFSET, null, newSeg)) {
                        // A removed segment that has just gained a successor is passed to remove()
                        // again.
                        if (curr.isRemoved()) {
                            curr.remove()
                        }
                        curr = newSeg
                        break
                    }
                    // Another thread linked a successor first; read it again
                    if (UnsafeHolder.UNSAFE.getObjectVolatile(curr, Segment.NEXT_OFFSET) != null) break
                }
            }
        }

        // Returns quietly only for an empty list. A null first element throws NullPointerException
        // from the !! before fail is reached.
        @JvmStatic
        fun validateFirstElement(elements: ArrayList<*>) {
            val iterator = elements.iterator()
            if (!iterator.hasNext()) return

            // A present first element always ends in the failure call
            iterator.next()!!
            Unreachables.fail()
        }

        // Wires a callback to a new future and a fresh cancellation result, with the tag
        // defaulting to the capturer's class and replaced by any non-null value from
        // attachCompleter. An Exception thrown by attachCompleter is stored in the future rather
        // than propagated, so the caller still receives the future; Errors are not caught.
        @JvmStatic
        fun runAndCapture(capturer: CompleterResolver): CompleterFuture {
            val callback = Callback()
            callback.cancellationFuture = SettableResult()

            val future = CompleterFuture(callback)
            callback.future = future
            callback.tag = capturer.javaClass

            return try {
                capturer.attachCompleter(callback)?.let { value ->
                    callback.tag = value
                }
                future
            } catch (err: Exception) {
                future.setException(err)
                future
            }
        }

        // Lowercase hex of the identity hash without padding, e.g. 255 gives "ff", and it ignores
        // any overridden hashCode.
        @JvmStatic
        fun identityHashHex(obj: Any?): String {
            return java.lang.Integer.toHexString(System.identityHashCode(obj))
        }

        // Tests only bit 15, e.g. 0x8001 gives true and 0x7FFF gives false.
        @JvmStatic
        fun isFlagSet(mask: Int): Boolean {
            return mask and 0x8000 != 0
        }

        @JvmStatic
        fun isSupportedFormat(format: Int): Boolean {
            return format == 6 || format == 1 || format == 2 || format == 4
        }

        // The manufacturer or brand must equal Samsung ignoring case. The model is uppercased with
        // Locale.ROOT so the lookup key does not depend on the device locale. A listed model with
        // a null entry matches on every API level. Otherwise the current SDK level must be
        // contained in its entry, and unlisted models give false.
        @JvmStatic
        fun isSamsungExtraCroppingDevice(): Boolean {
            if (Build.MANUFACTURER.equals("Samsung", ignoreCase = true) ||
                Build.BRAND.equals("Samsung", ignoreCase = true)
            ) {
                val map = ExtraCroppingQuirk.SAMSUNG_DISTORTION_MODELS_TO_API_LEVEL_MAP
                val model = Build.MODEL.uppercase(Locale.ROOT)

                if (map.containsKey(model)) {
                    val value = map[model]
                    return value?.contains(Build.VERSION.SDK_INT) ?: true
                }
            }
            return false
        }

        // A fixed table of codes: 32768 needs API 30 or higher, and 32783 is true on every level
        // except 28 and 29, so SDK 29 gives false. Unlisted codes give false.
        @JvmStatic
        fun isQuirkEnabled(quirk: Int): Boolean {
            return when (quirk) {
                15, 255, 33023 -> true
                32768 -> Build.VERSION.SDK_INT >= 30
                32783 -> {
                    val sdk = Build.VERSION.SDK_INT
                    sdk < 28 || sdk > 29
                }
                0 -> true
                else -> false
            }
        }

        @JvmStatic
        fun createStrategy(mode: LazyThreadSafetyMode, initializer: () -> Any?): LazyValue? {
            val uninitialized = Markers.UNINITIALIZED

            // Strategy is chosen by enum ordinal: SYNCHRONIZED, PUBLICATION, NONE.
            return when (mode.ordinal) {
                0 -> SynchronizedLazyValue(initializer)
                // The publication and unsynchronized variants get the initializer by field and are
                // seeded with the shared UNINITIALIZED marker, while the synchronized one receives
                // only the initializer through its constructor.
                1 -> PublicationLazyValue().also { it.initializer = initializer; it.storedValue = uninitialized }
                2 -> UnsafeLazyValue().also { it.initializer = initializer; it.storedValue = uninitialized }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // An empty array throws ArrayIndexOutOfBoundsException on the first read. Ties keep the
        // earlier index because the comparison is strict. For example, [100, 200, 400] with input
        // 300 has differences 200, 100 and 100, so the result is 200. The supported list is logged
        // only when the result differs from the input.
        @JvmStatic
        fun findNearestValue(supportedValues: IntArray, inputValue: Int): Int {
            var nearestValueIndex = 0
            var minDiff = Math.abs(supportedValues[0] - inputValue)

            for (i in 1 until supportedValues.size) {
                val currentDiff = Math.abs(supportedValues[i] - inputValue)
                if (currentDiff < minDiff) {
                    minDiff = currentDiff
                    nearestValueIndex = i
                }
            }

            if (inputValue != supportedValues[nearestValueIndex]) {
                val values = 0..supportedValues.size - 1
                val availableValues = ArrayList<Int>(CollectionSizes.collectionSizeOrDefault(values, 10))
                val iterator = values.iterator()
                while (iterator.hasNext()) {
                    availableValues.add(supportedValues[iterator.nextInt()])
                }

                Log.d("nearestValue", "Available values: $availableValues")
                Log.d("nearestValue", "Adjusted to: ${supportedValues[nearestValueIndex]}")
            }

            return supportedValues[nearestValueIndex]
        }

        // Splits the total into hours, then the remainder into minutes, seconds and millis, e.g.
        // 3723004 ms becomes "01:02:03.004". Hours widen past two digits once they exceed 99.
        // Locale.US keeps the digits ASCII.
        @JvmStatic
        fun formatDuration(totalMs: Long): String {
            val hours = TimeUnit.MILLISECONDS.toHours(totalMs)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(totalMs - TimeUnit.HOURS.toMillis(hours))
            val seconds = TimeUnit.MILLISECONDS.toSeconds(totalMs - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))
            val millis = totalMs - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes) - TimeUnit.SECONDS.toMillis(seconds)

            return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis)
        }

        // Binds four channels, each to a handler with its own selector byte from 0 to 3, so the
        // channel name and selector pair decide which operation runs. With a null api, every
        // channel gets a null handler and a fresh StandardCodec is used instead of the registrar's
        // codec.
        @JvmStatic
        fun setUpFallbackStrategy(binaryMessenger: MessengerHost, fallbackStrategyApi: FallbackStrategyApi?) {
            val codec: StandardCodec =
                if (fallbackStrategyApi != null) fallbackStrategyApi.registrar.codec() else StandardCodec(0.toByte())

            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityOrLowerThan",
                    codec, 9.toByte(), false).apply {
                if (fallbackStrategyApi != null) {
                    setMessageHandler(FallbackStrategyHandler(fallbackStrategyApi, 0.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.higherQualityThan",
                    codec, 9.toByte(), false).apply {
                if (fallbackStrategyApi != null) {
                    setMessageHandler(FallbackStrategyHandler(fallbackStrategyApi, 1.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityOrHigherThan",
                    codec, 9.toByte(), false).apply {
                if (fallbackStrategyApi != null) {
                    setMessageHandler(FallbackStrategyHandler(fallbackStrategyApi, 2.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.FallbackStrategy.lowerQualityThan",
                    codec, 9.toByte(), false).apply {
                if (fallbackStrategyApi != null) {
                    setMessageHandler(FallbackStrategyHandler(fallbackStrategyApi, 3.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
        }

        // Same pattern as the fallback setup, with three channels and selectors 0 to 2.
        @JvmStatic
        fun setUpSystemServicesManager(binaryMessenger: MessengerHost, api: SystemServicesManagerApi?) {
            val codec: StandardCodec = if (api != null) api.registrar.codec() else StandardCodec(0.toByte())

            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.SystemServicesManager.pigeon_defaultConstructor",
                    codec, 9.toByte(), false).apply {
                if (api != null) {
                    setMessageHandler(SystemServicesHandler(api, 0.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.SystemServicesManager.requestCameraPermissions",
                    codec, 9.toByte(), false).apply {
                if (api != null) {
                    setMessageHandler(SystemServicesHandler(api, 1.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
            PigeonChannel(binaryMessenger,
                    "dev.flutter.pigeon.camera_android_camerax.SystemServicesManager.getTempFilePath",
                    codec, 9.toByte(), false).apply {
                if (api != null) {
                    setMessageHandler(SystemServicesHandler(api, 2.toByte()))
                } else {
                    setMessageHandler(null)
                }
            }
        }

        // Arms the timeout, starts the block undispatched and resolves its completion state
        @JvmStatic
        fun runCoroutineBody(coroutine: TimeoutCoroutine, condition: (Any?, Any?) -> Any?): Any? {
            // The timeout handle is disposed when the coroutine completes, so the timer is dropped
            // once the block finishes first.
            val handle = ContextDelays.delayOf(coroutine.uCont.context)
                .invokeOnTimeout(coroutine.time, coroutine, coroutine.context)
            CoroutineIntrinsics.invokeOnCompletion(coroutine, true, DisposeOnCompletion(handle))

            var result: Any? = try {
                // A BaseFrame lambda is invoked directly with the coroutine as receiver and
                // continuation; other blocks go through startWrapped. A thrown exception is
                // captured as CompletedExceptionally instead of escaping.
                if (condition !is BaseFrame) {
                    SuspendStarts.startWrapped(condition, coroutine, coroutine)
                } else {
                    condition.invoke(coroutine, coroutine)
                }
            } catch (t: Throwable) {
                CompletedExceptionally(t, false)
            }

            if (result === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }

            // Hands the immediate result to the job; if children are still running, the caller
            // suspends until they finish.
            val childResult = coroutine.makeCompletingOnce(result)
            if (childResult === TaskState.COMPLETING_WAITING_CHILDREN) {
                return COROUTINE_SUSPENDED
            }
            if (childResult is CompletedExceptionally) {
                val cause = childResult.cause
                // Failures other than this coroutine's own timeout are rethrown. For its own
                // timeout, a failure raised by the block itself takes precedence; otherwise the
                // block's raw result is returned.
                if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) throw cause
                if (result is CompletedExceptionally) throw result.cause
            } else {
                result = TaskState.unboxState(childResult)
            }

            return result
        }

        // Maps each listed error code to a CameraErrorState code, with several inputs sharing a
        // state. Unknown codes are passed with their name to Errors.illegalArgument, and null is
        // returned only if that call returns.
        @JvmStatic
        fun mapCameraError(errorCode: Int): CameraErrorState? {
            return when (errorCode) {
                0 -> CameraErrorState(6)
                1 -> CameraErrorState(2)
                2 -> CameraErrorState(1)
                3 -> CameraErrorState(5)
                4 -> CameraErrorState(3)
                5 -> CameraErrorState(6)
                6 -> CameraErrorState(2)
                7 -> CameraErrorState(6)
                8 -> CameraErrorState(6)
                9 -> CameraErrorState(4)
                10 -> CameraErrorState(7)
                11, 12, 13 -> CameraErrorState(6)
                else -> {
                    Errors.illegalArgument(CameraErrors.nameOf(errorCode), "Unexpected CameraError: ")
                    null
                }
            }
        }

        // DispatchedResumable uses its own toString. Other targets get their string plus identity
        // hash, and if their toString throws, the class name is used in its place.
        @JvmStatic
        fun safeToString(target: Resumable): String {
            if (target is DispatchedResumable) {
                return target.toString()
            }
            return runCatching { "$target@${identityHashHex(target)}" }
                .getOrElse { "${target.javaClass.name}@${identityHashHex(target)}" }
        }

        @JvmField
        var sharedRequest: Holder? = null
    }
}
