package blob.ut;

import blob.us.ChannelBuilder;

/**
 * Builds the dynamics of a strip: its second dynamics bank.
 */
public final class DynGateBuilder extends BankBuilder {

    public DynGateBuilder(ChannelBuilder strip) {
        super(strip, 1, "dyn");
    }
}
