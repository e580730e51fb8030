package io.github.melvovia.krpc

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.KSerializer
import java.io.ByteArrayInputStream
import java.io.InputStream

/** The binary counterpart of [StringSerializationProvider]: payloads travel as the bytes of this [format]. */
@JvmInline
public value class BinarySerializationProvider(public val format: BinaryFormat): SerializationProvider {
    override fun <T> transcoderFor(serializer: KSerializer<T>): Transcoder<T> {
        return object : Transcoder<T>{
            override fun decode(stream: InputStream): T {
                // Reads the whole message into memory first, because decodeFromByteArray needs all of it.
                return format.decodeFromByteArray(serializer, stream.readAllBytes())
            }

            override fun encode(value: T): InputStream {
                return ByteArrayInputStream(format.encodeToByteArray(serializer, value))
            }

        }
    }
}
