/*
 * Adapts a Transcoder into a gRPC Marshaller: parse delegates to decode and stream to encode,
 * adding no logic.
 */
package io.github.melvovia.krpc

import io.grpc.MethodDescriptor.Marshaller
import java.io.InputStream

@JvmInline
public value class MarshallingTranscoder<T>(public val transcoder: Transcoder<T>) : Marshaller<T> {

    override fun parse(stream: InputStream): T {
        return transcoder.decode(stream)
    }

    override fun stream(value: T): InputStream {
        return transcoder.encode(value)
    }
}
