package io.github.melvovia.krpc

import kotlinx.serialization.KSerializer
import kotlinx.serialization.StringFormat
import java.io.ByteArrayInputStream
import java.io.InputStream

@JvmInline
public value class StringSerializationProvider(public val format: StringFormat): SerializationProvider {
    override fun <T> transcoderFor(serializer: KSerializer<T>): Transcoder<T> {
        return object : Transcoder<T>{
            override fun decode(stream: InputStream): T {
                // Reads the whole message into memory first, because decodeFromString needs the
                // complete text.
                // UTF-8 decoding matches encodeToByteArray in encode, so strings round-trip
                // unchanged.
                return format.decodeFromString(serializer, stream.readAllBytes().decodeToString())
            }

            override fun encode(value: T): InputStream {
                return ByteArrayInputStream(format.encodeToString(serializer, value).encodeToByteArray())
            }

        }
    }
}
