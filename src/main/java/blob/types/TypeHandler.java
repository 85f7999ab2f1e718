package blob.types;

/**
 * Makes one section of a channel strip when the strip asks for it.
 */
public interface TypeHandler<T> {
    T create();
}
