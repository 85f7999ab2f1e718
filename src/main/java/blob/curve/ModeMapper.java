/*
 * Derives a view-side id from an integer source model. The source value goes through the model's
 * style normalize/denormalize round trip and is then mapped from 62–65 to fixed ids, with any
 * other value taking a default; the flag picks one of two id tables. Writing back converts
 * nothing.
 */
package blob.curve;

import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.model2.ValueModel;
import blob.values.NamedValue;

public final class ModeMapper extends DerivedBinding {
    private final boolean flipped;
    private final ColorValue converter;

    public ModeMapper(ValueModel<Integer> model, boolean flipped) {
        super(model);
        this.flipped = flipped;
        this.converter = model.getStyle();
    }

    @Override // blob.binding.DerivedBinding
    public final ColorValue getStyle() {
        // A new style object is created on every call.
        return new NamedValue("");
    }

    @Override // blob.binding.DerivedBinding
    public final Object toView(Object o) {
        Integer num = (Integer) o;
        ColorValue style = this.converter;
        int i2 = (int) style.denormalize(style.normalize(num.intValue()));
        // The flipped variant maps to its own set of ids
        if (this.flipped) {
            // For example, 64 gives 18 when flipped and 17 otherwise, and 70 gives 7 or 11.
            switch (i2) {
                case 62:
                    return 9;
                case 63:
                    return 10;
                case 64:
                    return 18;
                case 65:
                    return 8;
                default:
                    return 7;
            }
        }
        switch (i2) {
            case 62:
                return 13;
            case 63:
                return 14;
            case 64:
                return 17;
            case 65:
                return 12;
            default:
                return 11;
        }
    }

    @Override // blob.binding.DerivedBinding
    public final Object toModel(Object o) {
        // Ignores the incoming view value and returns the source model's current value.
        return this.source.getValue();
    }
}
