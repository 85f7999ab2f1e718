/*
 * Exposes the bit field of an integer model that starts at shift and spans width bits, as a small
 * integer of its own. Edits are written back into that field only, and the optional ColorValue is
 * returned as the style.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;

public final class BitRangeConverter extends DerivedBinding {
    private final int shift;
    private final int width;
    private final int mask;
    private ColorValue converter;

    public BitRangeConverter(ValueModel<Integer> source, int shift, int width) {
        super(source);
        this.shift = shift;
        this.width = width;
        int bits = 0;
        // Builds a mask of the low width bits; width 3 gives 0b111, and width 0 gives 0.
        for(int bit = 0; bit < width; bit++) {
            bits |= 1 << bit;
        }
        this.mask = bits;
    }

    public BitRangeConverter(ValueModel source, int shift, int width, ColorValue converter) {
        this(source, shift, width);
        this.converter = converter;
    }

    @Override
    public final ColorValue getStyle() {
        return this.converter;
    }

    @Override
    public final Object toView(Object value) {
        return ((Integer)value >> this.shift) & this.mask;
    }

    @Override
    public final Object toModel(Object value) {
        // Clears the field in the current source value, then ORs in the new value cut to width
        // bits. With shift 4 and width 3, writing 9 stores 1 in bits 4 to 6.
        return ((Integer) source.getValue() & ~(this.mask << this.shift)) | (((Integer)value & this.mask) << this.shift);
    }
}
