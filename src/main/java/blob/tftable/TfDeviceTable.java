package blob.tftable;

import blob.devices.DeviceBlock;
import blob.device.DeviceTable;
import blob.tfmixer.TfMixerDevice;
import blob.tfmodel.TfModel;
import blob.tfparams.TfParamKeys;

/**
 * The effect rack of a TF console, one slot for each FX slot of its model; its values are named
 * with the console's parameter keys.
 */
public final class TfDeviceTable extends DeviceTable<DeviceBlock> {
    private final TfParamKeys keys;

    public TfDeviceTable(TfMixerDevice device, TfParamKeys keys) {
        this.keys = keys;
        allocate(((TfModel) device.model).fxSlots.length);
    }
}
