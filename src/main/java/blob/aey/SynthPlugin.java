/*
 * Host for the synth that uses a new SynthDevice as its model unless one is given, and supplies an
 * EngineController built from the launcher screen and the host's layout.
 */
package blob.aey;

import blob.app.LauncherScreen;
import blob.hostbase.HostBase;
import blob.aez.EngineController;
import blob.copypaste.ProcessorFactory;
import blob.hk.SynthDevice;
import blob.mixer.MixerFamily;

public class SynthPlugin extends HostBase {

    public SynthPlugin() {
        super(new SynthDevice());
    }

    public SynthPlugin(MixerFamily model) {
        super(model);
    }

    @Override
    public ProcessorFactory createProcessorFactory(LauncherScreen ctx) {
        return new EngineController(ctx, getLayout());

    }


}
