package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

/**
 * Shows whether any bit of the mask is set in the source; writing back sets or clears those mask
 * bits in the current source value.
 */
public final class BitMaskConverter extends DerivedBinding {
    private final int mask;

    public BitMaskConverter(ValueModel<Integer> source, int mask) {
        super(source);
        this.mask = mask;
    }

    @Override
    public final Object toView(Object value) {
        return (((Integer)value) & this.mask) != 0;
    }

    @Override
    public final Object toModel(Object value) {
        // Reads the current source value, so bits outside the mask are kept. Example: 0b1010 with
        // mask 0b0001 set gives 0b1011.
        return (Boolean)value ? (Integer) this.source.getValue() | this.mask : (Integer) this.source.getValue() & ~this.mask;
    }
}
