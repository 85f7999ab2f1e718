package blob.desk;

import blob.device.DeviceSpec;
import blob.mixer.MixerDevice;
import blob.panel.DefaultPanel;

/**
 * The channel groups of an SQ desk: 48 inputs, 12 mixes, 8 stereo FX returns with their 8 FX
 * sends, 3 stereo matrices, the main mix and 8 DCAs. A stereo strip takes one place among the
 * strips, as the slot builder builds one channel a strip. Its mono channels are the inputs and its
 * stereo buses the main mix.
 */
public final class SqDeskModel extends MixerDevice {

    public SqDeskModel() {
        inputs.length = 48;
        fxReturns.length = 8;
        fxReturns.stereo = true;
        fxReturns.type = 3;
        auxes.length = 12;
        auxes.type = 4;
        fx.length = 8;
        fx.type = 2;
        matrices.length = 3;
        matrices.stereo = true;
        matrices.type = 7;
        main.length = 1;
        main.stereo = true;
        main.type = 6;
        dcas.length = 8;
        dcas.type = 8;
        settings.channelLimit = dcas.length;
        fxReturns.width = fxReturns.length;
        matrices.width = matrices.length;
        main.width = main.length;
        monoChannels = inputs;
        stereoBuses = main;

        inputs.addRoute(auxes);
        inputs.addRoute(fx);
        fxReturns.addRoute(auxes);
        setup();
    }

    @Override
    public final DeviceSpec createSpec() {
        return new DefaultPanel();
    }

    @Override
    public final String getModelName() {
        return "sq";
    }
}
