// Stand-in: the native SDK's service registry, which cannot be had here. The managers are
// registered when the SDK is activated; before that safeInject yields null.
package com.selnodex.internal.crossplatform.ui

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

public object Dependencies {
    @PublishedApi
    internal val instances: MutableMap<KClass<*>, Any> = ConcurrentHashMap()

    public inline fun <reified T : Any> safeInject(): Lazy<T?> = lazy { instances[T::class] as T? }

    internal fun <T : Any> register(kClass: KClass<T>, instance: T) {
        instances[kClass] = instance
    }
}
