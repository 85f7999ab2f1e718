package blob.sections;

import blob.params.ChannelSpec;

/**
 * The dynamics of a strip, as its dynamics page builds them.
 */
public class DynamicsSection extends ChannelSpec {
}
