/*
 * Xm32 model with a label set and a panel chosen by the armed flag: StereoPanel when armed,
 * MonoPanel otherwise.
 */
package blob.models;

import blob.device.DeviceSpec;
import blob.device.LabelSet;
import blob.panel.MonoPanel;
import blob.panels.StereoPanel;
import blob.parse.LabelFormat;

public class Xm32Labeled extends Xm32Model {
    public Xm32Labeled() {
        labels = buildLabels();
    }

    public static LabelSet buildLabels() {
        LabelSet s = new LabelSet();
        LabelSet.LabelGroup g = new LabelSet.LabelGroup();

        // Builds one group of 74 items, an empty first entry and then LabelFormat.format(i) for i
        // from 2 to 74, so item k is format(k + 1).
        g.items.add(0, "");

        for (int i = 2; i <= 74; i++) {
            g.items.add(LabelFormat.format(i));
        }

        s.groups.add(g);
        return s;
    }

    @Override
    public final DeviceSpec createSpec() {
        if (armed) {
            return new StereoPanel();
        } else {
            return new MonoPanel();
        }
    }
}
