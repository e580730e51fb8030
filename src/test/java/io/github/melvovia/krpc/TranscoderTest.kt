/*
 * Checks that transcoders return an equal value after encode and decode, using JSON, CBOR and a
 * list through a StringSerializationProvider. It also checks that malformed input, and a type with
 * no serializer, throw SerializationException.
 */
package io.github.melvovia.krpc

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

@Serializable
data class Point(val name: String, val x: Int)

class TranscoderTest {
    /**
     * Non-ASCII characters and a negative number are used to test more than plain ASCII and
     * positive values.
     */
    private val point = Point("ünï", -3)

    /**
     * The InputStream from encode goes straight into decode, as it would across a call.
     */
    private fun <T> Transcoder<T>.roundTrip(value: T) = decode(encode(value))

    @Test
    fun `values round-trip through text and binary formats`() {
        assertEquals(point, Json.transcoder<Point>().roundTrip(point))
        assertEquals(point, Cbor.transcoder<Point>().roundTrip(point))
    }

    @Test
    fun `a generic type round-trips through a provider`() {
        val points = listOf(point, Point("b", 7))
        assertEquals(points, StringSerializationProvider(Json).transcoder<List<Point>>().roundTrip(points))
    }

    @Test
    fun `malformed input and a type with no serializer throw SerializationException`() {
        assertFailsWith<SerializationException> { Json.transcoder<Point>().decode("{\"name\":".byteInputStream()) }
        assertFailsWith<SerializationException> { Cbor.transcoder<Point>().decode(byteArrayOf(0x01).inputStream()) }
        // Thread has no serializer, so the lookup inside transcoder() throws before anything is
        // decoded.
        assertFailsWith<SerializationException> { Json.transcoder<Thread>() }
    }
}
