/*
 * Runs the example's main with the words "ab" and "cde" while standard output is captured, then
 * compares the printed lines against the answers each call kind should give.
 */
package io.github.melvovia.krpc

import io.github.melvovia.krpc.example.main
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import kotlin.test.Test
import kotlin.test.assertEquals

class ExampleTest {
    @Test
    fun `the four call kinds answer through the registrar`() {
        val out = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(out, true))
        try {
            main(arrayOf("ab", "cde"))
        } finally {
            // Restored in finally so a throwing main does not leave later output captured.
            System.setOut(console)
        }
        val expected = listOf("unary: AB CDE!", "server stream: [a, b]", "client stream: 5", "bidi: [ba, edc]")
        // The filter drops the empty string that follows the final newline.
        assertEquals(expected, out.toString().lines().filter { it.isNotEmpty() })
    }
}
