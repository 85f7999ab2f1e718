package blob.sections;

/**
 * The dynamics of a strip, as its dynamics page builds them.
 */
public class DynamicsSection {
}
