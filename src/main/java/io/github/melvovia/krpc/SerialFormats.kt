package io.github.melvovia.krpc

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

/** A [Transcoder] that can de/serialize instances of [T] using this [BinaryFormat] and [T]'s default [KSerializer]. */
public inline fun <reified T> BinaryFormat.transcoder(): Transcoder<T>{
    // serializer<T>() throws SerializationException when T has no serializer.
    return BinarySerializationProvider(this).transcoderFor(serializer<T>())
}

/**
 * Text format counterpart: payloads travel as UTF-8 bytes.
 */
public inline fun <reified T> StringFormat.transcoder(): Transcoder<T>{
    return StringSerializationProvider(this).transcoderFor(serializer<T>())
}
