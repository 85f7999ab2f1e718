package blob.routing;

/**
 * The routing section of a channel strip, attached to the channel with the strip's other
 * sections.
 */
public class RoutingSection {
}
