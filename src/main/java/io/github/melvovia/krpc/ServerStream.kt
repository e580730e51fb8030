package io.github.melvovia.krpc

/**
 * Marks an endpoint method as a server-stream method.
 *
 * @param [methodName] The name that will identify this endpoint on the network; if omitted, the function's name will be used.
 *
 * @see [ClientStream]
 * @see [UnaryCall]
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class ServerStream(val methodName: String = "")
