/*
 * A kind and value pair matched against a symbol; kind -1 marks the token as absent.
 */
package blob.route;

public final class Token {
    public int kind  = -1;
    public int value = -1;
}
