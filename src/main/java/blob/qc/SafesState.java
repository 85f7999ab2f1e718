package blob.qc;

import blob.model2.ValueModel;

/**
 * The recall safes of a show: bit masks of the parameter kinds kept out of scene recalls, and of
 * the channels kept out, sixteen channels a word.
 */
public final class SafesState {
    public final ValueModel<Integer> inputChannelParams;
    public final ValueModel<Integer> mixSends;
    public final ValueModel<Integer> mixBusParams;
    public final ValueModel<Integer> consoleParams;
    public final ValueModel<Integer> channels1To16;
    public final ValueModel<Integer> channels17To32;
    public final ValueModel<Integer> channels33To48;
    public final ValueModel<Integer> channels49To64;
    public final ValueModel<Integer> channels65Up;

    public SafesState(ValueModel<Integer> inputChannelParams, ValueModel<Integer> mixSends,
            ValueModel<Integer> mixBusParams, ValueModel<Integer> consoleParams,
            ValueModel<Integer> channels1To16, ValueModel<Integer> channels17To32,
            ValueModel<Integer> channels33To48, ValueModel<Integer> channels49To64,
            ValueModel<Integer> channels65Up) {
        this.inputChannelParams = inputChannelParams;
        this.mixSends = mixSends;
        this.mixBusParams = mixBusParams;
        this.consoleParams = consoleParams;
        this.channels1To16 = channels1To16;
        this.channels17To32 = channels17To32;
        this.channels33To48 = channels33To48;
        this.channels49To64 = channels49To64;
        this.channels65Up = channels65Up;
    }
}
