@file:JvmName("SerializationProviderKt")

package io.github.melvovia.krpc

import kotlinx.serialization.serializer

/** A [Transcoder] that can de/serialize instances of [T] using this [SerializationProvider] and [T]'s default [KSerializer]. */
public inline fun <reified T> SerializationProvider.transcoder(): Transcoder<T> {
    // Inline reification lets serializer<T>() see T's generic arguments.
    return transcoderFor(serializer<T>())
}
