/*
 * Makes two stereo output buses from the section's settings: ST A from busEnabled at the device's
 * first stereo output, and ST B from the enabled field two outputs further on. Both share the same
 * level and balance.
 */
package blob.mixerparts2;

import blob.device.BaseDevice;
import blob.model2.ValueModel;
import blob.output.OutputBus;
import blob.output.OutputSection;

public final class PanelLayout extends OutputSection {
    private final BaseDevice host;
    ValueModel<Boolean> enabled;

    public PanelLayout(BaseDevice host) {
        this.host = host;
    }

    @Override
    public final OutputBus[] createBuses() {
        OutputBus st = new OutputBus(busEnabled, busLevel, host.outputs.firstStereo) {
            @Override
            public final String label() {
                return "ST A";
            }
        };
        st.setBalance(busBalance);
        // ST B sits two outputs past ST A; with firstStereo 10 it uses output 12.
        OutputBus stb = new OutputBus(enabled, busLevel, host.outputs.firstStereo + 2) {
            @Override
            public final String label() {
                return "ST B";
            }
        };
        stb.setBalance(busBalance);
        return new OutputBus[]{st, stb};
    }
}
