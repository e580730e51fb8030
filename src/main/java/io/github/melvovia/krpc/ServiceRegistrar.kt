/*
 * Binds handlers to gRPC method descriptors per call shape: unary and client-stream handlers
 * suspend and return one response, while server-stream and bidi handlers return a Flow.
 */
package io.github.melvovia.krpc

import io.grpc.MethodDescriptor
import kotlinx.coroutines.flow.Flow

public interface ServiceRegistrar{

    public fun <T, R> registerUnaryMethod(descriptor: MethodDescriptor<T, R>, implementation: suspend (T) -> R)

    public fun <T, R> registerServerStreamMethod(descriptor: MethodDescriptor<T, R>, implementation: (T) -> Flow<R>)

    public fun <T, R> registerClientStreamMethod(descriptor: MethodDescriptor<T, R>, implementation: suspend (Flow<T>) -> R)

    public fun <T, R> registerBidiStreamMethod(descriptor: MethodDescriptor<T, R>, implementation: (Flow<T>) -> Flow<R>)
}
