/*
 * Collects static helpers that share nothing but a lazily created main-thread executor, alongside
 * abstract font-creation hooks that subclasses fill in. The font side loads typefaces from
 * resource files via a temporary copy and picks the closest weight and italic match from a list.
 * The coroutine helpers wrap a result as success or CompletedExceptionally and then resume a
 * continuation directly, through a dispatcher or through the current thread's event loop; awaitAll
 * and joinAll suspend on groups of jobs. Other helpers check indexes and arguments with formatted
 * messages, bound JSON number sizes, read camera2 metadata and capture options, and register or
 * clear the ImageCapture message channels.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Typeface
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.camera.camera2.compat.quirk.FlashAvailabilityBufferUnderflowQuirk

import com.google.common.base.Strings
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException

import java.io.EOFException
import java.io.IOException
import java.io.Writer
import java.math.BigDecimal
import java.nio.BufferUnderflowException
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledExecutorService

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.math.abs

/**
 * Subclasses must supply reset, createFromFamily and createFromFontFiles; the two open methods
 * have defaults that a subclass may override.
 */
abstract class CameraFontUtils {

    /**
     * The default always throws, whatever the arguments, so callers only reach a working version
     * through a subclass that overrides it.
     */
    open fun createFromFontInfo(context: Context, fonts: List<*>, fontIndex: Int): Typeface? {
        throw IllegalStateException(
            "createFromFontInfoWithFallback must only be called on API 29+"
        )
    }

    /**
     * Copies the resource into a temporary file and loads the typeface from that path. It returns
     * null when no temp file is available, when the copy reports failure, or when loading throws a
     * RuntimeException.
     */
    open fun createFromResourcesFontFile(
        context: Context, resources: Resources, id: Int, path: String, cookie: Int
    ): Typeface? {
        val tempFile = SupportUtils.getTempFile(context) ?: return null
        try {
            if (!SupportUtils.copyResourceToFile(tempFile, resources, id)) {
                return null
            }
            return Typeface.createFromFile(tempFile.path)
        } catch (e: RuntimeException) {
            return null
        } finally {
            // Runs on every exit, including both early null returns, so the temp file is removed
            // whether or not loading succeeded.
            tempFile.delete()
        }
    }

    abstract fun reset()

    abstract fun createFromFamily(
        context: Context,
        family: FontFamilyEntry,
        resources: Resources,
        style: Int
    ): Typeface?

    abstract fun createFromFontFiles(
        context: Context,
        files: Array<FontFileEntry>,
        cookie: Int
    ): Typeface?

