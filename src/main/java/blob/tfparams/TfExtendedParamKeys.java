package blob.tfparams;

import blob.oscpath.OscPathBuilder;

/**
 * The parameter keys of a TF console with the extended parameter set: they name the console's
 * modules ("Setup/MuteMaster,2/On"), which the driver subscribes to; the slot headamps are the
 * input ports of the first remote unit.
 */
public final class TfExtendedParamKeys extends TfParamKeys {

    public TfExtendedParamKeys() {
        super(new OscPathBuilder());
    }

    @Override
    public String slotGain(int index) {
        return OscPathBuilder.remoteInputPort(0, index) + "/HeadAmp/Gain";
    }

    @Override
    public String slotFlag(int index) {
        return OscPathBuilder.remoteInputPort(0, index) + "/HeadAmp/48V";
    }
}
