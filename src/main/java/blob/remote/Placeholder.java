/*
 * Declares an empty final class with no fields or methods.
 */
package blob.remote;

public final class Placeholder {
}
