package io.github.melvovia.krpc

/**
 * Marks a class as an RPC endpoint service.
 *
 * Refer to [UnaryCall], [ServerStream] and [ClientStream] for more information.
 *
 * @param [overrideName] If set, this name will be used instead of the service's qualified name, in order to identify
 * it uniquely on the network.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Service(val overrideName: String = "", val providerName: String = "", val clientName: String = "")
