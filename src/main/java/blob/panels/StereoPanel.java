package blob.panels;

import blob.color.ColorState;
import blob.device.DeviceSpec;
import blob.panel.MonoPanel;

import java.util.List;

/**
 * The display spec of an armed model: the eight plain colours, then the same eight inverted under
 * codes 8 to 15.
 */
public final class StereoPanel extends DeviceSpec
{
    @Override
    public final List<ColorState> colorStates(int index)
    {
        List<ColorState> list = new MonoPanel().colorStates(index);
        for (int i = 0; i < 8; i++)
        {
            ColorState plain = list.get(i);
            list.add(new ColorState(i + 8, i + 8, plain.name, plain.styleName, plain.color, 1));
        }
        return list;
    }
}
