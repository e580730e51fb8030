/*
 * Registers a unary handler that reports it has started and then suspends until it is cancelled,
 * so its call never finishes on its own. While that call is in flight, a shutdownAndJoin bounded
 * by a timeout is expected to fail. A forced shutdown then terminates the server, and the channel
 * terminates after its own shutdownAndJoin.
 */
package io.github.melvovia.krpc

import io.github.melvovia.krpc.example.method
import io.grpc.ManagedChannelBuilder
import io.grpc.MethodDescriptor
import io.grpc.kotlin.ClientCalls
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import java.net.InetSocketAddress
import kotlin.test.Test
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class CoroutineExtensionsTest {
    @Test
    fun `shutdownAndJoin waits for calls in flight unless forced, and closes channels`() = runBlocking {
        val hang = method("Hang", MethodDescriptor.MethodType.UNARY, Json.transcoder<String>())
        val started = CompletableDeferred<Unit>()
        val registrar = ServiceDefinitionRegistrar("example.Words")
        registrar.registerUnaryMethod(hang) { started.complete(Unit); awaitCancellation() }
        val server = NettyServerBuilder.forAddress(InetSocketAddress("127.0.0.1", 0)).addService(registrar.build()).build().start()
        val channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.port).usePlaintext().build()
        // runCatching absorbs the failure this call meets when the server is forced down, so the
        // launched child does not fail runBlocking.
        launch { runCatching { ClientCalls.unaryRpc(channel, hang, "") } }
        // Waiting here makes sure the call is really in flight before the shutdown starts.
        started.await()

        assertFailsWith<TimeoutCancellationException> { server.shutdownAndJoin(timeout = 200) }
        assertTrue(server.shutdownAndJoin(forceTermination = true).isTerminated)
        assertTrue(channel.shutdownAndJoin().isTerminated)
    }
}
