package blob.ut;

import blob.us.ChannelBuilder;

/**
 * Builds the gate of a strip: its first dynamics bank.
 */
public final class GateBuilder extends BankBuilder {

    public GateBuilder(ChannelBuilder strip) {
        super(strip, 0, "gate");
    }
}
