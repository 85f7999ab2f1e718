package blob.chain;

import blob.graph.Signature;

/**
 * The processing of one channel as it is applied now: the dynamics last handed to apply.
 */
public class SignalChain {
    public Signature dynamics;

    public void apply(Signature dynamics) {
        this.dynamics = dynamics;
    }
}
