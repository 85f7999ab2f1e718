/*
 * Supplies a value of type T through a get that may throw IOException.
 */
package blob.functional;

import java.io.IOException;

public interface ThrowingSupplier<T> {

	T get() throws IOException;
}
