/*
 * A one-way conversion from A to B, small enough to write as a lambda.
 */
package blob.convert;

public interface Converter<A, B> {
    public B convert(A value);
}
