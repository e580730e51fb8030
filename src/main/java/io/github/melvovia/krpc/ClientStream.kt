package io.github.melvovia.krpc

/**
 * Marks an endpoint method as a client-stream method.
 *
 * @param [methodName] The name that will identify this endpoint on the network; if omitted, the function's name will be used.
 *
 * @see [ServerStream]
 * @see [UnaryCall]
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class ClientStream(val methodName: String = "")
