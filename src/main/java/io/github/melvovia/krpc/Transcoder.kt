/*
 * Converts values of T to an InputStream of bytes and back.
 */
package io.github.melvovia.krpc

import java.io.InputStream

public interface Transcoder<T> {

    public fun encode(value: T): InputStream

    public fun decode(stream: InputStream): T
}
