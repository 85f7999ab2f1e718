/*
 * Empty final class with no members.
 */
package blob.schema;

final public class Placeholder {
}
