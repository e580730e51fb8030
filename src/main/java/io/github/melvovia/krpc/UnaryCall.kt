package io.github.melvovia.krpc

/**
 * Mark an endpoint method as a unary method (one request, one response).
 *
 * @param [methodName] The name that will identify this endpoint on the network; if omitted, the function's name will be used.
 *
 * @see [ClientStream]
 * @see [ServerStream]
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
public annotation class UnaryCall(val methodName: String = "")
