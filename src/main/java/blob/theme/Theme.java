package blob.theme;

/**
 * A colour theme, known by its name.
 */
public interface Theme {
    String getName();
}