    companion object {
        // Volatile so the lock-free read in mainExecutor sees a fully built instance; it is
        // written only inside the class lock.
        @Volatile
        @JvmField
        var mainHandlerExecutor: HandlerScheduledExecutor? = null

        @JvmField
        val undefinedState = LabeledKind("UNDEFINED", 17)

        @JvmField
        val reusableClaimedState = LabeledKind("REUSABLE_CLAIMED", 17)

        @JvmField
        val nullState = LabeledKind("NULL", 17)

        @JvmField
        val emptyValue = MarkerValue(11)

        @JvmField
        val serializer = TypeBinding(BoundSourceType::class.java, BoundTargetType::class.java, NullChecks(13))

        /**
         * Reads one JSON value from the reader. An input that ends before the first token gives the JSON null value.
         */
        @JvmStatic
        fun readPayload(reader: JsonReader): JsonElement {
            // Stays true only until peek returns. An EOF thrown by peek means the input was empty
            // and gives JsonNull. An EOF thrown later, for example by "[1," ending mid-array,
            // becomes a JsonSyntaxException.
            var isEmpty = true
            try {
                reader.peek()
                isEmpty = false
                return TypeAdapters.JSON_ELEMENT.read(reader)
            } catch (e: EOFException) {
                if (!isEmpty) {
                    throw JsonSyntaxException(e)
                }
                return JsonNull.INSTANCE
            } catch (e: MalformedJsonException) {
                // Malformed input, other IO errors and bad numbers are all rethrown as
                // JsonSyntaxException, so callers handle only one exception type.
                throw JsonSyntaxException(e)
            } catch (e: IOException) {
                throw JsonSyntaxException(e)
            } catch (e: NumberFormatException) {
                throw JsonSyntaxException(e)
            }
        }

        @JvmStatic
        fun parseBigDecimal(s: String): BigDecimal {
            // Rejects overly long strings before BigDecimal parses them; the scale is then limited
            // as well. For example "1e-10000" has scale 10000 and is rejected, while "1e-9999" has
            // scale 9999 and passes; "1E+10000" has scale -10000 and is also rejected because the
            // absolute value is used.
            checkNumberLength(s)
            val decimal = BigDecimal(s)
            if (abs(decimal.scale().toLong()) >= 10000L) {
                throw NumberFormatException("Number has unsupported scale: $s")
            }
            return decimal
        }

        @JvmStatic
        fun clearRange(array: Array<Any?>, start: Int, end: Int) {
            // The end index is exclusive, so when start equals end nothing is cleared.
            for (i in start until end) {
                array[i] = null
            }
        }

        @JvmStatic
        fun resumeWithResult(
            cancellable: CancellableResumable,
            delegate: Resumable,
            undispatched: Boolean
        ) {
            // Takes the current state once and turns it into either a CompletedExceptionally
            // wrapper or the successful value, so both branches below resume with the same result.
            val state = cancellable.takeState()
            val exception = cancellable.exceptionalResult(state)
            val result: Any? = if (exception != null) CompletedExceptionally(exception) else cancellable.successfulResult(state)
            if (undispatched) {
                // When undispatched is true, delegate must be a DispatchedResumable, or the cast
                // throws ClassCastException. The inner continuation is then resumed on this thread
                // rather than through the dispatcher.
                val dispatched = delegate as DispatchedResumable
                val cont = dispatched.continuation
                val countOrElement = dispatched.countOrElement
                val context = cont.context
                // update returns the previous thread-context value. NO_THREAD_ELEMENTS means
                // nothing was installed, so no undispatched-completion bookkeeping is created.
                val oldValue = ThreadContexts.update(context, countOrElement)
                val undispatchedCompletion =
                    if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) CoroutineSupport.updateUndispatchedCompletion(cont, context, oldValue) else null
                try {
                    cont.resumeWith(result)
                } finally {
                    // The previous context is restored unless an undispatched completion exists
                    // and its clearThreadContext returns false.
                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                        ThreadContexts.restore(context, oldValue)
                    }
                }
            } else {
                delegate.resumeWith(result)
            }
        }

        @JvmStatic
        fun dispatchResumeResult(continuation: Resumable, result: Any?) {
            // Only a DispatchedResumable goes through a dispatcher or the event loop; any other
            // continuation is resumed directly at the end.
            if (continuation is DispatchedResumable) {
                val dispatcher = continuation.dispatcher
                val cont = continuation.continuation
                val exception = CoroutineSupport.exceptionOrNull(result)
                // A failed result is wrapped in CompletedExceptionally; a successful one is stored
                // unchanged.
                val state = if (exception == null) result else CompletedExceptionally(exception, false)
                if (dispatcher.isDispatchNeeded(cont.context)) {
                    // The state and resumeMode are stored on the continuation before it is handed
                    // off, because the dispatcher later runs the continuation itself as a
                    // Runnable.
                    continuation.state = state
                    continuation.resumeMode = 1
                    dispatcher.dispatch(cont.context, continuation)
                } else {
                    // executing in unconfined loop
                    val eventLoop = EventLoops.current()
                    // At or above this use count, the continuation is not resumed here. Its state
                    // is stored and it is appended to the loop's unconfined queue, which is
                    // created on first use.
                    if (eventLoop.useCount >= 4294967296L) {
                        continuation.state = state
                        continuation.resumeMode = 1
                        var unconfinedQueue = eventLoop.unconfinedQueue
                        if (unconfinedQueue == null) {
                            unconfinedQueue = ArrayDeque<Runnable>()
                            eventLoop.unconfinedQueue = unconfinedQueue
                        }
                        unconfinedQueue.addLast(continuation)
                    } else {
                        // The increment is paired with the decrement in finally, so the count is
                        // restored on every path, including a thrown exception.
                        eventLoop.incrementUseCount(true)
                        try {
                            val job = cont.context[ContextKeys.JOB]
                            // If the context holds a job that is no longer active, the
                            // continuation gets that job's CancellationException instead of the
                            // supplied result.
                            if (job != null && !job.isActive()) {
                                val exception: CancellationException = job.getCancellationException()
                                continuation.resumeWith(CompletedExceptionally(exception))
                            } else {
                                val countOrElement = continuation.countOrElement
                                val context = cont.context
                                val oldValue = ThreadContexts.update(context, countOrElement)
                                val undispatchedCompletion =
                                    if (oldValue !== ThreadContexts.NO_THREAD_ELEMENTS) CoroutineSupport.updateUndispatchedCompletion(cont, context, oldValue) else null
                                try {
                                    cont.resumeWith(result)
                                } finally {
                                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                        ThreadContexts.restore(context, oldValue)
                                    }
                                }
                            }
                            // Keeps calling processUnconfinedEvent until it returns false,
                            // draining work queued on this loop before the use count is lowered.
                            while (eventLoop.processUnconfinedEvent()) {
                                // feed the loop.
                            }
                        } catch (e: Throwable) {
                            // Any throwable from the resume or from draining the queue is passed
                            // to the continuation's fatal-exception handler instead of being
                            // rethrown.
                            continuation.handleFatalException(e)
                        } finally {
                            eventLoop.decrementUseCount(true)
                        }
                    }
                }
            } else {
                continuation.resumeWith(result)
            }
        }

        // Registers the message handlers of the ImageCapture host API channels; a null api clears them.
        @JvmStatic
        fun setUpImageCapture(messenger: MessengerHost, api: ImageCaptureApi?) {
            // Without an api there is no registrar, so a new codec is built just to construct the
            // channels whose handlers are then cleared.
            val codec: StandardCodec = if (api != null) api.registrar.codec() else StandardCodec(0.toByte())
            val constructorChannel = PigeonChannel(
                messenger,
                "dev.flutter.pigeon.camera_android_camerax.ImageCapture.pigeon_defaultConstructor", codec, 9, false
            )
            if (api != null) {
                // The integer given to ImageCaptureHandler, 0 to 3, is paired with the channel it
                // is registered on, in the order defaultConstructor, setFlashMode, takePicture,
                // setTargetRotation.
                constructorChannel.setMessageHandler(ImageCaptureHandler(api, 0))
            } else {
                constructorChannel.setMessageHandler(null)
            }
            val flashModeChannel = PigeonChannel(
                messenger, "dev.flutter.pigeon.camera_android_camerax.ImageCapture.setFlashMode", codec, 9, false
            )
            if (api != null) {
                flashModeChannel.setMessageHandler(ImageCaptureHandler(api, 1))
            } else {
                flashModeChannel.setMessageHandler(null)
            }
            val takePictureChannel = PigeonChannel(
                messenger, "dev.flutter.pigeon.camera_android_camerax.ImageCapture.takePicture", codec, 9, false
            )
            if (api != null) {
                takePictureChannel.setMessageHandler(ImageCaptureHandler(api, 2))
            } else {
                takePictureChannel.setMessageHandler(null)
            }
            val targetRotationChannel = PigeonChannel(
                messenger, "dev.flutter.pigeon.camera_android_camerax.ImageCapture.setTargetRotation", codec, 9, false
            )
            if (api != null) {
                targetRotationChannel.setMessageHandler(ImageCaptureHandler(api, 3))
                // Returns early so that the null-clearing call below runs only when api is null.
                return
            }
            targetRotationChannel.setMessageHandler(null)
        }

        @JvmStatic
        fun rangeToString(array: Array<Any?>, offset: Int, length: Int, owner: OwnerCollection?): String {
            // The capacity is only a starting estimate of three characters per element plus the
            // two brackets; the builder grows as needed.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                // Compares by identity so that a collection holding itself prints a marker instead
                // of recursing; for example, the elements "a" and owner print as "[a, (this
                // Collection)]".
                if (element === owner) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        @JvmStatic
        fun invokeSuspending(block: (Any?, Any?) -> Any?, receiver: Any?, completion: Resumable): Any? {
            val context = completion.context
            val empty = EmptyCoroutineContext
            val frame: BaseFrame
            // An EmptyCoroutineContext selects a RestrictedFrame; any other context gets a
            // ContinuationFrame that carries that context. The block is then called with the
            // receiver and the frame as its two arguments.
            if (context === empty) {
                frame = RestrictedFrame(completion)
                if (completion.context !== empty) {
                    Errors.illegalArgument("Coroutines with restricted suspension must have EmptyCoroutineContext")
                    throw NullPointerException()
                }
            } else {
                frame = ContinuationFrame(completion, context)
            }
            // Confirms that block takes exactly two parameters before it is invoked.
            CoroutineIntrinsics.checkArity(2, block)
            return block.invoke(receiver, frame)
        }

        @JvmStatic
        fun setCaptureOption(builder: CaptureRequest.Builder, key: Any?, value: Any?) {
            // Keys that are null or not a CaptureRequest.Key are skipped without any log.
            if (key != null && key is CaptureRequest.Key<*>) {
                try {
                    @Suppress("UNCHECKED_CAST")
                    builder.set(key as CaptureRequest.Key<Any?>, value)
                } catch (e: IllegalArgumentException) {
                    // A value the builder rejects is logged and swallowed, so in setCaptureOptions
                    // one bad entry does not stop the rest from being applied.
                    Log.w(
                        "CXCP",
                        "Failed to set [" + key.name + ": " + value + "] on CaptureRequest.Builder", e
                    )
                }
            }
        }

        @JvmStatic
        fun setCaptureOptions(builder: CaptureRequest.Builder, options: Map<*, *>) {
            for ((key, value) in options) {
                setCaptureOption(builder, key, value)
            }
        }

        @JvmStatic
        fun writerFor(builder: StringBuilder): Writer {
            return AppendableWriter(builder)
        }

        @JvmStatic
        fun awaitAll(collection: Collection<*>, frame: ContinuationFrame): Any? {
            // An empty collection returns an empty list at once, without creating a continuation
            // or suspending.
            if (collection.isEmpty()) {
                return emptyList<Any?>()
            }
            @Suppress("UNCHECKED_CAST")
            val deferreds = (collection as Collection<TaskState>).toTypedArray()
            val state = AwaitAllState(deferreds)
            // This continuation is resumed by the AwaitAllNode completion handlers; its result is
            // what this function returns.
            val cont = CancellableResumable(1, intercepted(frame))
            cont.initCancellability()
            val length = deferreds.size
            val nodes = arrayOfNulls<AwaitAllNode>(length)
            for (i in 0 until length) {
                val deferred = deferreds[i]
                var started: Int
                // Starts the deferred if it has not been started yet.
                do {
                    // Retries startInternal on the deferred's current state until it reports 0 or
                    // 1; any other value sends the loop round again.
                    started = deferred.startInternal(deferred.getState())
                } while (started != 0 && started != 1)
                val node = AwaitAllNode(state, cont)
                // Registers each node as a completion handler on its deferred, and keeps the
                // returned handle on the node.
                node.handle = CoroutineIntrinsics.invokeOnCompletion(deferred, true, node)
                nodes[i] = node
            }
            // The shared DisposeHandlers is built only after every node exists, then published
            // into each node with a volatile write.
            val handlers = DisposeHandlers(nodes)
            for (i in 0 until length) {
                val node = nodes[i]!!
                UnsafeHolder.UNSAFE.putObjectVolatile(node, AwaitAllNode.DISPOSER_OFFSET, handlers)
            }
            // If the continuation is no longer pending, because every deferred had already
            // finished, all handlers are disposed now; otherwise they are disposed when the
            // continuation is cancelled.
            if (UnsafeHolder.UNSAFE.getObjectVolatile(cont, CancellableResumable.STATE_OFFSET) !is PendingState) {
                handlers.disposeAll()
            } else {
                cont.invokeOnCancellation(handlers)
            }
            return cont.getResult()
        }

        // This is meant for indexes that already failed the range check. A negative index is
        // reported first; otherwise a non-negative size gives the upper-bound message, for example
        // ("index", 5, 3) gives "index (5) must not be greater than size (3)". A negative size
        // goes to illegalArgument and the method returns null.
        @JvmStatic
        fun badPositionIndex(desc: String, index: Int, size: Int): String? {
            if (index < 0) {
                return Strings.lenientFormat("%s (%s) must not be negative", desc, index)
            }
            if (size >= 0) {
                return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
            Errors.illegalArgument(StringUtil.concat("negative size: ", size))
            return null
        }

        @JvmStatic
        fun checkArgumentWithMessage(message: String, expression: Boolean) {
            if (expression) {
                return
            }
            Errors.illegalArgument(message)
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (expression) {
                return
            }
            // The failure carries a null message, so the exception has no text.
            Errors.illegalArgument(null as String?)
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid element indexes are 0 up to but not including size. For example index 3 with
            // size 3 fails with "index (3) must be less than size (3)".
            if (index >= 0 && index < size) {
                return
            }
            val message: String?
            if (index >= 0) {
                // With a non-negative index, a negative size is reported as an illegal argument
                // rather than an index error.
                if (size < 0) {
                    Errors.illegalArgument(StringUtil.concat("negative size: ", size))
                    return
                }
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkNotNull(value: Any?, message: String) {
            if (value != null) {
                return
            }
            NullChecks.failNull(message)
        }

        @JvmStatic
        fun checkNumberLength(s: String) {
            // The 30-character prefix can always be taken here, since this branch requires a
            // length above 10000.
            if (s.length > 10000) {
                throw NumberFormatException("Number string too large: " + s.substring(0, 30) + "...")
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, index may equal size, because position indexes point
            // between elements.
            if (index >= 0 && index <= size) {
                return
            }
            IndexFailures.fail(badPositionIndex("index", index, size))
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // The message is chosen in order: start out of range, then end out of range, then end
            // before start. For example (2, 1, 5) gives "end index (1) must not be less than start
            // index (2)", and (-1, 2, 5) gives the start-index message.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start >= 0 && start <= size) {
                        if (end >= 0 && end <= size) {
                            Strings.lenientFormat(
                                "end index (%s) must not be less than start index (%s)", end, start
                            )
                        } else {
                            badPositionIndex("end index", end, size)
                        }
                    } else {
                        badPositionIndex("start index", start, size)
                    }
                )
            }
        }

        @JvmStatic
        fun checkStateWithMessage(message: String, expression: Boolean) {
            if (expression) {
                return
            }
            StateChecks.fail(message)
        }

        @JvmStatic
        fun checkState(expression: Boolean) {
            if (!expression) {
                throw IllegalStateException()
            }
        }

        // Picks the font whose weight and italic flag are closest to the requested style (bit 0 bold, bit 1 italic).
        @JvmStatic
        fun findBestFont(fonts: Array<FontFileEntry>, style: Int): FontFileEntry? {
            // The requested weight is 400 for regular and 700 for bold.
            val targetWeight = if ((style and 1) == 0) 400 else 700
            val italic = (style and 2) != 0
            var best: FontFileEntry? = null
            var bestScore = Int.MAX_VALUE
            for (font in fonts) {
                // The weight difference is doubled, so any mismatch of at least 1 in weight
                // outweighs an italic mismatch, which adds only 1. For style 3 (bold italic), a
                // 700 upright font scores 1 and a 600 italic font scores 200, so the upright font
                // wins. Ties keep the earlier font, and an empty array returns null.
                val score = abs(font.weight - targetWeight) * 2 + (if (font.italic == italic) 0 else 1)
                if (best == null || bestScore > score) {
                    best = font
                    bestScore = score
                }
            }
            return best
        }

        @JvmStatic
        fun fuseDefault(
            flow: FusibleStream,
            context: CoroutineContext?,
            capacity: Int,
            overflow: OverflowPolicy?,
            mask: Int
        ): FusibleStream {
            // Each mask bit replaces one argument with a default: bit 1 the context, bit 2 the
            // capacity, bit 4 the overflow policy. For example a mask of 6 keeps the given context
            // but passes -3 and SUSPEND.
            return flow.fuse(
                if ((mask and 1) != 0) EmptyCoroutineContext else context,
                if ((mask and 2) != 0) -3 else capacity,
                if ((mask and 4) != 0) OverflowPolicy.SUSPEND else overflow
            )
        }

        @JvmStatic
        fun mainExecutor(): ScheduledExecutorService {
            // The fast path reads the volatile field without locking; only the first callers take
            // the class lock.
            val current = mainHandlerExecutor
            if (current != null) {
                return current
            }
            synchronized(CameraFontUtils::class.java) {
                // The check is repeated inside the lock so that threads racing past the fast path
                // create only one executor, bound to the main looper.
                if (mainHandlerExecutor == null) {
                    mainHandlerExecutor = HandlerScheduledExecutor(Handler(Looper.getMainLooper()))
                }
            }
            return mainHandlerExecutor!!
        }

        @JvmStatic
        fun typeToIndex(type: Int): Int {
            // Maps a single-bit flag from 1 to 512 to its bit position from 0 to 9, for example 64
            // gives 6. A combined value such as 3, or zero, goes to illegalArgument, and 0 is
            // returned if that call comes back.
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> {
                    Errors.illegalArgument(StringUtil.concat("type needs to be >= FIRST and <= LAST, type=", type))
                    0
                }
            }
        }

        @JvmStatic
        fun intercepted(continuation: Resumable): Resumable {
            // Only a ContinuationFrame is wrapped; any other continuation is returned unchanged.
            val frame = continuation as? ContinuationFrame
            if (frame != null) {
                val cached = frame.intercepted
                // On first use the frame is wrapped in a DispatchedResumable if its context has a
                // dispatcher, otherwise the frame itself is used. The choice is cached in
                // frame.intercepted so later calls reuse it.
                if (cached == null) {
                    val dispatcher = frame.context[ContextKeys.DISPATCHER]
                    val wrapped: Resumable = if (dispatcher != null) {
                        DispatchedResumable(dispatcher, frame)
                    } else {
                        frame
                    }
                    frame.intercepted = wrapped
                    return wrapped
                }
                return cached
            }
            return continuation
        }

        @JvmStatic
        @Throws(CameraAccessFailure::class)
        fun isBackwardCompatible(metadataSource: CameraMetadataSource, cameraId: String): Boolean {
            // Under Robolectric this returns true without touching camera metadata.
            if (Build.FINGERPRINT == "robolectric") {
                if (CameraLog.isDebugEnabled("CXCP")) {
                    Log.d("CXCP", "isBackwardCompatible method returns true because robolectric build detected.")
                }
                return true
            }
            try {
                CameraIds.verify(cameraId)
                val metadata = CameraMetadataSource.getMetadata(metadataSource, cameraId)
                val key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES
                val capabilities = metadata.get(key) as IntArray?
                if (capabilities != null) {
                    return capabilities.contains(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE)
                }
                return false
            } catch (e: CameraAccessException) {
                if (CameraLog.isErrorEnabled()) {
                    Log.e("CXCP", "Error while accessing metadata for cameraID: $cameraId", e)
                }
                // A CameraAccessException is logged when error logging is on and then rethrown as
                // CameraAccessFailure, so callers see only that type.
                throw CameraAccessFailure(e)
            }
        }

        @JvmStatic
        fun isContentSizingEnabled(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val metaData: BaseBundle? = try {
                applicationContext.packageManager
                    .getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA).metaData
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("ContentSizingFlag", "Could not get metadata", e)
                null
            }
            // A missing package, a missing meta-data bundle or a missing key each give false.
            return metaData?.getBoolean("io.flutter.embedding.android.EnableContentSizing", false) ?: false
        }

        @JvmStatic
        fun isFlashAvailable(camera: CameraProperties): Boolean {
            val available: Boolean? = try {
                val metadata = camera.metadata
                val key = CameraCharacteristics.FLASH_INFO_AVAILABLE
                metadata.get(key) as Boolean?
            } catch (e: BufferUnderflowException) {
                // A BufferUnderflowException always gives false. It is logged at debug level when
                // the device quirk is listed, and at error level otherwise.
                if (DeviceQuirks.all().get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
                    if (CameraLog.isDebugEnabled("CXCP")) {
                        Log.d(
                            "CXCP",
                            "Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: "
                                + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", API Level: " + Build.VERSION.SDK_INT
                                + "]."
                        )
                    }
                } else if (CameraLog.isErrorEnabled()) {
                    Log.e(
                        "CXCP",
                        "Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: "
                            + Build.MANUFACTURER + ", Model: " + Build.MODEL + ", API Level: " + Build.VERSION.SDK_INT
                            + "]. Flash is not available.", e
                    )
                }
                false
            }
            // The warning covers only a missing key; the exception path already produced false,
            // not null, so it is not logged here again.
            if (available == null && CameraLog.isWarnEnabled()) {
                Log.w("CXCP", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.")
            }
            return available ?: false
        }

        // Joins every job in turn; the frame keeps the iterator while a join is suspended.
        @JvmStatic
        fun joinAll(jobs: Collection<*>, continuation: Resumable): Any? {
            val frame: JoinAllFrame
            // A set sign bit in label marks a frame being resumed after suspension. The bit is
            // cleared and the frame reused; otherwise a new frame wraps the caller's continuation.
            if (continuation is JoinAllFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                frame = continuation
            } else {
                frame = JoinAllFrame(continuation)
            }
            val result = frame.result
            val iterator: Iterator<*>
            // Label 0 is the first call and label 1 is a resume after a suspended join; any other
            // label is rejected.
            if (frame.label != 0) {
                if (frame.label != 1) {
                    StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                iterator = frame.iterator
                // Rethrows the failure, if any, of the join that suspended before the remaining
                // jobs are joined.
                CoroutineSupport.throwOnFailure(result)
            } else {
                CoroutineSupport.throwOnFailure(result)
                iterator = jobs.iterator()
            }
            while (iterator.hasNext()) {
                val job = iterator.next() as TaskState
                // The iterator and label are saved before each join, so a resume continues with
                // the next job instead of starting over.
                frame.iterator = iterator
                frame.label = 1
                val outcome = job.join(frame)
                if (outcome === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Unit is returned only after every job has been joined without a suspension still
            // pending.
            return Unit
        }

        // Walks up the view hierarchy; the parent that is reached is not used.
        @JvmStatic
        fun scanParentsForHint(connection: InputConnection?, info: EditorInfo, view: TextView) {
            // The walk runs only when a connection exists and the editor info has no hint text
            // yet. It stops at the first parent that is not a View, such as a null parent.
            if (connection != null && info.hintText == null) {
                var parent: ViewParent? = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }
    }
}
