package unnamed

import kotlin.coroutines.CoroutineContext

// The Kotlin files' other names for the coroutine runtime's types.

// Blocks (receiver, continuation) and segment factories (id, previous) are two-argument functions.
typealias BinaryFunction = Function2<Any?, Any?, Any?>
typealias SuspendBlock = Function2<Any?, Any?, Any?>
// The compiled frames of this runtime.
typealias BaseContinuationImpl = BaseFrame
// invokeSuspending's ordinary frame.
typealias SuspendingFrame = ContinuationFrame
// One failure wrapper for results and states.
typealias FailureResult = CompletedExceptionally
typealias FailedState = CompletedExceptionally
// One job class: a deferred value is a job whose final state is its value.
typealias TaskHandle = TaskState
typealias DeferredValue = TaskState
typealias JobStates = TaskState
typealias Jobs = CoroutineIntrinsics
typealias CoroutineSignal = CoroutineIntrinsics
typealias ResultSupport = CoroutineSupport
typealias UnsafeAccess = UnsafeHolder
// Segments are the only linked nodes.
typealias LinkedNode = Segment
typealias ContinuationHandle = Resumable
typealias DispatchedHandle = DispatchedResumable
typealias ContextElement = CoroutineContext
typealias StreamFlow = FusibleStream
typealias TaskQueue = ArrayDeque<Runnable>
