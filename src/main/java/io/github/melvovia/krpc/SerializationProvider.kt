package io.github.melvovia.krpc

import kotlinx.serialization.KSerializer

/** A factory interface that allows obtaining transcoders from specialized sources. */
public interface SerializationProvider{

    /** Returns a [Transcoder] that can de/serialize instances of [T] using the given [serializer]. */
    public fun <T> transcoderFor(serializer: KSerializer<T>): Transcoder<T>
}
