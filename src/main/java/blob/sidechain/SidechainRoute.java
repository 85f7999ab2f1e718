package blob.sidechain;

import blob.param.LfoSampler;

/**
 * The side-chain input of a dynamics section: the route that feeds its detector, with that
 * route's control and on switch, and the source it takes.
 */
public class SidechainRoute extends LfoSampler {
}
