/*
 * Collects coroutine handlers for a single gRPC service into a ServerServiceDefinition. Each
 * register method passes the handler through grpc-kotlin's ServerCalls to get a method definition
 * for its call kind, running in the shared context, and adds that definition to one builder. Call
 * build() after all the register calls, because a definition built earlier lacks handlers
 * registered later. The descriptor's full method name should sit under serviceName, as
 * "example.Words/Shout" does.
 */
package io.github.melvovia.krpc

import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.kotlin.ServerCalls
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A [ServiceRegistrar] that gathers the handlers of the service [serviceName] into a [ServerServiceDefinition].
 *
 * @param [context] The [CoroutineContext] that the handlers run in.
 */
public class ServiceDefinitionRegistrar(
    serviceName: String,
    private val context: CoroutineContext = EmptyCoroutineContext,
) : ServiceRegistrar {

    /**
     * The register calls and build() all share this one mutable builder.
     */
    private val builder = ServerServiceDefinition.builder(serviceName)

    /**
     * The handler suspends and turns one request into exactly one response.
     */
    override fun <T, R> registerUnaryMethod(descriptor: MethodDescriptor<T, R>, implementation: suspend (T) -> R) {
        builder.addMethod(ServerCalls.unaryServerMethodDefinition(context, descriptor, implementation))
    }

    /**
     * Each element the returned Flow emits is sent back as one response message.
     */
    override fun <T, R> registerServerStreamMethod(descriptor: MethodDescriptor<T, R>, implementation: (T) -> Flow<R>) {
        builder.addMethod(ServerCalls.serverStreamingServerMethodDefinition(context, descriptor, implementation))
    }

    /**
     * The handler collects the incoming requests as a Flow and returns one response.
     */
    override fun <T, R> registerClientStreamMethod(descriptor: MethodDescriptor<T, R>, implementation: suspend (Flow<T>) -> R) {
        builder.addMethod(ServerCalls.clientStreamingServerMethodDefinition(context, descriptor, implementation))
    }

    override fun <T, R> registerBidiStreamMethod(descriptor: MethodDescriptor<T, R>, implementation: (Flow<T>) -> Flow<R>) {
        builder.addMethod(ServerCalls.bidiStreamingServerMethodDefinition(context, descriptor, implementation))
    }

    /** The [ServerServiceDefinition] of the handlers registered so far, for [io.grpc.ServerBuilder.addService]. */
    public fun build(): ServerServiceDefinition = builder.build()
}
