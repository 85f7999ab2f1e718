/*
 * Shows the source integer as text via ValueFormat.formatHms, with a leading minus when the
 * negative flag is set; writes are ignored.
 */
package blob.control;

import blob.util.ValueFormat;
import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class SignedNumberText extends DerivedBinding<Integer, String> {

    public boolean negative = false;

    public SignedNumberText(ValueModel<Integer> source) {
        super(source);
    }

    @Override
    public final String getValue() {
        int value = source.getValue();
        // The minus is added as text, and the value is passed on unchanged as a long.
        if(negative)
            return '-'+ ValueFormat.formatHms((long) value);
        else
            return ValueFormat.formatHms((long) value);
    }

    @Override
    public final void update(String v, Object ctx) {
        // read-only
    }
}
