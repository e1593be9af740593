/*
 * Supplies iterators over fixed implementations of coroutine service types, each holding one
 * directly constructed Android-specific instance. Any failure while building an instance is
 * rethrown as a ServiceConfigurationError.
 */
package unnamed;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

public final class ServicesKt {
    public static Iterator loadMainDispatcherFactories() {
        try {
            // Casting to the interface type makes the list and its iterator hold
            // MainDispatcherFactory elements.
            return Arrays.asList((MainDispatcherFactory)(new AndroidDispatcherFactory())).iterator();
        } catch (Throwable e) {
            // Keeps the original throwable as cause, so its stack trace survives.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadExceptionPreHandlers() {
        try {
            // The result always has exactly one element.
            return Arrays.asList((CoroutineExceptionHandler)(new AndroidExceptionPreHandler())).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
