package blob.routing;

/**
 * The sidechain of an expander.
 */
public interface ExpanderSidechain extends SidechainSource {
}
