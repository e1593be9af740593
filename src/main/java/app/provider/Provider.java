/*
 * Declares a generic supplier with one method returning a T value.
 */
package app.provider;

public interface Provider<T> {
    T get();
}
