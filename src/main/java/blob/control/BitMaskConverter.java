/*
 * Presents the masked bits of an integer model as a boolean. toView is true when any masked bit is
 * set, and toModel sets or clears those bits.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.Binding;
import blob.binding.DerivedBinding;
import blob.codec.Codec;
import blob.codec.Codecs;

public final class BitMaskConverter extends DerivedBinding<Integer, Boolean> implements Binding<Boolean> {
    private final int mask;

    public BitMaskConverter(ValueModel<Integer> source, int mask) {
        super(source);
        this.mask = mask;
    }

    @Override
    public final Boolean toView(Integer value) {
        return (value & this.mask) != 0;
    }

    @Override
    public final Integer toModel(Boolean value) {
        // Starts from the source's current integer so that bits outside the mask are kept. With
        // mask 0b0100 and source 0b0011, true gives 0b0111 and false gives 0b0011.
        return value ? this.source.getValue() | this.mask : this.source.getValue() & ~this.mask;
    }

    @Override
    public final Codec getValueType() {
        return Codecs.booleanCodec;
    }
}
