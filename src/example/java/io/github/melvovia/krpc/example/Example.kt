/*
 * Builds four method descriptors under the service name "example.Words", one per gRPC call kind,
 * whose requests are strings encoded as JSON and whose responses are encoded as CBOR. Each
 * descriptor is used twice: once to register a handler on a ServiceDefinitionRegistrar and once to
 * call that handler through a plaintext channel, so both ends share the same marshallers. The
 * server must be started before the channel is built, because the channel needs the port the
 * server was given. After the four calls print their answers, the channel is shut down first and
 * the server second.
 */
package io.github.melvovia.krpc.example

import io.github.melvovia.krpc.MarshallingTranscoder
import io.github.melvovia.krpc.ServiceDefinitionRegistrar
import io.github.melvovia.krpc.Transcoder
import io.github.melvovia.krpc.shutdownAndJoin
import io.github.melvovia.krpc.transcoder
import io.grpc.ManagedChannelBuilder
import io.grpc.MethodDescriptor
import io.grpc.MethodDescriptor.MethodType.*
import io.grpc.kotlin.ClientCalls
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.json.Json
import java.net.InetSocketAddress

// Requests travel as JSON, responses as CBOR.
internal fun <R> method(name: String, type: MethodDescriptor.MethodType, response: Transcoder<R>) =
    MethodDescriptor.newBuilder(MarshallingTranscoder(Json.transcoder<String>()), MarshallingTranscoder(response))
        .setFullMethodName("example.Words/$name").setType(type).build()

/** Serves one handler of each call kind on 127.0.0.1, calls each with the words in [args], prints what they answer. */
public fun main(args: Array<String>): Unit = runBlocking {
    // All four descriptors take String requests; only the response transcoder differs, set by the
    // element type each handler produces.
    val shout = method("Shout", UNARY, Cbor.transcoder<String>())
    val letters = method("Letters", SERVER_STREAMING, Cbor.transcoder<Char>())
    val count = method("Count", CLIENT_STREAMING, Cbor.transcoder<Int>())
    val reverse = method("Reverse", BIDI_STREAMING, Cbor.transcoder<String>())

    val registrar = ServiceDefinitionRegistrar("example.Words")
    registrar.registerUnaryMethod(shout) { it.uppercase() + "!" }
    // The request is split into one response per character, so "ab" streams 'a' then 'b'.
    registrar.registerServerStreamMethod(letters) { it.toList().asFlow() }
    // Adds up the lengths of every streamed word, so "ab" and "cde" give 2 + 3 = 5.
    registrar.registerClientStreamMethod(count) { words -> words.toList().sumOf { it.length } }
    registrar.registerBidiStreamMethod(reverse) { words -> words.map { it.reversed() } }

    // Port 0 lets the system pick a free port, which server.port reports on the next line.
    val server = NettyServerBuilder.forAddress(InetSocketAddress("127.0.0.1", 0)).addService(registrar.build()).build().start()
    val channel = ManagedChannelBuilder.forAddress("127.0.0.1", server.port).usePlaintext().build()
    println("unary: " + ClientCalls.unaryRpc(channel, shout, args.joinToString(" ")))
    // Sends only the first word; with an empty args array, first() throws NoSuchElementException
    // here.
    println("server stream: " + ClientCalls.serverStreamingRpc(channel, letters, args.first()).toList())
    println("client stream: " + ClientCalls.clientStreamingRpc(channel, count, args.asFlow()))
    println("bidi: " + ClientCalls.bidiStreamingRpc(channel, reverse, args.asFlow()).toList())
    channel.shutdownAndJoin()
    server.shutdownAndJoin()
}
