package blob.routing;

/**
 * The value scales and formats of a console that its views draw and label values with; each
 * console supplies its own.
 */
public abstract class BusRouter {
}
