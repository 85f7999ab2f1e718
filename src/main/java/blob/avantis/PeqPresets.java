/*
 * Gives the device's colour states and PEQ preset names. colorStates returns eight fixed entries,
 * pairing indexes 0 to 7 with a reordered choice of ColorState presets. presetNames lists
 * common-peq-1 to common-peq-8 three times, 24 names in all.
 */
package blob.avantis;

import blob.color.ColorState;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class PeqPresets extends DeviceSpec {

    @Override
    public final List<ColorState> colorStates(int i) {
        List<ColorState> s = new ArrayList<>();
        s.add(new ColorState(0, 0, ColorState.preset(5)));
        s.add(new ColorState(1, 1, ColorState.preset(0)));
        s.add(new ColorState(2, 2, ColorState.preset(1)));
        s.add(new ColorState(3, 3, ColorState.preset(4)));
        s.add(new ColorState(4, 4, ColorState.preset(2)));
        s.add(new ColorState(5, 5, ColorState.preset(10)));
        s.add(new ColorState(6, 6, ColorState.preset(7)));
        s.add(new ColorState(7, 7, ColorState.preset(3)));
        return s;
    }

    @Override
    public final List<String> presetNames() {
        List<String> s = new ArrayList<>();
        // The outer loop repeats the same eight names three times, so a name is not unique in the
        // result.
        for (int i = 0; i < 3; i++) {
            for (int j = 1; j <= 8; j++) {
                s.add("common-peq-" + j);
            }
        }
        return s;
    }
}
