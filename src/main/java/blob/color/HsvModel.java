package blob.color;

import blob.binding.DerivedBinding;
import blob.model2.ValueModel;

/**
 * A colour model seen as hue, saturation and value; a change is written back into the colour
 * object the model holds, keeping its alpha.
 */
public class HsvModel extends DerivedBinding<Color, HsvColor> {
    public HsvModel(ValueModel<Color> color) {
        super(color);
    }

    @Override
    public HsvColor toView(Color value) {
        return HsvColor.fromColor(value);
    }

    @Override
    public Color toModel(HsvColor value) {
        Color color = source.getValue();
        color.argb = color.argb & 0xff000000 | value.toColor().argb & 0x00ffffff;
        return color;
    }
}
