package io.github.melvovia.krpc

import io.grpc.ManagedChannel
import io.grpc.Server
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield

/**
 * Initiate the shutdown of this [Server] instance and suspend until it has terminated, then return it.
 * @param [forceTermination] If `true`, [Server.shutdownNow] is invoked; otherwise [Server.shutdown] is used.
 * @param [timeout] Maximum period (in milliseconds) to spend waiting for server termination; `null` means the call will not
 * timeout.
 * @return This [Server], once it has terminated.
 * @throws [CancellationException] If the wait was cancelled (e.g. because of a timeout).
 */
public suspend fun Server.shutdownAndJoin(forceTermination: Boolean = false, timeout: Long? = null): Server {
    // Shutdown only starts termination here. The loop below waits for in-flight calls to finish,
    // or for them to be cancelled when forced.
    if (forceTermination) shutdownNow() else shutdown()
    // Polls isTerminated and yields between checks. withTimeout throws
    // TimeoutCancellationException after timeout milliseconds, or at once if timeout is zero or
    // negative, and leaves the shutdown already started.
    if (timeout != null) withTimeout(timeout) { while (!isTerminated) yield() }
    else while (!isTerminated) yield()

    return this
}

/** Initiate the shutdown of this [ManagedChannel] and suspend until it has terminated, then return it. */
public suspend fun ManagedChannel.shutdownAndJoin(forceTermination: Boolean = false, timeout: Long? = null): ManagedChannel{
    if (forceTermination) shutdownNow() else shutdown()
    if (timeout != null) withTimeout(timeout) { while (!isTerminated) yield() }
    else while (!isTerminated) yield()

    return this
}
