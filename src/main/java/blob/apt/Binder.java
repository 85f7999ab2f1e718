/*
 * Contract for turning an API request into a new object of a requested body type.
 */
package blob.apt;

import blob.apo.ApiRequest;

public interface Binder<T extends ApiRequest>
{
    Object bind(T request, Class<?> bodyType);
}
