/*
 * Exposes the codec that describes the type of a value.
 */
package blob.binding;

import blob.codec.Codec;

public interface TypeProvider {
    Codec getValueType();
}
